/*
 * Loads the saved-media records of one file type and returns only those whose file can still be
 * read, newest first. getData queries MediaSaveInfo rows, reads each row's uriPath through
 * FileCopyUtil, and wraps the readable ones in RecordBean with a MIME type and download state.
 * Rows whose media info comes back null are deleted from the database once the loop ends. The
 * survivors are sorted with compareByLastModifiedDesc.
 */
package remove.watermark.watermarkremove.mvvm.model

import android.content.Context
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.libenjoydb.EnStoreDbImpl
import logging.AppLog
import remove.watermark.maincomponent.util.FileCopyUtil
import remove.watermark.watermarkremove.db.MediaSaveInfo
import remove.watermark.watermarkremove.db.MediaSaveInfoDbService
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean

class RecordRepositoryGetData2(private val fileType: Int, private val context: Context) {

    companion object {
        /**
         * Reversed comparison puts newest first: lastModified 200 against 100 returns -1, so the 200
         * record sorts ahead. Equal times return 0, and sortWith is stable, so those keep query order.
         * RecordBeanComparator sorts with it too.
         */
        @JvmStatic
        fun compareByLastModifiedDesc(first: RecordBean, second: RecordBean): Int {
            return if (first.videoFileData.lastModified < second.videoFileData.lastModified) {
                1
            } else if (first.videoFileData.lastModified == second.videoFileData.lastModified) {
                0
            } else {
                -1
            }

        }
    }

    suspend fun getData(): MutableList<RecordBean> {
        val mediaSaveInfoList = mutableListOf<MediaSaveInfo>()
        val localMutableVideoList = mutableListOf<RecordBean>()
        // The Int is written straight into the SQL, so fileType 1 gives "where fileType=1".
        val sql = "select * from MediaSaveInfo where fileType=${fileType}"
        val dbResult = EnStoreDbImpl()
            .apply { apiClass = MediaSaveInfoDbService::class.java }
            .queryMulti(sql)
        // Only code 0 counts as success; any other code is logged, both lists stay empty, nothing
        // is deleted and an empty list is returned.
        if (dbResult.code == 0) {
            val dataList = dbResult.data as List<MediaSaveInfo>?
            if (dataList.isNullOrEmpty().not()) {
                dataList?.forEach { mediaSaveInfo ->
                    if (mediaSaveInfo == null || mediaSaveInfo.uriPath == null) {
                        return@forEach
                    }

                    // 读取已保存文件的媒体信息，文件不存在时为 null
                    val videoFileData: VideoFileData? = FileCopyUtil.getMediaInfo(
                        context, FileCopyUtil.parseUri(mediaSaveInfo.uriPath!!), true
                    )

                    // Unreadable rows are only collected here and removed in the delete loop after
                    // iteration.
                    if (videoFileData == null) {
                        mediaSaveInfoList.add(mediaSaveInfo)
                    } else {
                        if (mediaSaveInfo.fileType == 1) {
                            videoFileData.type = "video/*"
                        } else {
                            videoFileData.type = "image/*"
                        }
                        videoFileData.downloadType = mediaSaveInfo.fileState
                        val record = RecordBean()
                        record.mediaSaveInfo = mediaSaveInfo
                        record.videoFileData = videoFileData
                        localMutableVideoList.add(record)
                    }

                }
            }
        } else {
            AppLog.debug(dbResult)
        }
        // 删除已经不存在的记录
        for (mediaSaveInfo in mediaSaveInfoList) {
            // Each stale row gets its own delete call; a failure is only logged and does not
            // affect the other deletes or the returned list.
            val dbResultDelete = EnStoreDbImpl()
                .apply { apiClass = MediaSaveInfoDbService::class.java }
                .delete(mediaSaveInfo)
            if (dbResultDelete.code == 0) {
                AppLog.debug("删除成功：" + mediaSaveInfo.uriPath)
            } else {
                AppLog.debug("删除失败：" + dbResultDelete)
            }
        }

        // 按修改时间降序排列
        localMutableVideoList.sortWith { first: RecordBean, second: RecordBean ->
            compareByLastModifiedDesc(
                first,
                second
            )
        }

        // A new list is built on every call.
        return localMutableVideoList
    }
}
