/*
 * Gathers static helpers in a companion object: subscription product IDs and the period labels
 * picked from such IDs, price parsing, MIME lookup from a file path's extension, numeric helpers,
 * and a blocking read of the device advertising ID over a bound service. The helpers share no
 * state apart from the mutable companion fields. getAdvertisingId must run off the main thread
 * because it waits until the service connects. Subclasses may override the two placeholder
 * getters, which return null by default.
 */
package com.bumptech.glide

import adid.AdIdServiceConnection
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.webkit.MimeTypeMap
import java.io.Closeable
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import remove.picture.video.watermark.watermarkremove.R

/**
 * Description : 定义静态属性和方法
 *
 */
abstract class AppUtils {

    open fun getPlaceholderText(): String? {
        return null
    }

    open fun getPlaceholderHint(): String? {
        return null
    }

    companion object {
        /**
         * IDs of this form contain week or year, which is the text getPeriodName and
         * getVipPeriodName match on.
         */
        var weekProductId3: String = "remove.magician.week.3.99_3"
        var weekProductId5: String = "remove.magician.week.5.99_3"
        var weekProductIdAlt: String = "remove.magician.week.3.99_3"
        var weekProductIdDefault: String = "remove.magician.week.3.99_3"

        var yearProductId15: String = "remove.magician.year.15.99"

        var emptyProductId: String = ""


        var uiModeManager : UiModeManager? = null

        /**
         * Throws NullPointerException carrying message when value is null; otherwise it does
         * nothing.
         */
        fun checkNotNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }


        /**
         * Merges two doubles where NaN means absent: (NaN, 2.0) gives 2.0, (3.0, NaN) and (3.0,
         * 3.0) give 3.0, and two different non-NaN values such as 3.0 and 4.0 give NaN.
         */
        fun coalesceNaN(a: Double, b: Double): Double {
            return if (a.isNaN()) b
            else if (b.isNaN() || a == b) a
            else Double.NaN
        }

        /**
         * Closes closeable after a block ends. When the block failed, a failure from close is
         * attached to exception as suppressed, so the first error is kept. With no prior
         * exception, a close failure propagates.
         */
        fun closeFinally(closeable: Closeable?, exception: Throwable?) {
            if (closeable != null) {
                if (exception == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (closeException: Throwable) {
                        exception.addSuppressed(closeException)
                    }
                }
            }

        }

        /**
         * 将数值限制在 ±(Long.MAX_VALUE / 2) 之间
         */
        fun clampLong(value: Long): Long {
            // The bound is Long.MAX_VALUE / 2 rounded down, so Long.MAX_VALUE clamps to
            // 4611686018427387903 and Long.MIN_VALUE to its negation. The sum of two clamped
            // values still fits in a Long.
            if (value < -4611686018427387903L) {
                return -4611686018427387903L
            }
            if (value > 4611686018427387903L) {
                return 4611686018427387903L
            }
            return value
        }

        @Throws(PackageManager.NameNotFoundException::class, RemoteException::class, InterruptedException::class)
        fun getAdvertisingId(context: Context): String? {
            // The binder is taken from a blocking queue, so on the main thread the method returns
            // this explanatory text instead of an ID. Callers cannot tell the text from an ID by
            // its type.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                return "Cannot call in the main thread, You must call in the other thread"
            }
            var advertisingId: String? = ""
            // Throws PackageManager.NameNotFoundException when the com.android.vending package is
            // absent, which ends the method before any binding.
            context.packageManager.getPackageInfo("com.android.vending", 0)
            val adIdServiceConnection: AdIdServiceConnection = AdIdServiceConnection()
            // Explicit intent for the advertising-ID service in com.google.android.gms. If
            // bindService returns false, the method returns the initial empty string.
            val intent: Intent = Intent("com.google.android.gms.ads.identifier.service.START")
            intent.setPackage("com.google.android.gms")
            if (context.bindService(intent, adIdServiceConnection, Context.BIND_AUTO_CREATE)) {
                try {
                    // 每个连接只能取一次 binder
                    if (adIdServiceConnection.retrieved) {
                        throw IllegalStateException()
                    }
                    adIdServiceConnection.retrieved = true
                    // Blocks until AdIdServiceConnection delivers the binder through its queue. An
                    // interrupt surfaces as InterruptedException, and the outer finally still
                    // unbinds.
                    val binder = adIdServiceConnection.binderQueue.take() as IBinder
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        // Raw Binder call: it writes the interface token and invokes transaction
                        // code 1. readException then rethrows any remote error before the ID
                        // string is read from the reply.
                        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                        binder.transact(1, data, reply, 0)
                        reply.readException()
                        advertisingId = reply.readString()
                    } finally {
                        // Both parcels are recycled even when the transaction throws.
                        reply.recycle()
                        data.recycle()
                    }
                } finally {
                    // Runs in every outcome after a successful bind, including exceptions from the
                    // transaction.
                    context.unbindService(adIdServiceConnection)
                }
            }

            return advertisingId

        }

        /**
         * Splits the file name at its last dot, so for /a/b/photo.v1.JPG the extension is JPG. A
         * name with no dot, or one ending in a dot, gives an empty extension. An empty name leaves
         * fileNameList[1] null.
         */
        fun getMimeType(path: String): String {
            val file = File(path)
            //文件名称
            val fileName: String = file.getName()
            val fileNameList = arrayOfNulls<String>(2)
            if (!TextUtils.isEmpty(fileName)) {
                val point = fileName.lastIndexOf(".")
                if ((if (-1 == point) 1 else 0) != 0) {
                    fileNameList[0] = fileName
                    fileNameList[1] = ""
                } else {
                    fileNameList[0] = fileName.substring(0, point)
                    fileNameList[1] = if (point + 1 >= fileName.length) "" else fileName.substring(point + 1)
                }
            }
            //文件后缀格式
            val type: String? = fileNameList[1]

            //MimeTypeMap已经提供了几哥静态方法对MimeType操作
            val mimeTypeMap: MimeTypeMap = MimeTypeMap.getSingleton()

            val mimeType = mimeTypeMap.getMimeTypeFromExtension(type)

            // Returns an empty string rather than null when MimeTypeMap has no type for the
            // extension.
            return mimeType ?: ""
        }

        fun parsePrice(priceStr: String): Float {
            return try {
                // Removes every run of characters that are not digits, dots or carets, so
                // "1,234.50" becomes "1234.50" and parses to 1234.5f. Text with no digits, or with
                // two dots, fails to parse and yields 0f.
                val newString = priceStr.replace("[^\\d^\\.]+".toRegex(), "")
                newString.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0f
            }
        }

        fun getPeriodName(mContext: Context, subId: String): String {
            var period = ""
            // Checks year, then month, then week, case-sensitively, so an ID containing both year
            // and week gets the year label. An ID matching none of them returns an empty string.
            when {
                subId.contains("year", false) -> {
                    period = mContext.resources.getString(R.string.str_year)
                }
                subId.contains("month", false) -> {
                    period = mContext.resources.getString(R.string.str_month)
                }
                subId.contains("week", false) -> {
                    period = mContext.resources.getString(R.string.str_week)
                }
                else -> {

                }
            }
            return period
        }

        fun getVipPeriodName(mContext: Context, subId: String): String {
            var period = ""
            // Same matching order as getPeriodName, but it returns the VIP label resources.
            when {
                subId.contains("year", false) -> {
                    period = mContext.resources.getString(R.string.string_vip_year)
                }
                subId.contains("month", false) -> {
                    period = mContext.resources.getString(R.string.string_vip_month)
                }
                subId.contains("week", false) -> {
                    period = mContext.resources.getString(R.string.string_vip_week)
                }
                else -> {

                }
            }
            return period
        }

        /**
         * 空实现
         */
        fun logMessage(message: String) {
        }

        /** Returns a progression that goes over the same range with the given step. */
        infix fun IntRange.step(step: Int): IntProgression {
            // An IntRange always has step 1, so m equals step. The result keeps the range's first
            // and last values, e.g. (1..10) step 3 visits 1, 4, 7, 10.
            if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")
            val m = if (this.step > 0) step else -step
            return IntProgression.fromClosedRange(this.first, this.last, m)
        }

        /**
         * An infix function to create an [IntRange] from this [Int] value
         * up to but excluding another integer value.
         */
        infix fun Int.until(to: Int): IntRange {
            // to - 1 would overflow for Int.MIN_VALUE, and no Int lies below it, so the range is
            // empty. Otherwise 2 until 5 is 2..4, and 5 until 5 is 5..4, which is empty.
            if (to <= Int.MIN_VALUE) return IntRange.EMPTY
            return IntRange(this, to - 1)
        }

    }
}
