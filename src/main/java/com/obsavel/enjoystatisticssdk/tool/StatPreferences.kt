/*
 * Thin static wrappers over one private SharedPreferences file, reached through the context
 * EnjoyStaInternal holds. Every call swallows exceptions and does nothing without that context, so
 * a write can be lost silently and a read then gives false or an empty string.
 */
package com.obsavel.enjoystatisticssdk.tool

import android.content.Context
import android.text.TextUtils
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal

/** The statistics SDK's own preferences ("EnjoyStatistics"), read and written by ToolPreference. */
object StatPreferences {
    @JvmStatic
    fun putStatBoolean(str: String?, z: Boolean?) {
        try {
            if (!TextUtils.isEmpty(str)) {
                val context: Context? = EnjoyStaInternal.getInstance().context
                val edit = context?.getSharedPreferences("EnjoyStatistics", Context.MODE_PRIVATE)
                    ?.edit()
                // A null value makes z!! throw, which the catch swallows, so nothing is stored.
                edit?.putBoolean(str, z!!)
                // apply writes to disk in the background; the new value is readable at once.
                edit?.apply()
            }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun getStatBoolean(str: String?): Boolean {
        return try {
            val sharedPreferences =
                EnjoyStaInternal.getInstance().context
                    ?.getSharedPreferences("EnjoyStatistics", Context.MODE_PRIVATE)
            // Unlike the other calls, an empty key is not skipped here; a missing key reads false.
            sharedPreferences?.getBoolean(str, false) ?: false
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun getStatString(str: String?): String {
        var string = ""
        try {
            if (TextUtils.isEmpty(str)) {
                return ""
            }
            string = EnjoyStaInternal.getInstance().context
                ?.getSharedPreferences("EnjoyStatistics", Context.MODE_PRIVATE)
                ?.getString(str, "") ?: ""
        } catch (e: Exception) {
        }
        return string
    }

    @JvmStatic
    fun putStatString(str: String?, str2: String?) {
        try {
            if (!TextUtils.isEmpty(str)) {
                val context: Context? = EnjoyStaInternal.getInstance().context
                val edit = context?.getSharedPreferences("EnjoyStatistics", Context.MODE_PRIVATE)
                    ?.edit()
                edit?.putString(str, str2)
                edit?.apply()
            }
        } catch (e: Exception) {
        }

    }
}
