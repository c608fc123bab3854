/*
 * Upload-token response; retCode is required, and the other fields default to null.
 */
package remove.watermark.watermarkremove.mvvm.model.bean

data class UploadTokenResponse(
    var keyDirPath: String? = null,
    var upToken: String? = null ,
    var retCode: Int,
    var retMsg: String? = null
)
