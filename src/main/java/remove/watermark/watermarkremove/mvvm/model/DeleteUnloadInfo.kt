/*
 * Looks up the UploadInfo row whose uploadKey matches, deletes the local file at its uploadPath,
 * then removes the row. The removed record goes into the caller's Ref and is returned. A missing
 * row or a failed delete leaves the Ref as passed in.
 */
package remove.watermark.watermarkremove.mvvm.model

import com.obsavel.libenjoydb.EnStoreDbImpl
import java.io.File
import kotlin.jvm.internal.Ref
import logging.AppLog
import remove.watermark.watermarkremove.db.UploadInfo
import remove.watermark.watermarkremove.db.UploadInfoDbService

/**
 * 执行数据库删除没有上传成功的文件
 */
suspend fun deleteUnloadInfo(
    uploadKey: String,
    result: Ref.ObjectRef<UploadInfo?>
): UploadInfo? {
    //转义单引号，防止SQL注入
    var mUnLoadInfoSQLStr = "select * from UploadInfo where uploadKey='${uploadKey.replace("'", "''")}'"
    var queryResult = EnStoreDbImpl(UploadInfoDbService::class.java).query(mUnLoadInfoSQLStr)

    // A code of 0 with non-null data counts as a found row, and the data is cast to a single
    // UploadInfo.
    if (queryResult.code == 0 && queryResult.data != null) {//数据库存在
        val uploadInfo = queryResult.data as UploadInfo
        // The file is deleted right away, before its database row is removed.
        File(uploadInfo.uploadPath).delete()

        //删除数据库
        var deleteResult = EnStoreDbImpl(UploadInfoDbService::class.java).delete(uploadInfo)
        if (deleteResult.code == 0) {
            //删除成功
            result.element = uploadInfo
        }
        AppLog.d("-----------------------deleteUnloadInfo----:数据库删除成功---${mUnLoadInfoSQLStr}---")
    }
    return result.element
}
