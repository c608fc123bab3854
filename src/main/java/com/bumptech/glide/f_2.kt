/*
 * Collects static helpers that Java can call through @JvmStatic: trimming and interleaving
 * strings, reading a stream into bytes, checking for the Android main looper by reflection, random
 * and long-to-int range arithmetic, and starting activities from push-click data. The helpers
 * share no state and work only on their arguments and the Context passed in. handleClickAction
 * sends every unmatched case and every caught exception to openMainActivity, which starts the
 * activity first and then records an analytics event.
 */
package com.bumptech.glide

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View

import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import com.obsavel.ijkplayer_ui.bean.VideoFileData

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Locale

import kotlin.random.Random



import remove.watermark.maincomponent.base.ViewModelLauncher
import remove.watermark.watermarkremove.mvvm.ui.activity.EditPhotoActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.MainActivity
import app.dispatch.Analytics

abstract class f_2 {

    open fun o(context: Context, owner: Glide, target: Registry) {}

    companion object {
        @JvmStatic
        fun getSimpleClassName(str: String?): String? {
            // Keeps only the text after the last dot, so "a.b.Foo" gives "Foo". Null, empty or
            // dotless input is returned unchanged, and so is a string ending in a dot such as
            // "a.b.", because the length check rejects a trailing dot.
            var str = str
            if (str != null && str.isNotEmpty()) {
                val lastIndexOf = str.lastIndexOf('.')
                if (lastIndexOf > -1 && lastIndexOf < str.length - 1) {
                    str = str.substring(lastIndexOf + 1)
                }
            }
            return str
        }

        @JvmStatic
        fun readAllBytes(inputStream: InputStream): ByteArray? {
            // Reads in 16384-byte chunks until read returns -1. Only the count actually read is
            // written, so a short last chunk adds no padding. On IOException the partly read data
            // is dropped and null is returned.
            val byteArrayOutputStream = ByteArrayOutputStream(16384)
            try {
                val bArr = ByteArray(16384)
                while (true) {
                    val read: Int = inputStream.read(bArr)
                    if (read == -1) {
                        break
                    }
                    byteArrayOutputStream.write(bArr, 0, read)
                }
                byteArrayOutputStream.flush()
                return byteArrayOutputStream.toByteArray()
            } catch (e: IOException) {
                Log.isLoggable(
                    "Utils",
                    5
                )
                return null
            }
        }

        @JvmStatic
        fun hasMainLooper(): Boolean {
            // Looper is found by name, so this runs where the Android class is missing. Any
            // lookup, access or invoke failure gives false, and the result is true only when
            // getMainLooper returns non-null.
            return try {
                val cls = Class.forName("android.os.Looper")
                cls.getDeclaredMethod("getMainLooper").invoke(null as Any?) != null
            } catch (e: ClassNotFoundException) {
                false
            } catch (e: NoSuchMethodException) {
                false
            } catch (e: IllegalAccessException) {
                false
            } catch (e: InvocationTargetException) {
                false
            }
        }

        @JvmStatic
        fun interleave(first: String, second: String): String {
            // first must be the same length as second or exactly one longer. For example, "abc"
            // and "xy" give "axbyc", while "ab" and "xyz" throw.
            val difference = first.length - second.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val builder = StringBuilder(first.length + second.length)
            for (index in first.indices) {
                builder.append(first[index])
                if (second.length > index) {
                    builder.append(second[index])
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun nextIntInRange(random: Random, range: IntRange): Int {
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            } else {
                val first: Int = range.first
                val last: Int = range.last
                // nextInt(from, until) leaves out until, so last + 1 is used whenever it cannot
                // overflow. The full Int range falls to plain nextInt(). Otherwise the bounds
                // shift down by one: 5..Int.MAX_VALUE draws from [4, MAX) and adds 1, giving [5,
                // MAX].
                return if (last < Int.MAX_VALUE) {
                    random.nextInt(first, last + 1)
                } else if (first <= Int.MIN_VALUE) {
                    random.nextInt()
                } else {
                    random.nextInt(
                        first - 1,
                        last
                    ) + 1
                }
            }
        }

        @JvmStatic
        fun emptyRangeMessage(from: Number, until: Number): String {
            return "Random range is empty: [$from, $until)."
        }

        @JvmStatic
        fun clampToInt(j: Long): Int {
            // Saturates at the Int bounds, so 3_000_000_000 gives Int.MAX_VALUE and -3_000_000_000
            // gives Int.MIN_VALUE.
            return if (j > Int.MAX_VALUE.toLong()) {
                2147483647
            } else if (j < Int.MIN_VALUE.toLong()) {
                -2147483648
            } else j.toInt()
        }

        // clickType "1" opens an in-app page, "2" opens h5Url in a browser, "3" does nothing
        @JvmStatic
        fun handleClickAction(context: Context, clickType: String, clickValue: String, h5Url: String) {
            // Any exception thrown while routing, such as no app able to handle the view intent,
            // is printed and ends in openMainActivity.
            try {
                if (TextUtils.isEmpty(clickType)) {
                    openMainActivity(context)
                    return
                }
                if ("1" == clickType) {
                    if (TextUtils.isEmpty(clickValue)) {
                        openMainActivity(context)
                        return
                    }
                    // Takes the text before the first underscore, so "HOMEPAGE_tab" gives
                    // "HOMEPAGE", and a value with no underscore is used whole.
                    val page = Regex("_").split(clickValue, 0).toTypedArray()[0]
                    if (page.uppercase(Locale.ROOT) == "HOMEPAGE") {
                        openMainActivity(context)
                    } else {
                        openMainActivity(context)
                    }
                } else if ("2" == clickType) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(h5Url))
                    // The context may not be an Activity, so the new-task flag is set to allow
                    // starting from it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else if ("3" != clickType) {
                    openMainActivity(context)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                openMainActivity(context)
            }
        }

        @JvmStatic
        fun openMainActivity(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // makes Android throw, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            // These calls run after startActivity, so if the start throws, no event is logged.
            Analytics.getContextInstance(ViewModelLauncher.getInstance())
            Analytics.logAnalyticsEvent("用户点击推送", "用户点击推送")
        }

        @JvmStatic
        fun openVideoEditor(context: Context?, videoFileData: VideoFileData?) {
            // A null context starts nothing. videoFileData, which may be null, travels under the
            // "videoFileData" extra key.
            context?.startActivity(Intent(context, EditPhotoActivity::class.java).apply {
                putExtra("videoFileData", videoFileData)
            })
        }
    }
}
