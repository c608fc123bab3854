/*
 * Static helpers plus process-wide mutable fields shared with other classes; g_2, for example,
 * reads f. The helpers cover byte-level string decoding, preference and remote-config lookups,
 * stream copying, zip extraction and zip creation, overflow and null checks, a null-tolerant
 * comparison and a queue drain for a subscriber. Extraction in r uses o to build each entry's
 * parent folders. Zip creation in s opens one ZipOutputStream and walks the tree through the
 * recursive t.
 */
package com.bumptech.glide

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import com.sysalor.googlepay.client.BillingManager
import com.google.android.gms.tasks.Task
import io.reactivex.functions.BooleanSupplier
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Queue
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import io.reactivex.exceptions.Exceptions
import kotlinx.coroutines.suspendCancellableCoroutine
import app.reactive.Subscriber
import remove.watermark.watermarkremove.analytics.FirebaseRemoteConfigUtil

object c_2 {

    @JvmField
    var e: BillingManager? = null
    @JvmField
    var f: Boolean = false
    @JvmField
    var d: Context? = null

    @JvmField
    var b_3: String = ""
    @JvmField
    var a_5: Boolean = false
    @JvmField
    var c: String = ""
    @JvmField
    var g: Int = -1

    // Decodes a string whose bytes were XOR-ed with '-'
    @JvmStatic
    fun i(encoded: String): String {
        // The key is a single byte, so i % key.size is always 0 and every byte is XOR-ed with the
        // same value.
        val key = "-".toByteArray()
        val data = encoded.toByteArray()
        val result = ByteArray(data.size)
        for (i in data.indices) {
            result[i] = (data[i].toInt() xor key[i % key.size].toInt()).toByte()
        }
        return String(result)
    }

    @JvmStatic
    fun c(str: String): String {
        // Flag 0 is Base64.DEFAULT; input with bad padding makes decode throw
        // IllegalArgumentException.
        return String(Base64.decode(str.toByteArray(), 0))
    }

    @JvmStatic
    fun n(context: Context): SharedPreferences {
        val applicationContext = context.applicationContext
        // Falls back to the given context when applicationContext is null.
        val context2 = applicationContext ?: context
        return context2.getSharedPreferences("com.google.firebase.messaging", 0)
    }

    @JvmStatic
    fun m(): FirebaseRemoteConfigUtil {
        return FirebaseRemoteConfigUtil.instance
    }

    // Stream utilities

    @JvmStatic
    @Throws(IOException::class)
    fun h(stream: InputStream, out: ByteArrayOutputStream) {
        val buffer = ByteArray(8192)
        // Copies in 8192-byte chunks until read returns -1; neither stream is closed here.
        var read = stream.read(buffer)
        while (read >= 0) {
            out.write(buffer, 0, read)
            read = stream.read(buffer)
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun q(stream: BufferedInputStream): ByteArray {
        // available() is only an estimate, so the buffer starts at no less than 8192 bytes and
        // grows as needed.
        val out = ByteArrayOutputStream(Math.max(8192, stream.available()))
        h(stream, out)
        return out.toByteArray()
    }

    // Zip utilities

    @JvmStatic
    @Throws(IOException::class)
    fun r(zipPath: String, destDir: String) {
        val zipFile = ZipFile(zipPath)
        val entries = zipFile.entries()
        val buffer = ByteArray(1024)
        val basePath = File(destDir + File.separator).canonicalPath
        // The trailing separator keeps a sibling path such as /data/out2 from passing the prefix
        // check for /data/out.
        val basePrefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        while (entries.hasMoreElements()) {
            try {
                val entry = entries.nextElement()
                val targetPath = File(destDir + File.separator + entry.name).canonicalPath
                // An entry such as ../x resolves outside destDir and throws; the catch below
                // swallows it, so only that entry is skipped.
                if (targetPath != basePath && !targetPath.startsWith(basePrefix)) {
                    throw IOException("Entry is outside of the target dir: ${entry.name}")
                }
                if (entry.isDirectory) {
                    val dir = File(destDir + File.separator + entry.name)
                    // A plain file standing where a directory entry belongs is removed; the
                    // directory itself is created later by o when a file inside it is written.
                    if (dir.exists() && !dir.isDirectory) {
                        dir.delete()
                    }
                } else {
                    val destFile = o(destDir, entry.name)
                    if (destFile.exists()) {
                        try {
                            // An existing target is deleted (CommonUtils.deleteRecursively) before writing. A failure
                            // there is only printed, and the write still goes ahead.
                            CommonUtils.deleteRecursively(destFile)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val bis = BufferedInputStream(zipFile.getInputStream(entry))
                    val bos = BufferedOutputStream(FileOutputStream(destFile))
                    var len: Int
                    while (bis.read(buffer, 0, 1024).also { len = it } != -1) {
                        bos.write(buffer, 0, len)
                    }
                    bis.close()
                    bos.close()
                }
            } catch (e: Exception) {
                // Any failure on one entry is printed, and the loop moves on to the next entry.
                e.printStackTrace()
            }
        }
        zipFile.close()
    }

    // Creates the parent folders of an entry path below rootDir and returns the entry's file
    @JvmStatic
    fun o(rootDir: String, entryName: String): File {
        // Splits on '/' as zip names use it: for a/b/c.txt, folders a/b are made under rootDir and
        // c.txt is returned; the result of mkdirs is ignored.
        val parts = Pattern.compile("/").split(entryName)
        var dir = File(rootDir)
        if (parts.size > 1) {
            for (j in 0 until parts.size - 1) {
                dir = File(dir, parts[j])
            }
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, parts[parts.size - 1])
    }

    @JvmStatic
    fun s(src: File, dst: File): Boolean {
        // use closes the zip stream whether t returns or throws; the empty base path makes src's
        // own name the top entry.
        ZipOutputStream(FileOutputStream(dst)).use { zos ->
            return t(src, "", zos)
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun t(resFile: File, basePath: String?, zos: ZipOutputStream): Boolean {
        // A separator is added only when basePath has a non-whitespace character, so with s's
        // empty base a folder d yields entry d and its child x.txt yields d/x.txt.
        val separator = if (basePath != null && basePath.any { !Character.isWhitespace(it) }) File.separator else ""
        val entryPath = basePath + separator + resFile.name
        if (!resFile.isDirectory) {
            val bis = BufferedInputStream(FileInputStream(resFile))
            try {
                val ze = ZipEntry(entryPath)
                if (!TextUtils.isEmpty(null as String?)) ze.comment = null as String?
                zos.putNextEntry(ze)
                val buffer = ByteArray(1024)
                var len: Int
                while (bis.read(buffer, 0, 1024).also { len = it } != -1) {
                    zos.write(buffer, 0, len)
                }
                zos.closeEntry()
            } catch (e: Throwable) {
                // Closes the input on any failure, then rethrows it to the caller.
                bis.close()
                throw e
            }
            bis.close()
        } else {
            val children: Array<File> = resFile.listFiles()
            // An empty folder gets a trailing-slash entry so it is kept in the archive.
            if (children.isEmpty()) {
                val dirEntry = ZipEntry("$entryPath/")
                if (!TextUtils.isEmpty(null as String?)) dirEntry.comment = null as String?
                zos.putNextEntry(dirEntry)
                zos.closeEntry()
            } else {
                for (child in children) {
                    if (!t(child, entryPath, zos)) return false
                }
            }
        }
        return true
    }

    @JvmStatic
    fun e(methodName: String, a: Int, b: Int, overflow: Boolean) {
        // Throws only when the flag is false, so callers pass true when the result stayed in
        // range.
        if (!overflow) throw ArithmeticException("overflow: $methodName($a, $b)")
    }

    @JvmStatic
    fun d(a: Long, overflow: Boolean) {
        if (!overflow) throw ArithmeticException("overflow: checkedMultiply($a, ${64})")
    }

    @JvmStatic
    fun f(o: Any?, message: String) {
        if (o == null) throw NullPointerException(message)
    }

    @JvmStatic
    fun <T : Comparable<T>> g(a: T?, b: T?): Int {
        // Identical references give 0, null sorts first: g(null, null)=0, g(null, "a")=-1, g("a",
        // null)=1.
        if (a === b) return 0
        if (a == null) return -1
        return if (b == null) 1 else a.compareTo(b)
    }

    // Drains the remaining queue items to the subscriber after completion, as far as requested

    @JvmStatic
    fun p(requested: Long, subscriber: Subscriber, queue: Queue<Any?>, state: AtomicLong, canceled: BooleanSupplier): Boolean {
        // The top bit of requested marks completion and the low 63 bits count requests; e keeps
        // that bit so it can be compared with r directly, e.g. requested = MIN_VALUE|3 allows
        // three emissions.
        var e = requested and Long.MIN_VALUE
        var r = requested
        while (true) {
            while (e != r) {
                val cancelled: Boolean
                try { cancelled = canceled.getAsBoolean() } catch (ex: Throwable) {
                    Exceptions.throwIfFatal(ex); return true
                }
                if (cancelled) return true
                val value = queue.poll()
                // A null poll means the queue ran dry, so the subscriber is completed.
                if (value == null) { subscriber.onComplete(); return true }
                subscriber.onNext(value)
                ++e
            }
            val cancelled: Boolean
            try { cancelled = canceled.getAsBoolean() } catch (ex: Throwable) {
                Exceptions.throwIfFatal(ex); return true
            }
            if (cancelled) return true
            if (queue.isEmpty()) { subscriber.onComplete(); return true }
            r = state.get()
            // If no new demand arrived, the emitted count is subtracted: state MIN_VALUE|3 after
            // three items becomes MIN_VALUE|0 and the method returns false; if state grew
            // meanwhile to MIN_VALUE|5, emitting continues until e reaches it.
            if (r == e) {
                r = state.addAndGet(-(e and Long.MAX_VALUE))
                val longValue = r and Long.MAX_VALUE
                if (longValue == 0L) return false
                e = r and Long.MIN_VALUE
            }
        }
    }
}
