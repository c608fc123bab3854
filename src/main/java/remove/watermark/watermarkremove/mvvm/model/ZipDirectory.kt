/*
 * Passes an existing source directory and the destination path to c_2.s, creating the
 * destination's parent directories first, and stores the Boolean it returns in zipResult. A
 * missing source only logs and returns zipResult unchanged.
 */
package remove.watermark.watermarkremove.mvvm.model

import com.bumptech.glide.c_2
import java.io.File
import kotlin.jvm.internal.Ref
import logging.AppLog

/**
 * 压缩文件夹
 */
suspend fun zipFile(
    srcPathDir: String,
    dstPath: String,
    zipResult: Ref.BooleanRef
): Boolean {
    var srcPathDirFile = File(srcPathDir)
    if (srcPathDirFile.exists()) {
        AppLog.d("-----------------------zipFile-文件夹路径---:" + srcPathDirFile)
        val dstFile = File(dstPath)
        if (!dstFile.exists()) {
            dstFile.parentFile.mkdirs()
        }
        zipResult.element = c_2.s(srcPathDirFile, dstFile)
        AppLog.d("-----------------------zipFile-文件夹11---:" + zipResult.element)
    } else {
        AppLog.d("-----------------------zipFile----:文件夹不存在---${srcPathDir}---")
    }
    return zipResult.element
}
