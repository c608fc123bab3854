/*
 * Packs a file or directory tree into a zip archive and loads the native p7zip library the first
 * time the companion is used. zip opens the target stream and hands it to addToZip, which calls
 * itself for each directory child and builds every entry name from the parent's path. The first
 * failure stops the walk, and zip still closes the stream.
 */
package com.obsavel.libenjoyzip

import android.text.TextUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import logger.LogTag
import logger.Logger

class EnToolZip : LogTag() {
    companion object {
        @JvmField
        val instance = EnToolZip()

        /**
         * Companion members initialize in source order, so instance already exists here and its
         * tag can be logged.
         */
        init {
            System.loadLibrary("p7zip")
            Logger.log(instance.tag, "7zip库加载完成")
        }

        /**
         * 压缩文件或文件夹
         */
        @JvmStatic
        fun zip(file: File, targetFile: File): Boolean {
            ZipOutputStream(FileOutputStream(targetFile)).use {
                // An empty parent makes the root's own name the first path segment, so zipping
                // directory "a" that holds "b.txt" gives the entry "a" + separator + "b.txt".
                return addToZip(file, "", it)
            }
        }

        /**
         * 将文件或目录递归写入压缩流，目录为空时写入目录条目
         */
        @JvmStatic
        fun addToZip(file: File, parent: String?, zipOutputStream: ZipOutputStream): Boolean {
            val relativePath: String? = "$parent${if (parent.isNullOrBlank()) "" else  File.separator}${file.name}"
            if (file.isDirectory) {
                // A null listing, for example from an unreadable directory, fails the whole
                // archive.
                val children = file.listFiles() ?: return false
                if (children.size <= 0) {
                    // An empty directory would otherwise leave no trace, so it is stored as a name
                    // ending in "/".
                    val zipEntry = ZipEntry("$relativePath/")
                    if (!TextUtils.isEmpty(null)) {
                        zipEntry.comment = null
                    }
                    zipOutputStream.putNextEntry(zipEntry)
                    zipOutputStream.closeEntry()
                } else {
                    for (child in children) {
                        val bindName = addToZip(child, relativePath, zipOutputStream)
                        // Entries written before the failure stay in the stream.
                        if (!bindName) {
                            return false
                        }
                    }
                }
            } else {
                BufferedInputStream(FileInputStream(file)).use { bis ->
                    val zipEntry = ZipEntry(relativePath)
                    if (!TextUtils.isEmpty(null)) {
                        zipEntry.comment = null
                    }
                    zipOutputStream.putNextEntry(zipEntry)
                    val buffer = ByteArray(1024)
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    var len = bis.read(buffer, 0, 1024)
                    while (len != -1) {
                        zipOutputStream.write(buffer, 0, len)
                        len = bis.read(buffer, 0, 1024)
                    }
                    zipOutputStream.closeEntry()
                }
            }
            return true
        }
    }
}
