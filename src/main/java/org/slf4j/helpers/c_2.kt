package org.slf4j.helpers

import android.content.Context
import android.widget.PopupWindow
import remove.watermark.maincomponent.base.BaseResult
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlin.reflect.KClass

/**
 * App helpers that sit under this library package name: the error wrapper for launches, the
 * statistics uuid, a JSON POST, the player's shown popup, and small Kotlin/reporting helpers.
 */
object c_2 {

    /** The player's "more" popup while it is shown, so a new one can close it first. */
    @JvmField
    var c: PopupWindow? = null

    /** Wraps an error from a launched block as the result its error callback gets. */
    @JvmStatic
    fun W(throwable: Throwable): BaseResult = BaseResult(-1, throwable.message ?: throwable.toString(), throwable)

    /** The device uuid that the statistics SDK keeps in its preferences ("" before it has one). */
    @JvmStatic
    fun T(context: Context?): String {
        // A null context and a failed read both give "", the same as having no uuid yet.
        if (context == null) return ""
        return try {
            context.getSharedPreferences("EnjoyStatistics", Context.MODE_PRIVATE).getString("device_uuid", "") ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /** POSTs [json] to [url] and returns the response body. */
    @JvmStatic
    fun L(url: String, json: String): String {
        // Throws on a malformed URL or a failed connection, and reading inputStream throws on a
        // 4xx or 5xx status.
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = "POST"
            conn.doOutput = true
            // 15 s each for connecting and for reading. The call blocks, so it must not run on the
            // main thread.
            conn.connectTimeout = 15000
            conn.readTimeout = 15000
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use { it.write(json) }
            return conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            // Runs even when writing or reading throws.
            conn.disconnect()
        }
    }

    /** The Java class of [kClass]. */
    @JvmStatic
    fun Q(kClass: KClass<*>): Class<*> = kClass.java

    /** The Java class of [kClass]. */
    @JvmStatic
    fun P(kClass: KClass<*>): Class<*> = kClass.java

    /** Reports an internal failure on the error stream. */
    @JvmStatic
    fun b0(msg: String?, t: Throwable?) {
        System.err.println(msg)
        t?.printStackTrace()
    }
}
