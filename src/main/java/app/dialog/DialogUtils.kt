/*
 * Builds and shows the app's dialogs (rate-us, reward-ad prompts, edit-exit confirmation, loading
 * spinner, and the subscription purchase and retention dialogs), alongside unrelated helpers for
 * image header sniffing, unsigned 64-bit arithmetic, RxJava scalar subscription, serializer
 * wrapping and Firebase component registration. Each dialog builder inflates a layout, looks up
 * each required child by id, attaches listener objects that receive the dialog, then shows it and
 * logs an analytics event. The subscription dialogs pick a product id from the configured ids,
 * fetch products by that id and pass them to price binding, which switches the layout between
 * free-trial and priced modes. The reward dialog keeps a per-day counter in preferences that
 * decides which calls show anything. The object holds no mutable fields; all state comes from
 * preferences or other singletons.
 */
package app.dialog

import ads.RewardedAdManager
import ads.RewardedInterstitialManager
import app.dispatch.Analytics
import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.AppUtils
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.sysalor.googlepay.data.Product
import com.sysalor.aiservice.api.ApiService
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.common.base.Preconditions
import com.google.firebase.components.Component
import com.google.firebase.components.Dependency
import com.google.firebase.platforminfo.LibraryVersion
import com.google.firebase.platforminfo.LibraryVersionComponent
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import app.floating.ChipDialogListener
import app.floating.DialogActionListener
import app.floating.SubtitleSelectHandler
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.functions.Function
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.operators.observable.ObservableScalarXMap
import app.listeners.MultiClickListener
import logging.AppLog
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.ads.utils.AdIntervalConfig
import remove.watermark.watermarkremove.billing.GooglePurchaseUtil2
import remove.watermark.watermarkremove.databinding.DialogEvaluateBinding
import remove.watermark.watermarkremove.databinding.DialogRewardInterstitialAdsBinding
import remove.watermark.watermarkremove.databinding.DialogVipBuyBinding
import remove.watermark.watermarkremove.util.RewardDialogClickListener
import remove.watermark.watermarkremove.util.ExitListener
import remove.watermark.watermarkremove.util.ExitDialogConfirmListener
import remove.watermark.watermarkremove.util.FeedbackDialog
import remove.watermark.watermarkremove.util.FromTypeEnum
import remove.watermark.watermarkremove.util.PrivacyPolicyTextSpan
import remove.watermark.watermarkremove.util.RewardTimer
import remove.watermark.watermarkremove.util.PrivacyPolicyLinkSpan
import remove.watermark.watermarkremove.widget.RobotoBoldTextView
import remove.watermark.watermarkremove.widget.RobotoMediumTextView
import remove.watermark.watermarkremove.widget.RobotoRegularTextView
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.RoundedCornerTreatment
import debug.DebugLogger
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

/**
 * Members are reached through the single object instance; only dismissDialogSafely is also exposed
 * as a JVM static method.
 */
object DialogUtils {
    /**
     * Fallback cycle count passed to the offer's toDays when the offer has no cycleCount; used
     * only in bindPrices.
     */
    const val DEFAULT_VALUE: Int = 0

    /**
     * Appends one element to a builder. A transform, when given, decides the text. Otherwise
     * CharSequences and null go in as they are, and a null CharSequence appends the four
     * characters "null". A Char is appended as a single character rather than as its number, and
     * anything else uses toString.
     */
    @Throws(IOException::class) fun appendElement(
        appendable: StringBuilder,
        element: Any?,
        transform: ((Any?) -> CharSequence)?,
    ) {
        if (transform != null) {
            appendable.append(transform.invoke(element) as CharSequence?)
        } else if (element == null || element is CharSequence) {
            appendable.append(element as CharSequence?)
        } else if (element is Char) {
            appendable.append(element as Char)
        } else {
            appendable.append(element.toString())
        }
    }

    /**
     * Narrows a generic Decoder to the Json one so a custom serializer can read raw Json elements.
     * Any other format fails at once with IllegalStateException naming the actual decoder class,
     * rather than with a ClassCastException later.
     */
    fun asJsonDecoder(decoder: Decoder): kotlinx.serialization.json.JsonDecoder {
        return decoder as? kotlinx.serialization.json.JsonDecoder ?: throw IllegalStateException(
                "This serializer can be used only with Json format." +
                        "Expected Decoder to be JsonDecoder, got " +
                        decoder::class
        )
    }

    /**
     * Encoder counterpart of asJsonDecoder, with the same fail-fast rule.
     */
    fun asJsonEncoder(encoder: Encoder): kotlinx.serialization.json.JsonEncoder {
        return encoder as? kotlinx.serialization.json.JsonEncoder ?: throw IllegalStateException(
                "This serializer can be used only with Json format." +
                        "Expected Encoder to be JsonEncoder, got " +
                        encoder::class
        )
    }

    /**
     * Creates a Firebase component that contributes one LibraryVersion into the set of all
     * LibraryVersion values. The version string is not known here. The factory runs when the
     * container resolves the set, fetches the Context dependency (declared required, so the
     * container must supply it) and lets the extractor derive the version from that Context.
     */
    fun buildContextComponent(
        name: String,
        callback: LibraryVersionComponent.VersionExtractor<Context>,
    ): Component<*> {
        val builder = Component.intoSetBuilder(LibraryVersion::class.java)
        builder.add(Dependency.required(Context::class.java))
        builder.factory { container -> LibraryVersion.create(name, callback.extract(container.get(Context::class.java))) }
        return builder.build()
    }

    /**
     * Same set contribution as buildContextComponent, but the LibraryVersion is created eagerly
     * from the two strings, and the factory returns that one instance on every resolution.
     */
    fun buildStringComponent(
        name: String,
        value: String,
    ): Component<*> {
        val component = LibraryVersion.create(name, value)
        val builder = Component.intoSetBuilder(LibraryVersion::class.java)
        builder.factory { component }
        return builder.build()
    }

    /**
     * Fills the purchase dialog's price area from looked-up products. When novice is null it
     * returns without touching any view, so it can be called before products load and again once
     * they arrive. An offer whose type is "freeTrial" selects trial mode, which hides the plan
     * chooser and shows the trial text; any other offer, or none, selects priced mode. When
     * discount is present, its price is shown as the old price.
     */
    fun bindPrices(
        context: Context,
        binding: DialogVipBuyBinding,
        sku: String,
        novice: Product?,
        discount: Product?,
    ) {
        if (novice == null) return
        // A null offer makes the ?. chain yield null, which never equals "freeTrial", so products
        // without an offer fall through to priced mode.
        val isFreeTrialText = novice.offer?.type == "freeTrial"
        val tvTitle = binding.tvVipDialogTitle
        val tvContinue = binding.tvSubContinueVipDialog
        val tvFreeTrial = binding.tvVipBuyFirstFreePriceVipDialog
        val grArea = binding.clSubChooseVipDialog
        if (isFreeTrialText) {
            grArea.visibility = View.GONE
            tvFreeTrial.visibility = View.VISIBLE
            tvTitle.setText(R.string.str_embrave_and_sub_text_1)
            // Trial length for the continue text: the offer's cycle converted to days, with
            // cycleCount falling back to DEFAULT_VALUE. Any exception from the conversion is
            // printed and replaced by an empty string, so the dialog still opens.
            val price =
                try {
                    val fc =
                        novice.offer?.cycleUnit?.toDays(novice.offer?.cycleCount ?: DEFAULT_VALUE)
                    fc.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            // The format receives a single argument, the day count computed above.
            val contentText =
                String.format(
                    context.resources.getString(R.string.str_free_trial_model),
                    price,
                )
            tvContinue.text = contentText
            if (discount != null) {
                val times = context.resources.getString(R.string.str_after_trial)
                // The after-trial format takes three arguments in this order: the period name for
                // sku, the old (discount) price and the current (novice) price.
                val priceText =
                    String.format(
                        times,
                        AppUtils.getPeriodName(context, sku),
                        discount.price,
                        novice.price,
                    )
                // Strikes through the old price inside the formatted text. The span starts at the
                // first occurrence of discount.price and covers its length; for example, "$9.99"
                // found at index 12 gives a span from 12 to 17.
                val stringBuilder = SpannableStringBuilder(priceText)
                val strikethroughSpan = StrikethroughSpan()
                stringBuilder.setSpan(
                    strikethroughSpan,
                    priceText.indexOf(discount.price),
                    priceText.indexOf(discount.price) + discount.price.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE,
                )
                tvFreeTrial.text = stringBuilder
            } else {
                // Without an old price, the middle argument is an empty string and the period name
                // comes from yearProductId15 rather than from sku.
                val times = context.resources.getString(R.string.str_after_trial)
                val priceText = String.format(times, AppUtils.getPeriodName(context, AppUtils.yearProductId15), "", novice.price)
                tvFreeTrial.text = priceText
            }
        } else {
            // Priced mode: the chooser is visible, the trial line hidden, the button reads
            // continue, the plan title comes from sku and the current price from novice.
            grArea.visibility = View.VISIBLE
            tvFreeTrial.visibility = View.GONE
            tvContinue.setText(R.string.str_continue)
            tvTitle.setText(R.string.str_useup_description_unlimited_all)
            val title = AppUtils.getVipPeriodName(context, sku)
            binding.tvSubChooseTitleVipDialog.text = title
            binding.tvSubChooseNowPriceVipDialog.text = novice.price
            // With no discount product, the old-price view is hidden with GONE rather than left
            // blank, so it takes no layout space.
            if (discount != null) {
                binding.tvSubChooseOldPriceVipDialog.visibility = View.VISIBLE
                binding.tvSubChooseOldPriceVipDialog.text = discount.price
            } else {
                binding.tvSubChooseOldPriceVipDialog.visibility = View.GONE
            }
        }
    }

    /**
     * Wraps an element serializer into a serializer for List<T>.
     */
    fun <T> createListSerializer(elementSerializer: kotlinx.serialization.KSerializer<T>) =
        kotlinx.serialization.builtins.ListSerializer(elementSerializer)

    /**
     * Dismisses only when context is an Activity that is not finishing and the dialog is currently
     * showing. Any non-Activity context, such as an application context, makes this a no-op. A
     * dismiss that still throws is logged and not rethrown, so callers running during teardown do
     * not crash.
     */
    fun dismissDialogFromContext(context: Context?, dialog: Dialog?) {
        if (context != null && context is android.app.Activity &&
            !context.isFinishing &&
            dialog != null &&
            dialog.isShowing
        ) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                AppLog.d("u1", e.toString())
            }
        }
    }

    /**
     * Activity-typed variant of dismissDialogFromContext with the same checks, exposed as a static
     * method for Java callers.
     */
    @JvmStatic
    fun dismissDialogSafely(activity: Activity?, dialog: Dialog?) {
        if (activity != null &&
            !activity.isFinishing &&
            dialog != null &&
            dialog.isShowing
        ) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                AppLog.d("u1", e.toString())
            }
        }
    }

    /**
     * Asks each parser in list order for the buffer's image type and returns the first answer
     * other than UNKNOWN. The sequence is lazy, so parsers after the first match are never called.
     * A null buffer or an empty parser list gives UNKNOWN. The same buffer object is handed to
     * every parser with no rewinding between them.
     */
    @Throws(IOException::class) fun getImageTypeFromBuffer(
        parsers: List<ImageHeaderParser>,
        buffer: ByteBuffer?,
    ): ImageHeaderParser.ImageType {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN
        }
        val size = parsers.size
        return (0 until size).asSequence()
            .map { parsers[it].getType(buffer) }
            .firstOrNull { it != ImageHeaderParser.ImageType.UNKNOWN }
            ?: ImageHeaderParser.ImageType.UNKNOWN
    }

    /**
     * Same first-match search as getImageTypeFromBuffer, but over a stream that each parser
     * consumes while reading headers. The stream is marked once and reset after every parser, so
     * each parser starts reading from the same position.
     */
    @Throws(IOException::class)
    fun getImageType(
        parsers: List<ImageHeaderParser>,
        `is`: InputStream?,
        byteArrayPool: ArrayPool,
    ): ImageHeaderParser.ImageType {
        if (`is` == null) {
            return ImageHeaderParser.ImageType.UNKNOWN
        }
        var stream: InputStream = `is`
        // reset needs mark support. A stream without it is wrapped in a buffered stream backed by
        // the Glide byte-array pool, and from then on parsers read the wrapper.
        if (!stream.markSupported()) {
            stream = RecyclableBufferedInputStream(stream, byteArrayPool)
        }
        // The read limit is MARK_POSITION, 5 × 1024 × 1024 = 5,242,880 bytes. A parser may read up
        // to that many bytes and the following reset still returns to the mark.
        stream.mark(MARK_POSITION)
        return parsers.asSequence()
            .map {
                try {
                    it.getType(stream)
                } finally {
                    stream.reset()
                }
            }
            .firstOrNull { it != ImageHeaderParser.ImageType.UNKNOWN }
            ?: ImageHeaderParser.ImageType.UNKNOWN
    }

    /**
     * Orientation counterpart of getImageType, with the same wrapping, mark and per-parser reset.
     * UNKNOWN_ORIENTATION is the "keep looking" sentinel and also the result for a null stream or
     * when no parser knows the orientation. The array pool is also passed through to each parser.
     */
    @Throws(IOException::class)
    fun getOrientation(
        parsers: List<ImageHeaderParser>,
        `is`: InputStream?,
        byteArrayPool: ArrayPool,
    ): Int {
        if (`is` == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION
        }
        var stream: InputStream = `is`
        if (!stream.markSupported()) {
            stream = RecyclableBufferedInputStream(stream, byteArrayPool)
        }
        stream.mark(MARK_POSITION)
        return parsers.asSequence()
            .map {
                try {
                    it.getOrientation(stream, byteArrayPool)
                } finally {
                    stream.reset()
                }
            }
            .firstOrNull { it != ImageHeaderParser.UNKNOWN_ORIENTATION }
            ?: ImageHeaderParser.UNKNOWN_ORIENTATION
    }

    /**
     * Returns the ApiService produced by the shared RetrofitClient factory; which instance comes
     * back is decided there.
     */
    fun getApiService(): ApiService {
        return com.sysalor.net.RetrofitClient.getService<ApiService>()
    }

    /**
     * True only for content-scheme URIs whose authority is exactly MediaStore's. File URIs, other
     * providers and null all return false.
     */
    fun isMediaUri(uri: Uri?): Boolean {
        return uri != null && (ContentResolver.SCHEME_CONTENT == uri.scheme) &&
            MediaStore.AUTHORITY == uri.authority
    }

    /**
     * Returns a serializer that accepts null. If the descriptor already reports nullable, it is
     * not wrapped again and the unchecked cast only widens the type parameter; otherwise the
     * builtin nullable wrapper is added.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> nullableSerializer(serializer: kotlinx.serialization.KSerializer<T>): kotlinx.serialization.KSerializer<T?> =
        if (!serializer.descriptor.isNullable) {
            serializer.nullable
        } else {
            serializer as kotlinx.serialization.KSerializer<T?>
        }

    /**
     * Rounds half-up to two places, starting from the exact binary value of the double.
     * BigDecimal(2.675) is 2.67499999…, so the result is 2.67, not 2.68.
     */
    fun roundToTwoDecimals(value: Double): Double {
        return BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    // Sums the elevations of all ancestor views and pushes the total into the drawable
    fun updateParentElevation(view: View, drawable: MaterialShapeDrawable) {
        // Nothing is computed unless the drawable's elevation overlay is enabled.
        if (drawable.isElevationOverlayEnabled) {
            var parent: ViewParent? = view.parent
            var elevation = 0.0f
            // The walk adds each ancestor's elevation and stops at the first parent that is not a
            // View. For example, ancestors at 2f and 4f give 6f. The drawable is written only when
            // the total differs from its stored value.
            while (parent is View) {
                elevation += ViewCompat.getElevation(parent)
                parent = parent.parent
            }
            if (drawable.parentAbsoluteElevation != elevation) {
                drawable.parentAbsoluteElevation = elevation
            }
        }
    }

    /**
     * Read limit for mark in getImageType and getOrientation. As a property of the object, it is
     * initialised with the object before any of its functions can run, so declaring it after its
     * users is harmless.
     */
    private val MARK_POSITION: Int = 5 * 1024 * 1024
    /**
     * 1 selects cut corners; 0 and every other value select rounded corners, so unexpected values
     * never fail.
     */
    fun selectProvider(forceInt: Int): com.google.android.material.shape.CornerTreatment = when (forceInt) {
        0 -> RoundedCornerTreatment()
        1 -> CutCornerTreatment()
        else -> RoundedCornerTreatment()
    }

    /**
     * Formats x as an unsigned 64-bit number in the given radix, which must be 2 to 36 or the
     * precondition throws IllegalArgumentException. Zero and positive values use plain signed
     * formatting. Only a negative x, whose unsigned value is 2^63 or more, takes the manual path,
     * which fills a 64-character buffer from its end; 64 suffices because radix 2 is the longest
     * case.
     */
    fun unsignedLongToString(radix: Int, x: Long): String {
        Preconditions.checkArgument(
            radix >= Character.MIN_RADIX && radix <= Character.MAX_RADIX,
            "radix (%s) must be between Character.MIN_RADIX and Character.MAX_RADIX", radix
        )
        if (x == 0L) {
            return "0"
        }
        if (x > 0) {
            return java.lang.Long.toString(x, radix)
        } else {
            val buf = CharArray(64)
            var i = buf.size
            val mask = radix - 1
            // mask is radix − 1, and radix & mask is zero only for powers of two: 16 & 15 = 0, but
            // 10 & 9 = 8.
            if ((radix and mask) == 0) { // Radix is a power of two so we can avoid division.
                val shift = Integer.numberOfTrailingZeros(radix)
                var number = x
                // Emits the low digit, then shifts right with ushr so the sign bit does not smear
                // in. For x = −1 and radix 16, each of the 16 steps emits 'f', giving
                // "ffffffffffffffff".
                do {
                    buf[--i] = Character.forDigit(number.toInt() and mask, radix)
                    number = number ushr shift
                } while (number != 0L)
            } else {
                // Separate off the last digit using unsigned division. That will leave a number
                // that is nonnegative as a signed integer.
                var q: Long
                if ((radix and 1) == 0) {
                    // radix is even, so halving both operands keeps the quotient
                    q = (x ushr 1) / (radix ushr 1).toLong()
                } else {
                    // An odd radix, such as 3, has no halving shortcut, so the full unsigned
                    // division is used.
                    q = divideUnsigned(x, radix.toLong())
                }
                val radixLong = radix.toLong()
                // Example for radix 10 and x = −1 (2^64 − 1): q = (2^63 − 1) / 5 =
                // 1844674407370955161, and the last digit is x − q·10 = 5 (the product wraps, but
                // the difference is exact). The loop then yields "18446744073709551615".
                buf[--i] = Character.forDigit((x - q * radixLong).toInt(), radix)
                // From here q is nonnegative as a signed value, so signed % and / give unsigned
                // results; digits are prepended until q reaches zero.
                while (q > 0) {
                    buf[--i] = Character.forDigit((q % radixLong).toInt(), radix)
                    q /= radixLong
                }
            }
            // Generate string
            return String(buf, i, buf.size - i)
        }
    }

    /**
     * Shortcut for a flatMap-like subscription whose upstream is a Callable yielding at most one
     * value. It returns true when it has fully handled the observer (source is Callable) and false
     * when the caller must subscribe normally. The source value is read synchronously. A null
     * value completes the observer and a thrown error is sent to it. Otherwise the mapped source
     * is either read at once, if it too is Callable, or subscribed directly.
     */
    fun trySubscribeScalar(
        observer: Observer<Any?>,
        mapper: Function<Any?, Any?>,
        source: ObservableSource<Any?>,
    ): Boolean {
        if (source is Callable<*>) {
            val value =
                try {
                    source.call()
                } catch (e: Throwable) {
                    // throwIfFatal rethrows errors such as VirtualMachineError instead of passing
                    // them to the observer. Everything else goes to EmptyDisposable.error, which
                    // calls onSubscribe then onError, and true is returned because the observer
                    // has been served.
                    io.reactivex.exceptions.Exceptions.throwIfFatal(e)
                    EmptyDisposable.error(e, observer)
                    return true
                }
            // A Callable source returning null counts as empty: the observer gets onSubscribe and
            // onComplete, and the mapper is never called.
            if (value == null) {
                EmptyDisposable.complete(observer)
                return true
            }
            val mappedSource: ObservableSource<Any?> =
                try {
                    val mapped = mapper.apply(value)
                    // A mapper that returns null is turned into a NullPointerException here, which
                    // the catch below reports through onError.
                    ObjectHelper.requireNonNull(mapped, "The mapper returned a null ObservableSource")
                    @Suppress("UNCHECKED_CAST")
                    mapped as ObservableSource<Any?>
                } catch (e: Throwable) {
                    io.reactivex.exceptions.Exceptions.throwIfFatal(e)
                    EmptyDisposable.error(e, observer)
                    return true
                }
            // Second-level shortcut. When the mapped source is also Callable, its value is read
            // now: null completes the observer, and any other value is emitted through a
            // ScalarDisposable.
            if (mappedSource is Callable<*>) {
                val scalar =
                    try {
                        mappedSource.call()
                    } catch (e: Throwable) {
                        io.reactivex.exceptions.Exceptions.throwIfFatal(e)
                        EmptyDisposable.error(e, observer)
                        return true
                    }
                if (scalar == null) {
                    EmptyDisposable.complete(observer)
                    return true
                }
                val disposable = ObservableScalarXMap.ScalarDisposable<Any?>(observer, scalar)
                // onSubscribe must come before run(), because run emits onNext and onComplete and
                // the observer contract requires onSubscribe first. run emits only while the
                // disposable is still in its start state, so an observer that disposes inside
                // onSubscribe receives nothing.
                observer.onSubscribe(disposable)
                disposable.run()
            } else {
                mappedSource.subscribe(observer)
            }
            return true
        }
        return false
    }

    /**
     * Flipping the sign bit maps unsigned order onto signed order: 0 becomes Long.MIN_VALUE and −1
     * (2^64 − 1) becomes Long.MAX_VALUE, so compareUnsigned(−1, 0) is positive.
     */
    fun compareUnsigned(a: Long, b: Long): Int {
        return java.lang.Long.compare(a xor Long.MIN_VALUE, b xor Long.MIN_VALUE)
    }

    /**
     * Unsigned remainder without wider arithmetic. A divisor that is negative as a signed long is
     * at least 2^63, so the unsigned quotient can only be 0 or 1, and the remainder is either the
     * dividend or dividend − divisor.
     */
    fun remainderUnsigned(dividend: Long, divisor: Long): Long {
        if (divisor < 0) { // signed comparison
            if (compareUnsigned(dividend, divisor) < 0) {
                // dividend < divisor
                return dividend
            } else {
                return dividend - divisor
            }
        }

        // Both operands are nonnegative as signed values, so signed % gives the same answer.
        if (dividend >= 0) { // signed comparison
            return dividend % divisor
        }

        // Approximate the quotient and remainder
        val quotient = (dividend ushr 1) / divisor shl 1
        // The quotient above is ((dividend ushr 1) / divisor) shl 1, since / binds tighter than
        // infix shl. Halving makes the dividend nonnegative, so signed division applies. Doubling
        // gives the true quotient or one less, which leaves rem below 2·divisor. For dividend −1
        // and divisor 10, rem is 15, and the single correction gives 5.
        val rem = dividend - quotient * divisor

        // Correct the approximation
        return rem - if (compareUnsigned(rem, divisor) < 0) 0L else divisor
    }

    /**
     * Unsigned division using the same three cases as remainderUnsigned. A divisor of 2^63 or more
     * gives 0 or 1 directly; for example, divideUnsigned(−1, −2) is 1 because 2^64 − 1 ≥ 2^64 − 2.
     * unsignedLongToString calls it for odd radices.
     */
    fun divideUnsigned(dividend: Long, divisor: Long): Long {
        if (divisor < 0) { // signed comparison
            if (compareUnsigned(dividend, divisor) < 0) {
                // dividend < divisor
                return 0
            } else {
                return 1L
            }
        }

        // Both operands are nonnegative as signed values, so signed division matches.
        if (dividend >= 0) { // signed comparison
            return dividend / divisor
        }

        // Approximate the quotient, then compute remainder.
        var quotient = (dividend ushr 1) / divisor shl 1
        // Example: for dividend −1 (2^64 − 1) and divisor 10, the approximate quotient is
        // 1844674407370955160 and rem is 15. Since 15 ≥ 10, the quotient becomes
        // 1844674407370955161, the exact unsigned result. A zero divisor throws
        // ArithmeticException from the signed division.
        val rem = dividend - quotient * divisor

        // Unsigned comparison to determine whether rem >= divisor.
        if (compareUnsigned(rem, divisor) >= 0) {
            // Correct for a truncated quotient
            quotient++
        }

        return quotient
    }

    /**
     * Shows the five-star rating dialog; a null context does nothing. With check true it appears
     * at most once per calendar day. The stored "shared_pref_rate_us_dialog_time" is compared with
     * today as yyyyMMdd, and on a new day the date is saved and the times counter set to 1 before
     * showing. With check false the dialog is shown and nothing is recorded.
     */
    fun showRateUsDialog(context: Context?, check: Boolean) {
        context ?: return
        if (check) {
            val rateUsDialogTime = CommonUtils.getStringPref(context, "shared_pref_rate_us_dialog_time")
            // The pattern yields only digits, so the fixed locale just keeps the stored key
            // stable; the day itself follows the device's default time zone.
            val nowDialogTime = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
            if (nowDialogTime == rateUsDialogTime) {
                return
            }
            CommonUtils.saveString(context, "shared_pref_rate_us_dialog_time", nowDialogTime)
            CommonUtils.saveInt(context, 1, "shared_pref_rate_us_dialog_times")
        }
        // The binding is assembled by hand. Each star is looked up by id, and a missing one throws
        // a NullPointerException naming the resource, as in every builder below. The root is cast
        // to FrameLayout, so the layout's root must be one.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_evaluate, null, false)
        val ivStar01 = ViewBindings.findChildViewById<ImageView>(view, R.id.ivStar01)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivStar01)
            )
        val ivStar02 = ViewBindings.findChildViewById<ImageView>(view, R.id.ivStar02)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivStar02)
            )
        val ivStar03 = ViewBindings.findChildViewById<ImageView>(view, R.id.ivStar03)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivStar03)
            )
        val ivStar04 = ViewBindings.findChildViewById<ImageView>(view, R.id.ivStar04)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivStar04)
            )
        val ivStar05 = ViewBindings.findChildViewById<ImageView>(view, R.id.ivStar05)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivStar05)
            )
        val rootView = view as FrameLayout
        val binding = DialogEvaluateBinding(rootView, ivStar01, ivStar02, ivStar03, ivStar04, ivStar05)
        val dialog: Dialog = FeedbackDialog(context, rootView)
        // One listener instance, given the binding, dialog and context, is attached to all five
        // stars.
        val clickListener =
            ChipDialogListener(binding, dialog, context, 5)
        ivStar01.setOnClickListener(clickListener)
        ivStar02.setOnClickListener(clickListener)
        ivStar03.setOnClickListener(clickListener)
        ivStar04.setOnClickListener(clickListener)
        ivStar05.setOnClickListener(clickListener)
        dialog.show()
        // Logged only after show() returns.
        Analytics.getInstance(context).logEvent("dialog_rate_use_show", " 评分弹窗出现")
    }

    /**
     * Decides whether this call shows a reward prompt, and which kind. A "reward_times" counter is
     * reset to 0 on the first call of each day and then incremented. Only the first call, the
     * secondShowTimes-th and the rewardLimit-th call of a day go on. When a prompt is shown, the
     * caller's dialog is dismissed first. The rewarded-interstitial prompt is used when that ad is
     * loaded and a further flag holds; otherwise the plain rewarded one under the same flag;
     * otherwise a load-failure toast.
     */
    fun showRewardDialog(activity: AppCompatActivity?, dialog: Dialog?) {
        // Unlike showRateUsDialog, this day key uses the default locale.
        val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        val date = CommonUtils.getStringPref(activity, "reward_date")
        if (today != date) {
            CommonUtils.saveString(activity, "reward_date", today)
            CommonUtils.saveInt(activity, 0, "reward_times")
        }
        // The counter is read back directly from the "video_download_info" preferences. A null
        // activity reads as 0, so the count becomes 1.
        var times =
            activity?.getSharedPreferences("video_download_info", Context.MODE_PRIVATE)
                ?.getInt("reward_times", 0) ?: 0
        times += 1
        CommonUtils.saveInt(activity, times, "reward_times")
        // Gate example: with secondShowTimes 3 and rewardLimit 5, calls 1, 3 and 5 of the day
        // continue. Call 6 logs its event and returns, and calls 2, 4, 7 and later return
        // silently. The counter is already saved, so skipped calls still count.
        if (times != 1 && times != AdIntervalConfig.secondShowTimes) {
            val limitCount = AdIntervalConfig.rewardLimit
            if (times != limitCount) {
                if (times == limitCount + 1) {
                    Analytics.getInstance(activity).logEvent(
                        "本日激励次数试用完毕",
                        "本日激励次数试用完毕",
                    )
                }
                return
            }
        }
        // The counter is incremented before these checks, so a call that ends in the toast below
        // also uses up a count.
        if (RewardedInterstitialManager.getInstance().loaded &&
            com.bumptech.glide.c_2.f
        ) {
            // Rewarded-interstitial prompt. After the caller's dialog is dismissed, a null or
            // finishing activity stops here, so no window is added to an activity that is going
            // away.
            dismissDialogSafely(activity, dialog)
            if (activity == null || activity.isFinishing) return
            val rewardedView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_reward_interstitial_ads, null, false)
            val ivDialogRewardInterstitialAdsBack =
                ViewBindings.findChildViewById<AppCompatImageButton>(
                    rewardedView,
                    R.id.ivDialogRewardInterstitialAdsBack,
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        rewardedView.resources.getResourceName(R.id.ivDialogRewardInterstitialAdsBack)
                )
            val rlRewardInterstitialAdsContinue =
                ViewBindings.findChildViewById<LinearLayout>(
                    rewardedView,
                    R.id.rlRewardInterstitialAdsContinue,
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        rewardedView.resources.getResourceName(R.id.rlRewardInterstitialAdsContinue)
                )
            val tvDialogRewardInterstitialAdsInfo =
                ViewBindings.findChildViewById<RobotoRegularTextView>(
                    rewardedView,
                    R.id.tvDialogRewardInterstitialAdsInfo,
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        rewardedView.resources.getResourceName(R.id.tvDialogRewardInterstitialAdsInfo)
                )
            val tvDialogRewardInterstitialAdsUnlock =
                ViewBindings.findChildViewById<RobotoBoldTextView>(
                    rewardedView,
                    R.id.tvDialogRewardInterstitialAdsUnlock,
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        rewardedView.resources.getResourceName(R.id.tvDialogRewardInterstitialAdsUnlock)
                )
            val rootView = rewardedView as LinearLayout
            val binding =
                DialogRewardInterstitialAdsBinding(
                    rootView,
                    ivDialogRewardInterstitialAdsBack,
                    rlRewardInterstitialAdsContinue,
                    tvDialogRewardInterstitialAdsInfo,
                    tvDialogRewardInterstitialAdsUnlock,
                )
            val rewardedDialog = FeedbackDialog(activity, rootView)
            ivDialogRewardInterstitialAdsBack.setOnClickListener(
                RewardDialogClickListener(activity, rewardedDialog, 4)
            )
            // The countdown starts before the dialog is shown. The continue listener and the
            // dismiss listener both receive this same timer instance.
            val timer: CountDownTimer = RewardTimer(activity, rewardedDialog, binding)
            timer.start()
            rlRewardInterstitialAdsContinue.setOnClickListener(
                ChipDialogListener(activity, rewardedDialog, timer, 3)
            )
            rewardedDialog.setOnDismissListener(com.vungle.ads.internal.presenter.CountdownDismissListener(timer, 1))
            // The info text is formatted with the "ad_unlock_count" preference: 1 by default, and
            // also 1 if reading the preferences throws.
            val adUnlockCount =
                try {
                    val sharedPreferences =
                        activity.getSharedPreferences(
                            "video_download_info",
                            Context.MODE_PRIVATE,
                        )
                    sharedPreferences.getInt("ad_unlock_count", 1)
                } catch (e: Exception) {
                    AppLog.d("SharedPrefUtils", e.toString())
                    1
                }
            tvDialogRewardInterstitialAdsInfo.text =
                String.format(
                    activity.resources.getString(R.string.string_free_unlock_text),
                    adUnlockCount,
                )
            // Tapping outside cancels the prompt.
            rewardedDialog.setCanceledOnTouchOutside(true)
            Analytics.getInstance(activity)
                .logEvent("激励弹窗出现", "激励弹窗出现")
            rewardedDialog.show()
        } else if (RewardedAdManager.getInstance().loaded &&
            com.bumptech.glide.c_2.f
        ) {
            // Plain rewarded prompt. Only a null activity stops it here; a finishing one is not
            // checked. Back and continue both use RewardDialogClickListener, told apart by the
            // last argument, 2 or 3.
            dismissDialogSafely(activity, dialog)
            activity ?: return
            val rewardedView =
                LayoutInflater.from(activity).inflate(
                    R.layout.dialog_reward_common_ads,
                    null,
                    false,
                )
            val ivDialogRewardCommonAdsBack =
                ViewBindings.findChildViewById<AppCompatImageButton>(
                    rewardedView,
                    R.id.ivDialogRewardCommonAdsBack,
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        rewardedView.resources.getResourceName(R.id.ivDialogRewardCommonAdsBack)
                )
            val rlRewardCommonAdsContinue =
                ViewBindings.findChildViewById<LinearLayout>(
                    rewardedView,
                    R.id.rlRewardCommonAdsContinue,
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        rewardedView.resources.getResourceName(R.id.rlRewardCommonAdsContinue)
                )
            val rewardedDialog = FeedbackDialog(activity, rewardedView as LinearLayout)
            ivDialogRewardCommonAdsBack.setOnClickListener(
                RewardDialogClickListener(activity, rewardedDialog, 2)
            )
            rlRewardCommonAdsContinue.setOnClickListener(
                RewardDialogClickListener(activity, rewardedDialog, 3)
            )
            rewardedDialog.setCanceledOnTouchOutside(true)
            Analytics.getInstance(activity)
                .logEvent("激励弹窗出现", "激励弹窗出现")
            rewardedDialog.show()
        } else {
            // Neither ad is ready, so only a toast is shown and the caller's dialog stays open.
            DebugLogger.instance.showToast(R.string.string_ad_load_fail_toast)
        }
    }

    /**
     * Confirmation dialog when leaving an editor; a null context does nothing. The title and
     * content views are only checked for presence and are not kept. "No" gets a
     * MultiClickListener, and "Yes" gets an ExitDialogConfirmListener that also receives
     * exitListener, which may be null. fromType 1 logs the video event; any other value logs the
     * photo event.
     */
    fun showEditExitDialog(
        context: Context?,
        fromType: Int,
        exitListener: ExitListener?,
    ) {
        context ?: return
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_video_edit_exit, null, false)
        ViewBindings.findChildViewById<RobotoRegularTextView>(dialogView, R.id.tvDialogVideoEditExitContent)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvDialogVideoEditExitContent)
            )
        val tvDialogVideoEditExitNo =
            ViewBindings.findChildViewById<AppCompatButton>(dialogView, R.id.tvDialogVideoEditExitNo)
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        dialogView.resources.getResourceName(R.id.tvDialogVideoEditExitNo)
                )
        ViewBindings.findChildViewById<RobotoMediumTextView>(dialogView, R.id.tvDialogVideoEditExitTitle)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvDialogVideoEditExitTitle)
            )
        val tvDialogVideoEditExitYes =
            ViewBindings.findChildViewById<AppCompatButton>(
                dialogView,
                R.id.tvDialogVideoEditExitYes,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvDialogVideoEditExitYes)
            )
        val rootView =
            dialogView as ConstraintLayout
        val dialog = FeedbackDialog(context, rootView)
        tvDialogVideoEditExitNo.setOnClickListener(
            MultiClickListener(context, dialog, fromType, 3)
        )
        tvDialogVideoEditExitYes.setOnClickListener(
            ExitDialogConfirmListener(context, dialog, exitListener, fromType)
        )
        dialog.show()
        if (fromType == 1) {
            Analytics.getInstance(context)
                .logEvent("edit_video_exit_dialog_show", " 视频编辑询问弹窗出现")
        } else {
            Analytics.getInstance(context)
                .logEvent("edit_photo_exit_dialog_show", " 图片编辑询问弹窗出现")
        }
    }

    /**
     * Shows a loading dialog and returns it, so the caller can keep it for later calls and for
     * dismissal. With dialog null, a new one is built in the loading style, made cancelable and
     * shown inside apply. With an existing dialog, that same instance is shown again. A null
     * context returns null without touching the passed dialog.
     */
    fun showLoadingDialog(context: Context?, dialog: Dialog?): Dialog? {
        context ?: return null
        val loadingDialog =
            dialog ?: Dialog(context, R.style.loading_dialog_style).apply {
                setContentView(R.layout.dialog_loading)
                setCancelable(true)
                show()
            }
        // For a newly built dialog the argument was null, so this test is false and show is not
        // called twice.
        if (loadingDialog == dialog) {
            loadingDialog.show()
        }
        return loadingDialog
    }

    /**
     * Subscription purchase dialog; a null activity does nothing. It builds the binding by hand,
     * wires back, dismiss and continue, and logs where the user came from. It then chooses the
     * product id to offer and binds its prices, asking for a product reload when something needed
     * is not cached.
     */
    fun showVipBuyDialog(
        activity: AppCompatActivity?,
        fromTypeEnum: FromTypeEnum,
    ) {
        activity ?: return
        val dialogView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_vip_buy, null, false)
        val clSubChooseVipDialog =
            ViewBindings.findChildViewById<ConstraintLayout>(dialogView, R.id.clSubChooseVipDialog)
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        dialogView.resources.getResourceName(R.id.clSubChooseVipDialog)
                )
        val ivDialogVipBuyBack =
            ViewBindings.findChildViewById<AppCompatImageButton>(
                dialogView,
                R.id.ivDialogVipBuyBack,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.ivDialogVipBuyBack)
            )
        // Looked up only to fail early if the layout lacks it; the binding does not take this
        // view.
        ViewBindings.findChildViewById<ImageView>(
            dialogView,
            R.id.ivSubChooseVipDialog,
        ) ?: throw NullPointerException(
            "Missing required view with ID: " +
                dialogView.resources.getResourceName(R.id.ivSubChooseVipDialog)
        )
        val rlVipDialogContinue =
            ViewBindings.findChildViewById<RelativeLayout>(
                dialogView,
                R.id.rlVipDialogContinue,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.rlVipDialogContinue)
            )
        val tvSubChooseNowPriceVipDialog =
            ViewBindings.findChildViewById<RobotoBoldTextView>(
                dialogView,
                R.id.tvSubChooseNowPriceVipDialog,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvSubChooseNowPriceVipDialog)
            )
        val tvSubChooseOldPriceVipDialog =
            ViewBindings.findChildViewById<RobotoRegularTextView>(
                dialogView,
                R.id.tvSubChooseOldPriceVipDialog,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvSubChooseOldPriceVipDialog)
            )
        val tvSubChooseTitleVipDialog =
            ViewBindings.findChildViewById<RobotoBoldTextView>(
                dialogView,
                R.id.tvSubChooseTitleVipDialog,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvSubChooseTitleVipDialog)
            )
        // Presence check only, like the image view above; nothing here sets this view's
        // visibility.
        ViewBindings.findChildViewById<RobotoRegularTextView>(
            dialogView,
            R.id.tvSubContinueCancelVipDialog,
        ) ?: throw NullPointerException(
            "Missing required view with ID: " +
                dialogView.resources.getResourceName(R.id.tvSubContinueCancelVipDialog)
        )
        val tvSubContinueVipDialog =
            ViewBindings.findChildViewById<RobotoRegularTextView>(
                dialogView,
                R.id.tvSubContinueVipDialog,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvSubContinueVipDialog)
            )
        val tvVipBuyFirstFreePriceVipDialog =
            ViewBindings.findChildViewById<RobotoRegularTextView>(
                dialogView,
                R.id.tvVipBuyFirstFreePriceVipDialog,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvVipBuyFirstFreePriceVipDialog)
            )
        val tvVipDialogTips =
            ViewBindings.findChildViewById<RobotoRegularTextView>(
                dialogView,
                R.id.tvVipDialogTips,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvVipDialogTips)
            )
        val tvVipDialogTitle =
            ViewBindings.findChildViewById<RobotoRegularTextView>(
                dialogView,
                R.id.tvVipDialogTitle,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvVipDialogTitle)
            )
        val rootView = dialogView as LinearLayout
        val binding =
            DialogVipBuyBinding(
                rootView,
                clSubChooseVipDialog,
                ivDialogVipBuyBack,
                rlVipDialogContinue,
                tvSubChooseNowPriceVipDialog,
                tvSubChooseOldPriceVipDialog,
                tvSubChooseTitleVipDialog,
                tvSubContinueVipDialog,
                tvVipBuyFirstFreePriceVipDialog,
                tvVipDialogTips,
                tvVipDialogTitle,
            )
        val rewardedDialog = FeedbackDialog(activity, rootView)
        ivDialogVipBuyBack.setOnClickListener(
            RewardDialogClickListener(activity, rewardedDialog, 1)
        )
        rewardedDialog.setOnDismissListener(
            com.applovin.impl.mediation.debugger.ui.actions.g_2(activity, rewardedDialog, 1)
        )
        // HOME, VIDEO and PHOTO each log their own entry event; any other source logs nothing
        // here.
        when (fromTypeEnum) {
            FromTypeEnum.HOME -> {
                Analytics.getInstance(activity).logEvent(
                    "主页进入VIP页",
                    "主页进入VIP页",
                )
            }

            FromTypeEnum.VIDEO -> {
                Analytics.getInstance(activity).logEvent(
                    "视频进入VIP页",
                    "视频进入VIP页",
                )
            }

            FromTypeEnum.PHOTO -> {
                Analytics.getInstance(activity).logEvent(
                    "图片进入VIP页",
                    "图片进入VIP页",
                )
            }

            else -> {
            }
        }

        // The terms text gets a span over its whole length plus an underline. The underline is
        // EXCLUSIVE_INCLUSIVE, so text inserted at its end would also be underlined.
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(
            activity.resources.getText(R.string.string_vip_term_privacy)
        )
        stringBuilder.setSpan(
            PrivacyPolicyLinkSpan(activity),
            0,
            stringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        stringBuilder.setSpan(
            UnderlineSpan(),
            0,
            stringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
        )
        // LinkMovementMethod delivers taps to ClickableSpan objects in a TextView. append adds the
        // spanned text after whatever text the view already has.
        tvVipDialogTips.movementMethod = LinkMovementMethod.getInstance()
        tvVipDialogTips.append(stringBuilder)
        val skuGroup = Ref.ObjectRef<String>()
        skuGroup.element = AppUtils.weekProductId3
        // The period of the default product id is found by substring, checked in the order year,
        // month, week. An id containing none of them gives "", and because every string contains
        // "", the first candidate below then always matches.
        val skuType = if (AppUtils.weekProductIdDefault.contains("year")) {
            "year"
        } else if (AppUtils.weekProductIdDefault.contains("month")) {
            "month"
        } else if (AppUtils.weekProductIdDefault.contains("week")) {
            "week"
        } else {
            ""
        }
        // skuGroup starts as weekProductId3 and becomes the first of weekProductId3,
        // weekProductId5 and weekProductIdAlt whose id contains the period; if none does,
        // weekProductId3 stays. For example, with skuType "month" and only weekProductId5
        // containing "month", weekProductId5 is chosen.
        if (AppUtils.weekProductId3.contains(skuType)) {
            skuGroup.element = AppUtils.weekProductId3
        } else if (AppUtils.weekProductId5.contains(skuType)) {
            skuGroup.element = AppUtils.weekProductId5
        } else if (AppUtils.weekProductIdAlt.contains(skuType)) {
            skuGroup.element = AppUtils.weekProductIdAlt
        }
        // The old price is looked up only when a default id exists and the chosen id contains the
        // same period word.
        val discountProduct = Ref.ObjectRef<Product?>()
        if (AppUtils.weekProductIdDefault.isNotEmpty() &&
            skuGroup.element.contains(skuType)
        ) {
            discountProduct.element = GooglePurchaseUtil2.findProduct(AppUtils.weekProductIdDefault)
        }
        val novice = Ref.ObjectRef<Product?>()
        novice.element = GooglePurchaseUtil2.findProduct(skuGroup.element)
        // Called even when novice is null, in which case bindPrices returns without changing any
        // view.
        bindPrices(activity, binding, skuGroup.element, novice.element, discountProduct.element)
        // Products not loaded yet: reload them and rebind the prices afterwards
        if (novice.element == null ||
            (AppUtils.weekProductIdDefault.isNotEmpty() && skuGroup.element.contains(skuType) && discountProduct.element == null)
        ) {
            // The handler receives the same Ref holders that the continue listener below receives,
            // so anything it stores in them is what a later tap reads. The reload is requested
            // only when a needed product is missing: novice, or the old price when one is
            // expected.
            GooglePurchaseUtil2.initSkusPrice(
                activity,
                SubtitleSelectHandler(
                    novice,
                    skuGroup,
                    discountProduct,
                    activity,
                    binding,
                )
            )
        }
        // The listener captures skuGroup as a holder rather than a String, so it reads whatever id
        // the holder contains at tap time.
        rlVipDialogContinue.setOnClickListener(
            DialogActionListener(
                activity,
                fromTypeEnum,
                skuGroup,
                rewardedDialog,
                1,
            )
        )
        // Both events are logged every time this dialog is built.
        Analytics.getInstance(activity)
            .logEvent("remove_limit", "用户达到每天限制")
        Analytics.getInstance(activity)
            .logEvent("vip_reward_dialog_show", "订阅与激励广告页出现")
        rewardedDialog.setCanceledOnTouchOutside(true)
        rewardedDialog.show()
    }

    /**
     * Retention variant of the purchase dialog; a null activity does nothing. The offered product
     * is always emptyProductId, and no reload is requested, so prices come only from what
     * getProduct and findProduct return at build time.
     */
    fun showVipRetainDialog(
        activity: AppCompatActivity?,
        fromTypeEnum: Int,
        exitListener: ExitListener?,
    ) {
        activity ?: return
        val dialogView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_vip_retain_buy, null, false)
        val clSubChoose =
            ViewBindings.findChildViewById<ConstraintLayout>(dialogView, R.id.clSubChoose)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + dialogView.resources.getResourceName(R.id.clSubChoose)
                )
        val ivDialogVipRetainBuyBack =
            ViewBindings.findChildViewById<AppCompatImageButton>(
                dialogView,
                R.id.ivDialogVipRetainBuyBack,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.ivDialogVipRetainBuyBack)
            )
        // Presence check only; the image view is not kept.
        ViewBindings.findChildViewById<ImageView>(dialogView, R.id.ivSubChoose)
            ?: throw NullPointerException(
                "Missing required view with ID: " + dialogView.resources.getResourceName(R.id.ivSubChoose)
            )
        val rlVipRetailDialogContinue =
            ViewBindings.findChildViewById<RelativeLayout>(
                dialogView,
                R.id.rlVipRetailDialogContinue,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.rlVipRetailDialogContinue)
            )
        val tvSubChooseNowPrice =
            ViewBindings.findChildViewById<RobotoBoldTextView>(
                dialogView,
                R.id.tvSubChooseNowPrice,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvSubChooseNowPrice)
            )
        val tvSubChooseOldPrice =
            ViewBindings.findChildViewById<RobotoRegularTextView>(
                dialogView,
                R.id.tvSubChooseOldPrice,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvSubChooseOldPrice)
            )
        val tvSubChooseTitle =
            ViewBindings.findChildViewById<RobotoBoldTextView>(dialogView, R.id.tvSubChooseTitle)
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        dialogView.resources.getResourceName(R.id.tvSubChooseTitle)
                )
        // Presence check only; this text view is not kept.
        ViewBindings.findChildViewById<RobotoRegularTextView>(dialogView, R.id.tvSubContinue)
            ?: throw NullPointerException(
                "Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tvSubContinue)
            )
        val tvSubContinueCancel =
            ViewBindings.findChildViewById<RobotoRegularTextView>(
                dialogView,
                R.id.tvSubContinueCancel,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvSubContinueCancel)
            )
        val tvVipBuyFirstFreePrice =
            ViewBindings.findChildViewById<RobotoRegularTextView>(
                dialogView,
                R.id.tvVipBuyFirstFreePrice,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvVipBuyFirstFreePrice)
            )
        val tvVipRetailDialogTitle =
            ViewBindings.findChildViewById<RobotoBoldTextView>(
                dialogView,
                R.id.tvVipRetailDialogTitle,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    dialogView.resources.getResourceName(R.id.tvVipRetailDialogTitle)
            )
        val tvVipTips =
            ViewBindings.findChildViewById<RobotoRegularTextView>(dialogView, R.id.tvVipTips)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tvVipTips)
                )
        val rootView =
            dialogView as LinearLayout
        val rewardedDialog: Dialog = FeedbackDialog(activity, rootView)
        // Back passes exitListener and the dialog to its listener. Continue passes fromTypeEnum,
        // which here is a plain Int.
        ivDialogVipRetainBuyBack.setOnClickListener(
            ChipDialogListener(activity, rewardedDialog, exitListener, 6)
        )
        rlVipRetailDialogContinue.setOnClickListener(
            MultiClickListener(activity, fromTypeEnum, rewardedDialog, 4)
        )
        // The hint replaces the view's text first, so the terms span appended below always follows
        // it.
        tvVipTips.text =
            activity.resources.getString(R.string.vip_purchase_hint)

        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(
            activity.resources.getText(R.string.string_vip_term_privacy)
        )
        stringBuilder.setSpan(
            PrivacyPolicyTextSpan(activity),
            0,
            stringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        stringBuilder.setSpan(
            UnderlineSpan(),
            0,
            stringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
        )
        tvVipTips.movementMethod = LinkMovementMethod.getInstance()
        tvVipTips.append(stringBuilder)
        // The result is dereferenced without a null check, unlike findProduct's results elsewhere
        // in this object.
        val subNovice = GooglePurchaseUtil2.getProduct(AppUtils.emptyProductId)
        // Same year/month/week classification as in showVipBuyDialog. An empty result makes the
        // contains test below true for any id.
        val skuItem = if (AppUtils.weekProductIdDefault.contains("year")) {
            "year"
        } else if (AppUtils.weekProductIdDefault.contains("month")) {
            "month"
        } else if (AppUtils.weekProductIdDefault.contains("week")) {
            "week"
        } else {
            ""
        }
        val subDiscount =
            if (AppUtils.weekProductIdDefault.isNotEmpty() && AppUtils.emptyProductId.contains(skuItem)) {
                GooglePurchaseUtil2.findProduct(AppUtils.weekProductIdDefault)
            } else {
                null
            }
        // Trial mode hides the chooser and the tvSubContinueCancel line and shows the trial price.
        // It follows bindPrices' trial branch, except that the period name always comes from
        // emptyProductId, the title text differs, and no day count is set.
        if (subNovice.offer?.type == "freeTrial") {
            clSubChoose.visibility = View.GONE
            tvVipBuyFirstFreePrice.visibility = View.VISIBLE
            tvSubContinueCancel.visibility = View.GONE
            tvVipRetailDialogTitle.setText(R.string.google_vip_xy_retention_des_b)
            if (subDiscount != null) {
                val times = activity.resources.getString(R.string.str_after_trial)
                val priceText =
                    String.format(
                        times,
                        AppUtils.getPeriodName(activity, AppUtils.emptyProductId),
                        subDiscount.price,
                        subNovice.price,
                    )
                // Same strike-through as in bindPrices: the first occurrence of the old price in
                // the formatted text is struck.
                val stringBuilder = SpannableStringBuilder(priceText)
                val strikethroughSpan = StrikethroughSpan()
                stringBuilder.setSpan(
                    strikethroughSpan,
                    priceText.indexOf(subDiscount.price), priceText.indexOf(subDiscount.price) +
                        subDiscount.price.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE,
                )
                tvVipBuyFirstFreePrice.text = stringBuilder
            } else {
                val times = activity.resources.getString(R.string.str_after_trial)
                val priceText =
                    String.format(times, AppUtils.getPeriodName(activity, AppUtils.emptyProductId), "", subNovice.price)
                tvVipBuyFirstFreePrice.text = priceText
            }
        } else {
            // Priced mode shows the chooser with the current price, plus the old price when a
            // discount product exists; otherwise the old-price view is hidden.
            clSubChoose.visibility = View.VISIBLE
            tvVipBuyFirstFreePrice.visibility = View.GONE
            tvSubContinueCancel.visibility = View.VISIBLE
            tvVipRetailDialogTitle.setText(R.string.str_retain_description)
            tvSubChooseTitle.text = AppUtils.getVipPeriodName(activity, AppUtils.emptyProductId)
            tvSubChooseNowPrice.text = subNovice.price
            if (subDiscount != null) {
                tvSubChooseOldPrice.visibility = View.VISIBLE
                tvSubChooseOldPrice.text = subDiscount.price
            } else {
                tvSubChooseOldPrice.visibility = View.GONE
            }
        }
        Analytics.getInstance(activity)
            .logEvent("订阅挽留页出现", "订阅挽留页出现")
        // Tapping outside cancels the dialog. The retention event was logged just before this.
        rewardedDialog.setCanceledOnTouchOutside(true)
        rewardedDialog.show()
    }

}
