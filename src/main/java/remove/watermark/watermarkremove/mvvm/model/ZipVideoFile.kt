/*
 * Archives the file of a VideoFileData into dstPath and stores the Boolean from c_2.s in
 * zipResult. A missing source path, a failed copy or a missing copy leave zipResult as passed in.
 * On Android 10 and later, the video is first copied from its Uri into the save directory and that
 * copy is archived. Earlier versions archive the original path.
 */
package remove.watermark.watermarkremove.mvvm.model

import android.os.Build
import com.bumptech.glide.c_2
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import java.io.File
import kotlin.jvm.internal.Ref
import logging.AppLog
import remove.watermark.maincomponent.util.FileCopyUtil
import remove.watermark.watermarkremove.util.MediaPathUtil

/**
 * 压缩文件
 */
suspend fun zipFile(
    videoFileData: VideoFileData,
    dstPath: String,
    zipResult: Ref.BooleanRef
): Boolean {
    val selectFile = File(videoFileData.path)
    if (selectFile.exists()) {
        AppLog.d("-----------------------zipFile-路径---:" + selectFile)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var videoResult = false

            //将源Uri转为file放在内部文件夹
            val saveDirPath = MediaPathUtil.getSaveDir() + selectFile.name
            // The copy keeps the source's file name: /sdcard/DCIM/clip.mp4 is copied to
            // getSaveDir() + "clip.mp4", which is the same path checked just below.
            videoResult =
                FileCopyUtil.copyUriToFile(videoFileData.uri.toString(), saveDirPath)
            if (videoResult) {//复制成功
                var videoFile = File(MediaPathUtil.getSaveDir() + selectFile.name)
                if (videoFile.exists()) {
                    //uri转换文件压缩包
                    var zipFile = File(dstPath)
                    if (!zipFile.exists()) {
                        zipFile.parentFile.mkdirs()
                    }
                    zipResult.element = c_2.s(videoFile, zipFile)
                    AppLog.d("-----------------------zipFile-11---:" + zipResult.element)
                }
            }
        } else {
            val dstFile = File(dstPath)
            if (!dstFile.exists()) {
                dstFile.parentFile.mkdirs()
            }
            zipResult.element = c_2.s(selectFile, dstFile)
            AppLog.d("-----------------------zipFile-22---:" + zipResult.element)
        }
    } else {
        AppLog.d("-----------------------zipFile----:文件不存在---$videoFileData---")
    }
    return zipResult.element
}
