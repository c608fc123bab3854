/*
 * Queries the external MediaStore video collection through FileCopyUtil.getMediaInfoList with flag
 * 1, turning a null result into an empty list.
 */
package remove.watermark.watermarkremove.mvvm.model

import android.content.Context
import android.provider.MediaStore
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import remove.watermark.maincomponent.util.FileCopyUtil

/**
 * 加载设备上的视频列表。
 *
 * @return [VideoFileData] 列表。
 */
suspend fun getVideoList(context: Context): List<VideoFileData> {
    val videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    return FileCopyUtil.getMediaInfoList(context, videoUri, 1) ?: ArrayList()
}
