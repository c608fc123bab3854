package com.sysalor.aiservice.bucket.aws

import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.regions.RegionUtils
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.PutObjectRequest
import com.sysalor.aiservice.util.log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object Aws {

    /**
     * Uploads a file to an Amazon S3 bucket.
     *
     * @param accessKey  Amazon account access key
     * @param secretKey  Amazon account secret key
     * @param bucketName Amazon s3 bucket name
     * @param region     s3 bucket region
     * @param file       file to upload
     * @param fileKey    Amazon s3 bucket file name
     * @return the url of the uploaded file, or an empty string on failure
     */
    suspend fun uploadFile(
        accessKey: String,
        secretKey: String,
        bucketName: String,
        region: String,
        file: File,
        fileKey: String
    ) = withContext(Dispatchers.IO) {
        // Any failure, including errors, is caught so callers get an empty string instead of an
        // exception.
        try {
            val awsCreds = BasicAWSCredentials(accessKey, secretKey)

            // A new client is built for every call, so credentials and region may differ between
            // uploads.
            val s3Client = AmazonS3Client(
                awsCreds,
                RegionUtils.getRegion(region)
            )

            val putObjectRequest = PutObjectRequest(bucketName, fileKey, file)
            // Public-read ACL lets the returned object URL be fetched without credentials.
            putObjectRequest.cannedAcl = CannedAccessControlList.PublicRead

            s3Client.putObject(putObjectRequest)

            // The URL is built from the bucket and key after the put succeeds, so a failed upload
            // never yields a link.
            return@withContext s3Client.getUrl(bucketName, fileKey).toString()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.message?.let { log("aiservice", "error : $it") }
            e.localizedMessage?.let { log("aiservice", "error : $it") }
            // An empty string is the only failure signal, so callers must check for it rather than
            // expect an exception.
            return@withContext ""
        }
    }
}
