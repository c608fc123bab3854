package com.sysalor.aiservice.bucket.google

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The bucket name, key and credentials are accepted but never read, so every caller gets an empty
 * string back.
 */
object Google {

    /**
     * Upload to a Google cloud service bucket; not implemented, always returns an empty string.
     *
     * @param accessKey access key
     * @param secretKey secret key
     * @param bucketName bucket name
     * @param file file to upload
     * @param fileKey file key
     */
    suspend fun uploadFile(
        accessKey: String,
        secretKey: String,
        bucketName: String,
        file: File,
        fileKey: String
    ) = withContext(Dispatchers.IO){
        ""
    }
}
