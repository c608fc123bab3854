/*
 * Holds access credentials and target details for a bucket file upload.
 */
package com.sysalor.aiservice.bean

import java.io.Serializable

class BucketInfo(
    var accessKey: String = "",
    var secretKey: String = "",
    var bucketName: String = "",
    var region: String = "",
    var bucketType: String = "",
    var fileKey: String = "" // 指定上传的文件key
) : Serializable {

    /**
     * Ignores region and fileKey, so an empty region still counts as enabled.
     */
    fun isEnable() = accessKey.isNotEmpty() && secretKey.isNotEmpty() && bucketName.isNotEmpty() && bucketType.isNotEmpty()
}
