/*
 * Reads device and app facts: screen metrics, package version data, total RAM, locale and an id
 * string. Methods without a Context parameter read AIServiceLib.context or AIServiceLib.appId, so
 * they depend on the library's context being usable when called; the rest use the Context passed
 * in. Package lookups that throw are printed and answered with fallback values instead of
 * rethrowing.
 */
package com.sysalor.aiservice.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.sysalor.aiservice.AIServiceLib

object AsUtil {
    @JvmStatic
    fun getDensity(): Float = AIServiceLib.context.resources.displayMetrics.density

    @JvmStatic
    fun getScreenWidth(): Int = AIServiceLib.context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AIServiceLib.context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getPackageName(context: Context): String {
        // Returns the package name reported by PackageManager for context.packageName, or an empty
        // string if the lookup throws.
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).packageName
        } catch (t: Throwable) {
            t.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getAppVersionName(context: Context): String {
        if (context.packageManager == null || context.packageName == null) {
            return "1.0.0.0"
        }
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (t: Throwable) {
            t.printStackTrace()
            "1.0.0.0"
        }
    }

    @JvmStatic
    fun getAppVersionCode(context: Context): Long {
        if (context.packageManager == null || context.packageName == null) {
            return 0
        }
        return try {
            val appPackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // From API 28 (P) longVersionCode is read; older releases widen the int versionCode,
            // so versionCode 42 becomes 42L.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appPackageInfo.longVersionCode
            } else appPackageInfo.versionCode.toLong()
        } catch (t: Throwable) {
            t.printStackTrace()
            // 0 is the fallback for both a missing package manager or name and a failed lookup.
            0
        }
    }

    @JvmStatic
    fun getAppId(): String = AIServiceLib.appId

    @JvmStatic
    fun getUserId(): String {
        // The returned id is the ANDROID_ID setting with "jrxc_" prepended.
        val androidId: String = Settings.System.getString(AIServiceLib.context.contentResolver, Settings.System.ANDROID_ID)
        return "jrxc_" + androidId
    }


    @JvmStatic
    fun getWidthInPx(context: Context): Float {
        // Same pixel width as getScreenWidth, but as a Float and read from the given Context.
        return context.resources.displayMetrics.widthPixels.toFloat()
    }

    @JvmStatic
    fun getHeightInPx(context: Context): Float {
        return context.resources.displayMetrics.heightPixels.toFloat()
    }

    @JvmStatic
    fun getRamMemory(context: Context): Float {
        val actManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        actManager.getMemoryInfo(memoryInfo)
        // totalMem is in bytes; dividing by 1024 twice gives MiB, so 4294967296 bytes becomes
        // 4096.0.
        return (memoryInfo.totalMem / 1024f / 1024f)
    }

    @JvmStatic
    fun getLanguage(context: Context): String {
        // From API 24 (N) the first entry of the locale list is used; older versions read the
        // single locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }.language
    }

    @JvmStatic
    fun getCountry(context: Context): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }.country
    }

    /**
     * Joins language and country with a hyphen: "en" and "US" give "en-US", and an empty country
     * gives "en-".
     */
    @JvmStatic
    fun getLanguageCountry(context: Context): String = getLanguage(context) + "-" + getCountry(context)

    fun getLanguageCode(): String = getLanguage(AIServiceLib.context) + "-" + getCountry(AIServiceLib.context)

    @JvmStatic
    fun getFileNameFromUrl(url: String): String {
        // Only strings starting with "http" are split; the text after the last "/" is returned, so
        // a URL ending in ".../a/b.png" gives "b.png", and one ending in "/" gives an empty
        // string.
        return if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            val split = url.split("/")
            split[split.size - 1]
        } else ""
    }


}
