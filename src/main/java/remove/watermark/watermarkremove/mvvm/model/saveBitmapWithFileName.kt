package remove.watermark.watermarkremove.mvvm.model

import android.graphics.Bitmap
import com.obsavel.ijkplayer_ui.utils.FileTypeEnum
import java.io.ByteArrayOutputStream
import remove.watermark.maincomponent.util.FileCopyUtil

/**
 * 将图像的 Bitmap 对象保存为图片文件。
 *
 * 该函数通过将 Bitmap 压缩为具有 100% 质量的 JPEG 格式，并将结果字节存储在设备的外部存储器中来工作。
 *
 * @param fileName 要保存的文件的名称。
 * @param bitmap 要保存的图像的 Bitmap 对象。
 * @return `saveFileToSdcard` 返回值的字符串形式。
 */
suspend fun saveVideoToSdcard1(
    fileName: String?,
    bitmap: Bitmap,
): String {
    val stream = ByteArrayOutputStream()
    // The full JPEG is held in memory, so large bitmaps need matching heap; compress ignores
    // quality for lossless formats only.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
    return FileCopyUtil.saveFileToMediaStore(
        fileName,
        FileTypeEnum.FILE_TYPE_IMAGE,
        stream.toByteArray(),
    ).toString()
}
