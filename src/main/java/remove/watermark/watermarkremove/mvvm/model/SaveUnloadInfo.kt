/*
 * Builds one UploadInfo record from a pending upload's uri, local path, key, token, type and size,
 * and inserts it into the UploadInfo table through the store.
 */
package remove.watermark.watermarkremove.mvvm.model

import com.obsavel.libenjoydb.EnStoreDbImpl
import kotlin.jvm.internal.Ref
import remove.watermark.watermarkremove.db.UploadInfo
import remove.watermark.watermarkremove.db.UploadInfoDbService

/**
 * 执行数据库保存没有上传成功的文件信息
 */
suspend fun saveUnloadInfo(
    uriPath: String,
    uploadPath: String,
    uploadKey: String,
    uploadToken: String,
    fileType: Int,
    fileSize: String,
    result: Ref.BooleanRef,
): Boolean {
    var insertUploadInfo = UploadInfo().apply {
        this.uriPath = uriPath
        this.uploadPath = uploadPath
        this.uploadKey = uploadKey
        this.uploadToken = uploadToken
        this.fileType = fileType
        this.fileSize = fileSize
    }
    var insetResult = EnStoreDbImpl(UploadInfoDbService::class.java).insert(insertUploadInfo)
    // A code of 0 marks a successful insert. Any other code leaves result as the caller passed it.
    if (insetResult.code == 0) {
        result.element = true
    }
    return result.element
}
