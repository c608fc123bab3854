/*
 * Turns a file path or content Uri string into a VideoFileData, or returns null when nothing can
 * be read. Below Android Q, a string not starting with "content" is checked only as a file. Every
 * other string is first parsed as a Uri and read through FileCopyUtil.getMediaInfo, with a File
 * fallback. Any exception is logged and swallowed, giving null.
 */
package remove.watermark.watermarkremove.mvvm.model

import android.content.Context
import android.os.Build
import remove.watermark.maincomponent.util.FileCopyUtil as UriUtils
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import java.io.File
import logging.AppLog
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.maincomponent.util.FileCopyUtil

/**
 * 根据给定的路径加载视频文件数据。
 *
 * @param filePath 视频文件的路径。
 * @param isNeedResolutionAndDuration 是否需要加载视频的分辨率和时长信息。
 * @return 视频文件数据对象，如果加载失败则返回null。
 */
suspend fun getVideoFileData(context: Context?, filePath: String?, isNeedResolutionAndDuration: Boolean): VideoFileData? {
    // A null context, or a null or blank path, skips all work and returns null.
    if (filePath != null && !filePath.isBlank() && context != null) {
        try {
            if (!filePath.startsWith("content") && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // If exists() throws, the file counts as missing, so the call returns null instead
                // of failing.
                val exists = try {
                    File(filePath).exists()
                } catch (e: Exception) {
                    false
                }
                if (exists) {
                    return CommonUtils.buildVideoFileData(File(filePath), isNeedResolutionAndDuration)
                }
            } else {
                // 先尝试按 Uri 读取，无法解析时再按文件路径读取
                val videoUri = UriUtils.parseUri(filePath)
                if (videoUri != null) {
                    // A non-null Uri returns whatever getMediaInfo gives, even null, and the file
                    // fallback is then not tried.
                    return FileCopyUtil.getMediaInfo(context, videoUri, isNeedResolutionAndDuration)
                }
                // Reached only when parseUri returned null.
                val exists = try {
                    File(filePath).exists()
                } catch (e: Exception) {
                    false
                }
                if (exists) {
                    return CommonUtils.buildVideoFileData(File(filePath), isNeedResolutionAndDuration)
                }
            }
        } catch (e: Exception) {
            // Errors from either branch end here and fall through to return null.
            AppLog.d("j", e.toString())
        }
    }
    return null
}
