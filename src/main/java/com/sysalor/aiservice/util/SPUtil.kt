/*
 * Reads and writes primitive values in the private SharedPreferences file "AI-Service", through
 * AIServiceLib.context except in the getBoolean overload that takes a Context. Writers finish with
 * apply(), so the disk write is asynchronous but a following read sees the new value from the
 * in-memory map. The writers, getString, getInt, getLong and remove ignore an empty key. Every
 * method but remove catches exceptions, so failed writes vanish and failed reads return the
 * default.
 */
package com.sysalor.aiservice.util

import android.content.Context
import android.content.SharedPreferences.Editor
import android.text.TextUtils
import com.sysalor.aiservice.AIServiceLib

object SPUtil {

    /**
     * putInt
     */
    @JvmStatic
    fun putInt(key: String, value: Int) {
        // Any exception, including one from reaching AIServiceLib.context, is caught and
        // discarded, so a failed write leaves no trace.
        try {
            if (TextUtils.isEmpty(key)) {
                return
            }
            // also returns the editor itself, so apply() runs on the same Editor that received the
            // put.
            AIServiceLib.context.getSharedPreferences("AI-Service", Context.MODE_PRIVATE)
                .edit().also { editor: Editor ->
                    editor.putInt(key, value)
                }.apply()
        } catch (e: Exception) {
        }
    }

    /**
     * putLong
     */
    @JvmStatic
    fun putLong(key: String, value: Long) {
        // Same pattern as putInt: an empty key is skipped and exceptions are discarded.
        try {
            if (TextUtils.isEmpty(key)) {
                return
            }
            AIServiceLib.context.getSharedPreferences("AI-Service", Context.MODE_PRIVATE)
                .edit().also { editor: Editor ->
                    editor.putLong(key, value)
                }.apply()
        } catch (e: Exception) {
        }
    }

    /**
     * putString
     */
    @JvmStatic
    fun putString(key: String, value: String) {
        try {
            if (TextUtils.isEmpty(key)) {
                return
            }
            AIServiceLib.context.getSharedPreferences("AI-Service", Context.MODE_PRIVATE)
                .edit().also { editor: Editor ->
                    editor.putString(key, value)
                }.apply()
        } catch (e: Exception) {
        }
    }

    /**
     * putBoolean
     */
    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        // Writes through the same editor-and-apply pattern as putInt.
        try {
            if (TextUtils.isEmpty(key)) {
                return
            }
            AIServiceLib.context.getSharedPreferences("AI-Service", Context.MODE_PRIVATE)
                .edit().also { editor: Editor ->
                    editor.putBoolean(key, value)
                }.apply()
        } catch (e: Exception) {
        }
    }

    /**
     * getString
     */
    @JvmStatic
    fun getString(key: String, defaultValue: String): String {
        // str starts at the default so an exception before the read still returns defaultValue.
        var str = defaultValue
        try {
            if (TextUtils.isEmpty(key)) {
                return defaultValue
            }
            // A null from getString is replaced by defaultValue, keeping the non-null return type.
            str = AIServiceLib.context.getSharedPreferences("AI-Service", Context.MODE_PRIVATE)
                .getString(key, defaultValue) ?: defaultValue
        } catch (e: Exception) {

        }
        return str
    }

    /**
     * getInt
     */
    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int {
        var result = defaultValue
        try {
            if (TextUtils.isEmpty(key)) {
                return defaultValue
            }
            // If the key holds a value of another type, SharedPreferences throws
            // ClassCastException; it is caught and result keeps defaultValue.
            result = AIServiceLib.context.getSharedPreferences("AI-Service", Context.MODE_PRIVATE)
                .getInt(key, defaultValue)
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * getLong
     */
    @JvmStatic
    fun getLong(key: String, defaultValue: Long): Long {
        var result = defaultValue
        try {
            if (TextUtils.isEmpty(key)) {
                return defaultValue
            }
            // A key written with putInt and read here throws ClassCastException, which is caught,
            // so defaultValue is returned.
            result = AIServiceLib.context.getSharedPreferences("AI-Service", Context.MODE_PRIVATE)
                .getLong(key, defaultValue)
        } catch (e: java.lang.Exception) {
        }
        return result
    }

    /**
     * getBoolean
     */
    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        var result = defaultValue
        try {
            // There is no empty-key check here, so an empty key goes straight to the preferences
            // lookup and normally yields defaultValue.
            result = AIServiceLib.context.getSharedPreferences("AI-Service", Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue)
        } catch (e: java.lang.Exception) {
        }
        return result
    }

    @JvmStatic
    fun remove(name: String?) {
        // TextUtils.isEmpty covers both null and "", so neither reaches editor.remove.
        if (TextUtils.isEmpty(name)) {
            return
        }
        // This call is not wrapped in try, so a failure here propagates to the caller.
        AIServiceLib.context.getSharedPreferences("AI-Service", Context.MODE_PRIVATE)
            .edit().also { editor: Editor ->
                editor.remove(name)
            }.apply()
    }

    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean {
        var result = defaultValue
        try {
            // Same lookup as getBoolean(key, defaultValue) but on the given Context, so it does
            // not depend on AIServiceLib.context.
            result = context.getSharedPreferences("AI-Service", Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue)
        } catch (e: java.lang.Exception) {
        }
        return result
    }

}
