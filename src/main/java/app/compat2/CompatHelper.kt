/*
 * Implements many unrelated callback interfaces in one class, and only construct reads the
 * constructor's type value. It allocates and recycles bitmaps, builds collections, filters options
 * by their enabled flag, supplies a value holder and collapses repeated blocks in stack traces. It
 * also computes alpha and fit values for transitions, logs upload progress and replaces a global
 * helper on initialization. The companion adds path helpers over okio byte strings.
 */
package app.compat2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import app.crash.StackTraceTrimmer
import logging.AppLog
import app.di.InstanceProvider
import app.events.EventCallback
import app.filter.ItemFilter
import app.logging.AppHelpers
import app.model.ValueHolder
import app.options.Option
import app.sdk.SdkInitializer
import app.transition.AlphaEvaluator
import app.transition.AlphaResult
import app.transition.FitEvaluator
import app.transition.FitResult
import app.transition.TransitionMath
import app.util.AppUtils
import com.bumptech.glide.load.engine.bitmap_recycle.b
import com.bumptech.glide.load.resource.bitmap.o_2
import com.google.gson.internal.ObjectConstructor
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.utils.LogUtil
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import okio.ByteString
import okio.c0_2
import okio.internal.a_2
import okio.internal.e_2

class CompatHelper(val type: Int) : o_2, b, ObjectConstructor<Any>, InstanceProvider, SdkInitializer, ItemFilter,
    StackTraceTrimmer, UpProgressHandler, AlphaEvaluator, FitEvaluator, EventCallback {
    /**
     * Casts without checking, so an argument that is not an Option fails with an exception instead
     * of returning false.
     */
    override fun test(it: Any?): Boolean =
        (it as Option).enabled

    override fun a(
        width: Int,
        height: Int,
        config: Bitmap.Config
    ): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun construct(): Any {
        // Type 6 gets a sorted TreeSet, and every other value gets a ConcurrentHashMap.
        return when (type) {
            6 -> TreeSet<Any>()
            else -> ConcurrentHashMap<Any, Any>()
        }
    }

    override fun h() {
    }

    override fun l() {
    }

    override fun get(): Any {
        return ValueHolder(1)
    }

    /**
     * Keeps the latest index of each element. When an element reappears, the block from its
     * previous index up to now is compared with the block that starts here, and an exact match
     * counts as one more repeat.
     */
    override fun trimStackTrace(stackTraces: Array<StackTraceElement>): Array<StackTraceElement> {
        val elementCount = mutableMapOf<StackTraceElement, Int>()
        val compressedTrace = arrayOfNulls<StackTraceElement>(stackTraces.size)
        var cursor = 0
        // number of consecutive copies of the current repeated section, at most 10 are kept
        var repeats = 1
        var index = 0
        while (index < stackTraces.size) {
            val stack = stackTraces[index]
            val previousIndex = elementCount[stack]
            var nextIndex = index
            var hasRepeats = false
            if (previousIndex != null) {
                val distance = index - previousIndex
                // The block must fit in what is left of the array, so the comparison below never
                // reads past the end.
                hasRepeats = distance <= stackTraces.size - index
                if (hasRepeats) {
                    for (offset in 0 until distance) {
                        if (stackTraces[previousIndex + offset] != stackTraces[index + offset]) {
                            hasRepeats = false
                            break
                        }
                    }
                    if (hasRepeats) {
                        val repeatCount = index - previousIndex
                        // Counting the first occurrence, at most ten copies are kept. Example: 12
                        // copies of A,B (24 elements) trim to 10 copies (20 elements), and the
                        // last two blocks are skipped without being copied.
                        if (repeats < 10) {
                            System.arraycopy(stackTraces, index, compressedTrace, cursor, repeatCount)
                            cursor += repeatCount
                            repeats++
                        }
                        // Points at the block's last element, so the loop step lands just past the
                        // block.
                        nextIndex = index + repeatCount - 1
                    }
                }
            }
            // A non-repeating element is always kept, and it resets the copy counter.
            if (!hasRepeats) {
                compressedTrace[cursor++] = stackTraces[index]
                repeats = 1
            }
            // Only the first element of a matched block is re-recorded, because the loop jumps
            // over the rest.
            elementCount[stack] = index
            index = nextIndex + 1
        }
        val trimmedTrace = compressedTrace.copyOf(cursor)
        // The original array is returned unless something was dropped.
        if (trimmedTrace.size < stackTraces.size) {
            @Suppress("UNCHECKED_CAST")
            return trimmedTrace as Array<StackTraceElement>
        }
        return stackTraces
    }

    companion object {
        @JvmStatic
        fun isNotClassFile(path: c0_2): Boolean {
            // Takes the bytes after the last e_2.a, or else after the last e_2.b. If neither is
            // found, all bytes are used, except that a two-byte value with a non-null d() gives an
            // empty tail. The result is false only when that tail ends with .class, ignoring case.
            val bytes: ByteString = path.c
            var indexOf: Int = bytes.lastIndexOf(e_2.a)
            if (indexOf == -1) {
                indexOf = bytes.lastIndexOf(e_2.b)
            }
            val substring: ByteString =
                if (indexOf != -1) {
                    bytes.substring(indexOf + 1)
                } else {
                    if (path.d() != null && bytes.size == 2) {
                        ByteString.EMPTY
                    } else {
                        bytes
                    }
                }
            return !substring.utf8().endsWith(".class", true)
        }

        /** Removes the text of [child] from the front of [parent] and resolves the rest, with forward slashes, against a base path. */
        @JvmStatic
        fun resolvePath(
            parent: c0_2,
            child: c0_2,
        ): c0_2 {
            // If child is not a prefix of parent, the parent's full text is used.
            val joined: String = parent.c.utf8().removePrefix(child.c.utf8())
            return a_2.c.c(joined.replace('\\', '/'))
        }
    }

    /**
     * Ignores the context, and each call installs a new AppHelpers(17).
     */
    override fun initialize(context: Context) {
        LogUtil.e("SDK Init---AnalysisInit 初始化")
        AppUtils.appHelper = AppHelpers(17)
    }

    override fun c(bitmap: Bitmap, pool: b) {
    }

    override fun f(
        width: Int,
        height: Int,
        config: Bitmap.Config
    ): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun b(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun evaluateAlpha(fraction: Float, startFraction: Float, endFraction: Float): AlphaResult {
        // Passes 255 and 0 as the alpha endpoints. The result is paired with a fixed 255 and
        // false.
        val v: Int = TransitionMath.interpolateInt(255, startFraction, endFraction, 0, fraction)
        return AlphaResult(v, 255, false)
    }

    override fun j(y: Int) {
    }

    override fun evaluateFit(
        fraction: Float,
        startFraction: Float,
        endFraction: Float,
        startWidth: Float,
        startHeight: Float,
        endWidth: Float,
        endHeight: Float
    ): FitResult {
        // Both sides are scaled to one interpolated height, so each keeps its aspect ratio.
        // Example: a start of 100x200, an end of 300x400 and a height of 300 give scales 1.5 and
        // 0.75 and widths 150 and 225.
        val max: Float = TransitionMath.interpolate(startHeight, endHeight, startFraction, endFraction, fraction)
        return FitResult(
            max / startHeight,
            max / endHeight,
            startWidth * (max / startHeight),
            max,
            endWidth * (max / endHeight),
            max
        )
    }

    override fun isStartWider(result: FitResult): Boolean {
        return result.currentStartWidth > result.currentEndWidth
    }

    override fun insetBounds(rectF: RectF, fraction: Float, result: FitResult) {
        // Half the width gap between the scaled images is applied to each side and scaled by
        // fraction. With widths 150 and 225 and a fraction of 0.5, each edge moves in by 18.75.
        val inset: Float = abs(result.currentEndWidth - result.currentStartWidth) / 2.0f
        rectF.left += inset * fraction
        rectF.right -= inset * fraction
    }

    override fun progress(key: String, percent: Double) {
        AppLog.log("--------------UploadProgress---:" + key + ",====" + percent + "==== ")
    }
}
