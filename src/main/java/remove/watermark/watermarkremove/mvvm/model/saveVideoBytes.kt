package remove.watermark.watermarkremove.mvvm.model

import com.obsavel.ijkplayer_ui.utils.FileTypeEnum
import remove.watermark.maincomponent.util.FileCopyUtil

/**
 * 将视频字节数据保存到设备的外部存储器中。
 *
 * 该函数接受一个字符串 [newFileName] 和一个字节数组 [videoData] 作为输入。
 * 它使用 [FileCopyUtil] 类中的 `saveFileToSdcard` 函数将视频字节数据保存到设备的外部存储器中的指定文件名。
 *
 * @param newFileName 要保存到的文件名。
 * @param videoData 表示视频字节数据的字节数组。
 * @return `saveFileToSdcard` 返回值的字符串形式。
 */
suspend fun saveVideoToSdcard1(
    newFileName: String?,
    videoData: ByteArray,
): String {
    // The result is converted with toString, so a null return from the helper becomes the text
    // "null", not a Kotlin null.
    return FileCopyUtil.saveFileToMediaStore(
        newFileName,
        FileTypeEnum.FILE_TYPE_VIDEO,
        videoData,
    ).toString()
}
