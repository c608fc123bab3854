/*
 * File-system helpers: emptying a folder recursively, splitting names and extensions, creating
 * directories under app storage, writing bytes to a path, Base64-encoding a file and looking up a
 * MIME type. getMimeType takes its extension from getFileNameAndEnd, and clearFolder calls itself
 * for nested folders. Most methods report trouble through return values such as false, an empty
 * string or a fallback MIME type, while encodeFileToBase64 declares IOException.
 */
package com.sysalor.aiservice.util

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {

    /**
     * 递归删除文件夹
     */
    @JvmStatic
    fun clearFolder(folderPath: String): Boolean {
        // The folder itself is kept and only its contents are deleted; subfolders are emptied by
        // recursion first because a non-empty directory cannot be deleted. Returns true whenever
        // the folder existed, even if some deletions failed, and false for a missing path or a
        // plain file.
        File(folderPath).let { folder ->
            if (folder.exists() && folder.isDirectory) {
                folder.listFiles()?.forEach { file: File ->
                    if (file.isDirectory) {
                        clearFolder(file.absolutePath)
                    }
                    file.delete()
                }
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun getFileExtension(filePath: String): String = runCatching {
        val fileName = File(filePath).name
        // pointIndex > 0 skips names starting with a dot, so ".nomedia" gives "" while "a.tar.gz"
        // gives ".gz", dot included.
        val pointIndex = fileName.lastIndexOf('.')
        if (pointIndex > 0) fileName.substring(pointIndex) else ""
    }.getOrElse { "" }

    /**
     * 获内部存储目录
     */
    @JvmStatic
    fun getInternalStorageDirectory(context: Context, path: String?): File? {
        val filesDir = context.filesDir
        // A non-null path is resolved under filesDir; a null path returns filesDir itself. The
        // mkdirs result is not checked, so the returned File may not exist.
        val fileDirectory = if (path != null) {
            if (filesDir != null) File(filesDir, path) else File(path)
        } else filesDir
        if (fileDirectory != null) {
            fileDirectory.mkdirs()
        }
        return fileDirectory
    }

    /**
     * 将字节数组写入文件
     *
     * @param byteArray 字节数组
     * @param filePath  文件路径
     * @return 如果写入成功则返回true，否则返回false
     */

    @JvmStatic
    fun byteArrayToFile(byteArray: ByteArray, filePath: String): Boolean {
        val file = File(filePath)
        return try {
            // Parent directories are created first so the stream can open a file inside a new
            // folder.
            file.parentFile?.mkdirs()
            val outputStream = FileOutputStream(file)
            outputStream.write(byteArray)
            outputStream.close()
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }


    /**
     * 对文件进行base64编码
     */
    @Throws(IOException::class)
    fun encodeFileToBase64(filePath: String, flags: Int = Base64.DEFAULT): String {
        //创建输入流
        val inputFile = FileInputStream(File(filePath));
        //创建字节数组
        val buffer = ByteArray(File(filePath).length().toInt())
        //将文件内容输入到字节数组里
        inputFile.read(buffer);
        //关闭输入流
        inputFile.close();
        //使用base64进行编码，并将编码结果保存在字符串里
        val fileBase64Encode = Base64.encodeToString(buffer, flags);
        // The buffer is sized from File.length() as an Int and encoded with the given Base64
        // flags; a missing file throws FileNotFoundException to the caller.
        return fileBase64Encode;
    }

    fun getFileNameAndEnd(fileName: String): Array<String> {
        // Index 0 holds the base name and index 1 the extension without its dot: "a.tar.gz" gives
        // ["a.tar", "gz"], "readme" gives ["readme", ""], "file." gives ["file", ""], and an empty
        // name gives ["", ""].
        val array = arrayOf("", "")
        if (!TextUtils.isEmpty(fileName)) {
            val pointIndex: Int = fileName.lastIndexOf(".")
            if (pointIndex == -1) {
                array[0] = fileName
            } else {
                array[0] = fileName.substring(0, pointIndex)
                array[1] = if (pointIndex + 1 < fileName.length) {
                    fileName.substring(pointIndex + 1)
                } else ""
            }
        }
        return array
    }

    /**
     * 获取文件类型
     */

    fun getMimeType(fileName: String): String {
        val file = File(fileName)
        val extension = getFileNameAndEnd(file.name)[1]
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "image/*"
    }


}
