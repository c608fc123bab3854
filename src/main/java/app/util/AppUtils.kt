/*
 * A grab bag of static helpers in the companion object covers time-unit conversion, coroutine
 * creation and dispatch, dp-to-pixel rounding, nullable serialization, media player unwrapping,
 * messaging notification setup, native library loading, URI parsing and mapping billing product
 * details to Product values. The six RxJava helpers are meant to share one AtomicInteger and one
 * AtomicThrowable per downstream consumer: emitNext* delivers values, while tryAddError* and
 * drainTerminal* deliver the single terminal event, and the counter makes sure onNext and the
 * terminal signal never overlap. The abstract class itself adds only two no-op hooks for
 * subclasses.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import com.android.billingclient.api.ProductDetails
import com.sysalor.googlepay.data.Offer
import com.sysalor.googlepay.data.Product
import com.getkeepsafe.relinker.ReLinker
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.messaging.p_2
import io.reactivex.Observer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.internal.util.AtomicThrowable
import java.io.Closeable
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.Encoder
import org.reactivestreams.Subscriber
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.MediaPlayerProxy
import util.w

abstract class AppUtils {

    companion object {

        const val ZERO = 0

        /**
         * A mutable, untyped global that starts as null; nothing in this class reads or writes it.
         */
        @JvmField
        var instance: Any? = null

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: RuntimeException) {
                    throw e
                } catch (e: Exception) {
                }
            }
        }

        @JvmStatic
        fun convertDouble(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
            // TimeUnit.convert truncates, so this is the count of whole target units in one source
            // unit: seconds to milliseconds gives 1000, so 2.5 becomes 2500.0; milliseconds to
            // seconds gives 0, which sends 2500.0 to the division branch and yields 2.5.
            val result = targetUnit.toTimeUnit().convert(1, sourceUnit.toTimeUnit())
            return if (result > 0) value * result else {
                // target unit is coarser than the source unit, so divide instead
                value / sourceUnit.toTimeUnit().convert(1, targetUnit.toTimeUnit())
            }
        }

        @JvmStatic
        fun convertLong(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
            // TimeUnit.convert truncates toward zero and saturates at Long.MIN_VALUE or
            // Long.MAX_VALUE instead of overflowing, so 1999 ms becomes 1 second.
            return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
        }

        @JvmStatic
        fun createCoroutine(
            suspendFunction: suspend () -> Any?,
            completion: Continuation<Any?>
        ): Continuation<Unit> {
            // The returned continuation has not started and has no dispatcher; resuming it with
            // Unit runs the body on the resuming thread unless it is first passed through
            // interceptContinuation.
            return suspendFunction.createCoroutineUnintercepted(completion)
        }

        @JvmStatic
        fun createCoroutineWithReceiver(
            suspendFunction: suspend Any?.() -> Any?,
            receiver: Any?,
            completion: Continuation<Any?>
        ): Continuation<Unit> {
            return suspendFunction.createCoroutineUnintercepted(receiver, completion)
        }

        @JvmStatic
        fun dpToPx(dp: Float, context: Context): Int {
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics
            // Adding 0.5 before truncation rounds to the nearest pixel for positive values:
            // density 1.5 and 3 dp gives 4.5 + 0.5 = 5.
            return (displayMetrics.density * dp + 0.5f).toInt()
        }

        @JvmStatic
        fun Encoder.encodeNullableValue(
            serializer: SerializationStrategy<Any?>,
            value: Any?
        ) {
            // A nullable descriptor means the serializer handles null itself, so the value goes
            // straight to it.
            if (serializer.descriptor.isNullable) {
                encodeSerializableValue(serializer, value)
                return
            }

            // For a non-nullable serializer, null has to be written explicitly because that
            // serializer cannot encode it.
            if (value == null) {
                encodeNull()
            } else {
                encodeSerializableValue(serializer, value)
            }
        }

        @JvmStatic
        fun formatAssertionMessage(message: String?, expected: Any?, actual: Any?): String {
            val prefix = if (message != null) "$message " else ""
            // With message "sum", expected 3 and actual 4 this yields "sum expected:<3> but
            // was:<4>"; a null message drops the prefix entirely.
            return StringBuffer(prefix).append("expected:<").append(expected)
                .append("> but was:<").append(actual).append(">").toString()
        }

        /**
         * Only one proxy level is unwrapped, and a proxy around any other player type yields null.
         */
        @JvmStatic
        fun unwrapIjkPlayer(player: IMediaPlayer?): IjkMediaPlayer? = when (player) {
            is IjkMediaPlayer -> player
            is MediaPlayerProxy -> player.internalMediaPlayer as? IjkMediaPlayer
            else -> null
        }

        @JvmStatic
        fun initMessagingNotificationDelegate(context: Context) {
            // Returns at once if the stored flag is already true, so the rest runs only until that
            // flag is set.
            com.bumptech.glide.c_2.n(context)
                .getBoolean("proxy_notification_initialized", false).takeIf { it }?.let { return }

            var proxyNotificationsEnabled = true

            try {
                // The manifest meta-data value wins when present; missing meta-data, a missing key
                // or an unknown package all leave the setting true.
                proxyNotificationsEnabled = context.applicationContext
                    .packageManager
                    ?.getApplicationInfo(
                        context.applicationContext.packageName,
                        PackageManager.GET_META_DATA
                    )
                    ?.metaData
                    ?.let { metaData ->
                        if (metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                            metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                        } else {
                            true
                        }

                    } ?: true
            } catch (e: PackageManager.NameNotFoundException) {
                // keeps the default of true
            }

            // Below Android Q an already-completed task is produced and the setting is not passed
            // on.
            if (!PlatformVersion.isAtLeastQ()) {
                Tasks.forResult(null)
            } else {
                TaskCompletionSource<Void>()
                    .apply {
                        // p_2 is given the completion source itself, so the task completes through
                        // it.
                        p_2(
                            context,
                            proxyNotificationsEnabled,
                            this
                        ).run()
                    }
                    .task
            }

        }

        @JvmStatic
        fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
            continuation.intercepted()

        // NaN and infinities have an exponent above 1023
        @JvmStatic
        fun isFiniteDouble(d: Double): Boolean = Math.getExponent(d) <= 1023

        @JvmStatic
        fun loadNativeLibraries(context: Context) {
            // API 23 and above go through ReLinker; older versions use System.loadLibrary. Both
            // load the same seven libraries in the same order.
            if (Build.VERSION.SDK_INT >= 23) {
                ReLinker.loadLibrary(context, "aveditor")
                ReLinker.loadLibrary(context, "c++_shared")
                ReLinker.loadLibrary(context, "yuv")
                ReLinker.loadLibrary(context, "sndtouch")
                ReLinker.loadLibrary(context, "yzffmpeg")
                ReLinker.loadLibrary(context, "ijksdl")
                ReLinker.loadLibrary(context, "ijkplayer")
            } else {
                System.loadLibrary("aveditor")
                System.loadLibrary("c++_shared")
                System.loadLibrary("yuv")
                System.loadLibrary("sndtouch")
                System.loadLibrary("yzffmpeg")
                System.loadLibrary("ijksdl")
                System.loadLibrary("ijkplayer")
            }
        }

        @JvmStatic
        fun drainTerminalSubscriber(s: Subscriber<*>, wip: AtomicInteger, error: AtomicThrowable) {
            // Only the caller that moves the counter off zero sends the terminal signal; if an
            // onNext is running, that emitter sees the raised count afterwards and terminates
            // instead.
            if (wip.getAndIncrement() == 0) {
                // terminate() returns the collected error, or null for a normal completion, and
                // seals the holder so later errors are refused.
                val ex = error.terminate()
                if (ex != null) {
                    s.onError(ex)
                } else {
                    s.onComplete()
                }
            }
        }

        @JvmStatic
        fun drainTerminalObserver(s: Observer<*>, wip: AtomicInteger, error: AtomicThrowable) {
            if (wip.getAndIncrement() == 0) {
                val ex = error.terminate()
                if (ex != null) {
                    s.onError(ex)
                } else {
                    s.onComplete()
                }
            }
        }

        @JvmStatic
        fun tryAddErrorSubscriber(
            s: Subscriber<*>,
            ex: Throwable,
            wip: AtomicInteger,
            error: AtomicThrowable
        ) {
            // addThrowable fails once the holder has been terminated, so a late error goes to the
            // global RxJavaPlugins handler instead of a second terminal call.
            if (error.addThrowable(ex)) {
                if (wip.getAndIncrement() == 0) {
                    // If an onNext is in progress, the counter is already nonzero and that emitter
                    // delivers this error once it finishes.
                    s.onError(error.terminate())
                }
            } else {
                RxJavaPlugins.onError(ex)
            }
        }

        @JvmStatic
        fun tryAddErrorObserver(
            s: Observer<*>,
            ex: Throwable,
            wip: AtomicInteger,
            error: AtomicThrowable
        ) {
            if (error.addThrowable(ex)) {
                if (wip.getAndIncrement() == 0) {
                    s.onError(error.terminate())
                }
            } else {
                RxJavaPlugins.onError(ex)
            }
        }

        @JvmStatic
        fun <T> emitNextSubscriber(
            s: Subscriber<T>,
            t: T,
            wip: AtomicInteger,
            error: AtomicThrowable
        ) {
            // The cheap get() check avoids a CAS when another emission or terminal event is
            // already under way; in that case this value is not delivered.
            if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
                s.onNext(t)
                // A nonzero result means a terminal call arrived during onNext: 0→1 here, a
                // concurrent onComplete raises it to 2, the decrement leaves 1, so this thread
                // finishes the stream.
                if (wip.decrementAndGet() != 0) {
                    val ex = error.terminate()
                    if (ex != null) {
                        s.onError(ex)
                    } else {
                        s.onComplete()
                    }
                }
            }
        }

        @JvmStatic
        fun <T : Any> emitNextObserver(
            s: Observer<T>,
            t: T,
            wip: AtomicInteger,
            error: AtomicThrowable
        ) {
            if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
                s.onNext(t)
                if (wip.decrementAndGet() != 0) {
                    val ex = error.terminate()
                    if (ex != null) {
                        s.onError(ex)
                    } else {
                        s.onComplete()
                    }
                }
            }
        }

        @JvmStatic
        fun parseUri(uriPath: String?): Uri? {
            // Null and empty strings both return null without parsing, and any parse exception
            // also leads to null.
            if (!TextUtils.isEmpty(uriPath)) {
                try {
                    return Uri.parse(uriPath)
                } catch (e: Exception) {
                    e.toString()
                }
            }
            return null
        }

        // Builds a Product from the cached product details with the given id
        @JvmStatic
        fun buildProduct(productId: String?, serializedOffer: String): Product? {
            // serializedOffer is checked only for emptiness here; an empty value returns null just
            // as a missing id does.
            if (productId == null || productId.isEmpty() || serializedOffer.isEmpty()) {
                return null
            }
            val billingManager = com.bumptech.glide.c_2.e ?: return null
            // Every pair is cast to ProductDetails while searching, so a pair holding anything
            // else throws instead of being skipped.
            val skuDetail: ProductDetails = billingManager.productDetailsPairs
                .firstOrNull { (it.second as ProductDetails).productId == productId }
                ?.second as ProductDetails? ?: return null

            val productType = skuDetail.productType
            val isSubscription = productType == "subs"
            val skuId = skuDetail.productId

            if (isSubscription) {
                // Only the first subscription offer is used, and a subscription with no offers
                // returns null.
                val offerDetails = skuDetail.subscriptionOfferDetails?.get(0) ?: return null
                val pricingPhases = offerDetails.pricingPhases.pricingPhaseList
                // Play Billing lists pricing phases in order, so the last one is the recurring
                // base price and the first is any introductory phase.
                val basicPricingPhase = pricingPhases.lastOrNull()
                    ?: return null
                val offerPricingPhase = pricingPhases.firstOrNull()
                    ?: return null

                // With phases [0 micros for one week, 4990000 micros per month], the offer is
                // "freeTrial" at zero and the base price is the monthly one; a single phase means
                // no offer.
                val offer: Offer? = if (pricingPhases.size == 1) null else Offer(
                    if (offerPricingPhase.priceAmountMicros == 0L) "freeTrial" else "offer",
                    offerPricingPhase.formattedPrice,
                    offerPricingPhase.priceAmountMicros,
                    offerPricingPhase.priceCurrencyCode,
                    w.f(offerPricingPhase.billingPeriod.last().toString()),
                    w.e(offerPricingPhase.billingPeriod),
                    ""
                )

                return Product(
                    skuId,
                    productType,
                    offerDetails.offerToken,
                    basicPricingPhase.formattedPrice,
                    basicPricingPhase.priceAmountMicros,
                    basicPricingPhase.priceCurrencyCode,
                    w.f(basicPricingPhase.billingPeriod.last().toString()),
                    w.e(basicPricingPhase.billingPeriod),
                    "",
                    offer
                )
            } else {
                // One-time products have no offer token, so an empty string is passed and the
                // remaining fields take their default values.
                val oneTimeDetails = skuDetail.oneTimePurchaseOfferDetails ?: return null
                val description = skuDetail.description
                return Product(
                    skuId,
                    productType,
                    "",
                    oneTimeDetails.formattedPrice,
                    oneTimeDetails.priceAmountMicros,
                    oneTimeDetails.priceCurrencyCode,
                    describe = description
                )
            }
        }
    }

    /**
     * Open no-op hooks that subclasses override as needed; the base class does nothing when they
     * are called.
     */
    open fun onFabBound(fab: FloatingActionButton) {}
    open fun onReset() {}
}
