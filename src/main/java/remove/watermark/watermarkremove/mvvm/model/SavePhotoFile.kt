/*
 * Writes each non-null bitmap as a quality-100 JPEG into dstPathDir, named by its position in the
 * list. savePhotoResult is set to true once any write succeeds and is never set back to false
 * here.
 */
package remove.watermark.watermarkremove.mvvm.model

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref
import logging.AppLog

/**
 * 保存图片到本地
 */
suspend fun savePhotoFile(
    bitmapList: List<Bitmap?>?,
    savePhotoResult: Ref.BooleanRef,
    dstPathDir: String
): Boolean {
    var saveResult = false
    if (bitmapList?.isNotEmpty() == true) {
        for (index in bitmapList.indices) {
            val bitmap = bitmapList[index]
            if (bitmap != null) {
                // dstPathDir is joined without a separator, so it must end with one: "/a/b/" and
                // index 2 give /a/b/upload_2.jpeg. A null entry still uses up its index, so the
                // names can have gaps.
                var filePathName = "${dstPathDir}upload_${index}.jpeg"
                try {
                    var file = File(filePathName)
                    if (!file.exists()) {
                        file.parentFile.mkdirs()
                        file.createNewFile()
                    } else {
                        // An existing file is deleted and recreated, so each save starts from an
                        // empty file.
                        file.delete()
                        file.createNewFile()
                    }

                    var fos = FileOutputStream(file)
                    saveResult = bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        fos
                    ) //压缩后的图片，保存到文件

                    fos.close()
                } catch (e: Exception) {
                    AppLog.d("------------1122-${e}")
                    saveResult = false
                }
                if (saveResult) {
                    savePhotoResult.element = saveResult
                }
            }
        }
    }

    return savePhotoResult.element
}
