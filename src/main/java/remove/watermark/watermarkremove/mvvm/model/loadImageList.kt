package remove.watermark.watermarkremove.mvvm.model

import android.content.Context
import android.provider.MediaStore
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import remove.watermark.maincomponent.util.FileCopyUtil

/**
 * 加载相册中的图片列表。
 *
 * 此函数通过将每个图片作为 [VideoFileData] 实例来返回图片列表。
 * 它使用 [FileCopyUtil] 类中的 `getMediaInfoList` 函数从设备的外部存储器中查询图片文件。
 *
 * @return 一个 [List]，其中包含代表设备上图片的 [VideoFileData] 实例。
 */
suspend fun getImageList(context: Context): List<VideoFileData> {
    val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    // The final argument selects the media kind; this file passes 2 for images, while the video
    // loader passes 1.
    return FileCopyUtil.getMediaInfoList(context, imageUri, 2) ?: ArrayList()
}
