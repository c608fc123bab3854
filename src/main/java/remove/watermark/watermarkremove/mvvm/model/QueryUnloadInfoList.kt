/*
 * Reads every row of the UploadInfo table and appends them to the list inside result, then returns
 * that same list. The list is not cleared first, so rows add to anything already in it. A failed
 * or empty query returns the list unchanged.
 */
package remove.watermark.watermarkremove.mvvm.model

import com.obsavel.libenjoydb.EnStoreDbImpl
import kotlin.jvm.internal.Ref
import logging.AppLog
import remove.watermark.watermarkremove.db.UploadInfo
import remove.watermark.watermarkremove.db.UploadInfoDbService

/**
 * 查询未上传元素列表
 */
suspend fun queryUnloadInfoList(result: Ref.ObjectRef<MutableList<UploadInfo>>): MutableList<UploadInfo> {
    var mUnLoadInfoSQLStr = "select * from UploadInfo "
    var queryResult = EnStoreDbImpl(UploadInfoDbService::class.java).queryMulti(mUnLoadInfoSQLStr)

    if (queryResult.code == 0 && queryResult.data != null) {//数据库存在
        var itemList = queryResult.data as List<UploadInfo>

        if (!itemList.isNullOrEmpty()) {
            result.element.addAll(itemList)
            AppLog.d("-----------------------queryUnloadInfo----:查询数据库成功---${mUnLoadInfoSQLStr}---")
        }
    }
    return result.element
}
