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

import com.google.common.base.y
import com.google.firebase.messaging.s_2
import com.google.firebase.sessions.p_2
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import com.obsavel.ijkplayer_ui.bean.VideoFileData

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Locale

import kotlin.jvm.internal.o_2
import kotlin.random.Random
import kotlin.reflect.u_2

import kotlinx.serialization.c_2
import kotlinx.serialization.h_2
import kotlinx.serialization.internal.u0_2

import app.dialog.u1_2

import remove.watermark.maincomponent.base.ViewModelLauncher
import remove.watermark.watermarkremove.mvvm.ui.activity.EditPhotoActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.MainActivity
import app.dispatch.Analytics

abstract class f_2 {

    /**
     * The default is a no-op, so subclasses override only if they need this hook.
     */
    open fun o(context: Context, owner: b, target: j_2) {}

    companion object {
        @JvmStatic
        fun putStatBoolean(str: String?, z: Boolean?) {
            try {
                // An empty key writes nothing. A null z throws inside try and is swallowed, so
                // nothing is stored in that case either.
                if (!TextUtils.isEmpty(str)) {
                    val context: Context? = EnjoyStaInternal.getInstance().context
                    val edit = context?.getSharedPreferences("EnjoyStatistics", Context.MODE_PRIVATE)
                        ?.edit()
                    edit?.putBoolean(str, z!!)
                    // apply() commits asynchronously, so a read straight after may race with the
                    // disk write but still sees the in-memory value.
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
                // A missing context or missing key reads as false, as does any exception.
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
                // A missing context or key, or any exception, yields "".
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

        @JvmStatic
        fun getSimpleClassName(str: String?): String? {
            var str = str
            // A null or empty name is returned unchanged. A trailing dot also leaves the name
            // unchanged, so "a.b." stays "a.b.".
            if (str != null && str.isNotEmpty()) {
                val lastIndexOf = str.lastIndexOf('.')
                if (lastIndexOf > -1 && lastIndexOf < str.length - 1) {
                    str = str.substring(lastIndexOf + 1)
                }
            }
            return str
        }

        @JvmStatic
        fun getSameUidProcesses(context: Context): ArrayList<p_2> {
            val uid: Int = context.applicationInfo.uid
            val processName: String? = context.applicationInfo.processName
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // runningAppProcesses may be null, which is treated as no processes. Only processes
            // sharing this app's uid are kept.
            val sameUidProcesses = (activityManager?.runningAppProcesses ?: emptyList())
                .filterNotNull()
                .filter {
                    it.uid == uid
                }
            return sameUidProcesses.mapTo(ArrayList(sameUidProcesses.size)) {
                // The last flag is true only for the process whose name matches the application's
                // own process name.
                p_2(it.processName, it.pid, it.importance, it.processName == processName)
            }
        }

        @JvmStatic
        fun readAllBytes(inputStream: InputStream): ByteArray? {
            // The stream is read in 16 KB chunks until -1. The stream is left open for the caller
            // to close.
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
                // An IOException yields null, and any bytes already read are dropped.
                return null
            }
        }

        @JvmStatic
        fun applyCenteredPadding(context: Context, view: View, attributeSet: AttributeSet?) {
            val obtainStyledAttributes = context.obtainStyledAttributes(
                attributeSet, intArrayOf(android.R.attr.layout_width, android.R.attr.layout_height)
            )
            val peekValue = TypedValue()
            obtainStyledAttributes.getValue(0, peekValue)
            // Padding is computed only when both layout_width and layout_height are explicit
            // dimensions. Enum values such as match_parent have a different type and return early.
            if (peekValue.type != TypedValue.TYPE_DIMENSION) {
                return
            }
            obtainStyledAttributes.getValue(1, peekValue)
            if (peekValue.type != TypedValue.TYPE_DIMENSION) {
                return
            }
            val dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(0, 0)
            val dimensionPixelOffset2 = obtainStyledAttributes.getDimensionPixelOffset(1, 0)
            // Both offsets are read before recycle(), because the array must not be used after it
            // is recycled.
            obtainStyledAttributes.recycle()
            // Both sizes must be positive for centring to mean anything.
            if (dimensionPixelOffset > 0 && dimensionPixelOffset2 > 0) {
                val obtainStyledAttributes2 =
                    context.obtainStyledAttributes(attributeSet, cn.forward.androids.c_2.b)
                val dimensionPixelOffset3 = obtainStyledAttributes2.getDimensionPixelOffset(5, 0)
                val dimensionPixelOffset4 = obtainStyledAttributes2.getDimensionPixelOffset(0, 0)
                // -1 is the default for these four attributes and means "not given". Any value
                // from 0 up counts as given.
                var dimensionPixelOffset5 = obtainStyledAttributes2.getDimensionPixelOffset(2, -1)
                var dimensionPixelOffset6 = obtainStyledAttributes2.getDimensionPixelOffset(4, -1)
                var dimensionPixelOffset7 = obtainStyledAttributes2.getDimensionPixelOffset(3, -1)
                var dimensionPixelOffset8 = obtainStyledAttributes2.getDimensionPixelOffset(1, -1)
                obtainStyledAttributes2.recycle()
                // Attribute 5 must fit inside the width and attribute 0 inside the height, so that
                // each centring gap is non-negative.
                if (dimensionPixelOffset3 > 0 && dimensionPixelOffset4 > 0 && dimensionPixelOffset3 <= dimensionPixelOffset && dimensionPixelOffset4 <= dimensionPixelOffset2) {
                    // Adding 0.5f before truncating rounds the half-gap to the nearest pixel. With
                    // width 100 and attribute 5 at 61, (39 / 2.0) + 0.5 = 20.
                    val i = ((((dimensionPixelOffset - dimensionPixelOffset3) / 2.0f) + 0.5f).toInt())
                    val i2 = ((((dimensionPixelOffset2 - dimensionPixelOffset4) / 2.0f) + 0.5f).toInt())
                    // A given left/right (top/bottom) padding mirrors the opposite side around the centre
                    if (dimensionPixelOffset5 >= 0) {
                        // The two sides together still total 2 * i. With i = 20 and a left value
                        // of 10, the right becomes 30.
                        dimensionPixelOffset7 = (i + i) - dimensionPixelOffset5
                    } else if (dimensionPixelOffset7 >= 0) {
                        dimensionPixelOffset5 = (i + i) - dimensionPixelOffset7
                    } else {
                        dimensionPixelOffset5 = i
                        dimensionPixelOffset7 = dimensionPixelOffset5
                    }
                    if (dimensionPixelOffset6 >= 0) {
                        dimensionPixelOffset8 = (i2 + i2) - dimensionPixelOffset6
                    } else if (dimensionPixelOffset8 >= 0) {
                        dimensionPixelOffset6 = (i2 + i2) - dimensionPixelOffset8
                    } else {
                        dimensionPixelOffset8 = i2
                        dimensionPixelOffset6 = dimensionPixelOffset8
                    }
                    // setPadding is skipped when nothing changes, which avoids a needless
                    // relayout.
                    if (dimensionPixelOffset5 != view.paddingLeft || dimensionPixelOffset6 != view.paddingTop || dimensionPixelOffset7 != view.paddingRight || dimensionPixelOffset8 != view.paddingBottom) {
                        view.setPadding(dimensionPixelOffset5, dimensionPixelOffset6, dimensionPixelOffset7, dimensionPixelOffset8)
                    }
                }
            }
        }

        @JvmStatic
        fun hasMainLooper(): Boolean {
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
            // first must be the same length as second or exactly one longer, or this throws. For
            // example, "ace" and "bd" give "abcde".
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
        fun nextIntInRange(random: Random, range: j7.g_2): Int {
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            } else {
                val first: Int = range.c
                val last: Int = range.d
                // The upper bound of nextInt is exclusive, so last + 1 is used while it cannot
                // overflow.
                return if (last < Int.MAX_VALUE) {
                    random.nextInt(first, last + 1)
                } else if (first <= Int.MIN_VALUE) {
                    random.nextInt()
                } else {
                    // Otherwise the range is shifted down by one so that last + 1 is never needed.
                    // For [5, Int.MAX_VALUE], nextInt(4, Int.MAX_VALUE) + 1 gives
                    // 5..Int.MAX_VALUE.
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
        fun clampToMax(i: Int, min: Int): Int {
            y.g(
                min <= 1073741823,
                "min (%s) must be less than or equal to max (%s)",
                min,
                1073741823
            )
            // The result always lies in [min, 1073741823]. For example, clampToMax(5, 10) is 10
            // and clampToMax(2000000000, 0) is 1073741823.
            return Math.min(Math.max(i, min), 1073741823)
        }

        @JvmStatic
        fun clampToInt(j: Long): Int {
            return if (j > Int.MAX_VALUE.toLong()) {
                2147483647
            } else if (j < Int.MIN_VALUE.toLong()) {
                -2147483648
            } else j.toInt()
        }

        @JvmStatic
        fun createSerializer(
            builder: s_2,
            kType: u_2,
            z: Boolean
        ): c_2? {
            val kClass = u0_2.f(kType)
            val typeReference = kType as o_2
            // Bit 1 of the flags marks a nullable type
            val isMarkedNullable = (typeReference.e and 1) != 0
            val arguments = typeReference.d as Iterable<*>
            val typeArguments =
                ArrayList<c_2>(if (arguments is Collection<*>) arguments.size else 10)
            val iterator = arguments.iterator()
            if (iterator.hasNext()) {
                androidx.recyclerview.widget.a_2.v(iterator.next())
                throw NullPointerException()
            }
            val cachedSerializer: c_2? = if (typeArguments.isEmpty()) {
                if (!isMarkedNullable) {
                    h_2.a.l(kClass)
                } else {
                    h_2.b.l(kClass)
                }
            } else {
                val result = if (!isMarkedNullable) {
                    h_2.c.m(kClass, typeArguments)
                } else {
                    h_2.d.m(kClass, typeArguments)
                }
                // When z is true, a failed cached lookup falls through to building a serializer
                // below. When z is false, it returns null at once.
                if (z) {
                    result.getOrNull()
                } else {
                    result.getOrElse { return null }
                }
            }
            if (cachedSerializer != null) {
                return cachedSerializer
            }
            val serializer: c_2? = if (typeArguments.isEmpty()) {
                androidx.recyclerview.widget.a_2.v((builder.a as Map<*, *>)[kClass])
                null
            } else {
                val argumentSerializers = e_2.n(builder, typeArguments, z) ?: return null
                e_2.h(kClass, typeArguments, argumentSerializers) ?: run {
                    androidx.recyclerview.widget.a_2.v((builder.a as Map<*, *>)[kClass])
                    null
                }
            }
            return if (serializer != null) {
                // The nullable wrapping via u1_2.m is applied only to types whose nullable flag is
                // set.
                if (isMarkedNullable) u1_2.m(serializer) else serializer
            } else {
                null
            }
        }

        // clickType "1" opens an in-app page, "2" opens h5Url in a browser, "3" does nothing
        @JvmStatic
        fun handleClickAction(context: Context, clickType: String, clickValue: String, h5Url: String) {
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
                    val page = Regex("_").split(clickValue, 0).toTypedArray()[0]
                    if (page.uppercase(Locale.ROOT) == "HOMEPAGE") {
                        openMainActivity(context)
                    } else {
                        openMainActivity(context)
                    }
                } else if ("2" == clickType) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(h5Url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else if ("3" != clickType) {
                    openMainActivity(context)
                }
            } catch (e: Exception) {
                // Any failure, including a bad h5Url with no handling activity, falls back to
                // opening the main screen.
                e.printStackTrace()
                openMainActivity(context)
            }
        }

        @JvmStatic
        fun openMainActivity(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            // The event is logged only after startActivity returns without throwing.
            Analytics.getContextInstance(ViewModelLauncher.getInstance())
            Analytics.logAnalyticsEvent("用户点击推送", "用户点击推送")
        }

        @JvmStatic
        fun openVideoEditor(context: Context?, videoFileData: VideoFileData?) {
            // A null context makes this a no-op.
            context?.startActivity(Intent(context, EditPhotoActivity::class.java).apply {
                putExtra("videoFileData", videoFileData)
            })
        }
    }
}
