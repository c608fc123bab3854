/*
 * Supplies an abstract base that receives database results through onDatabaseEvent, plus static
 * helpers for deleting file trees, diagnosing view visibility, resolving theme colors, formatting
 * sizes, progression arithmetic and alpha blending. The helpers are independent of one another.
 * getProgressionLastElement relies on the private modulo pair below it, and formatFileSize hands
 * rounding to DialogUtils. The companion also holds three character tables and a nullable
 * string-array cache.
 */
package com.bumptech.glide

import android.graphics.Color
import android.view.View
import androidx.core.graphics.ColorUtils
import com.google.android.material.color.MaterialColors
import com.obsavel.libenjoydb.DbResult
import com.obsavel.libenjoydb.EnStoreMarker
import app.dialog.DialogUtils
import java.io.File
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException

/**
 * Description :定义基类属性和方法
 *
 */
abstract class CommonUtils : EnStoreMarker {
    abstract fun onDatabaseEvent(event: DbResult)

    companion object {
        const val ZERO = 0
        // Deletes depth first: a directory's children are removed before the directory itself. A
        // null argument returns at once, and a path that is neither a file nor a directory, such
        // as a missing one, is left alone. Results of delete are ignored, so partial failures go
        // unreported.
        fun deleteRecursively(file: File?) {
            val file2: File = file ?: return
            if (file2.isFile) {
                file2.delete()
            } else if (file2.isDirectory) {
                val files = file2.listFiles()
                if (files == null || files.isEmpty()) {
                    file2.delete()
                } else {
                    for (f in files) {
                        deleteRecursively(f)
                    }
                    file2.delete()
                }
            }
        }

        // Returns the first reason the view is not shown, checked in this order: not attached,
        // GONE, INVISIBLE, any other non-VISIBLE value, then zero alpha. Null means none of these
        // applies.
        fun getViewVisibilityReason(view: View): String? {
            if (!view.isAttachedToWindow) {
                return "notAttached"
            }
            if (view.visibility == View.GONE) {
                return "viewGone"
            }
            if (view.visibility == View.INVISIBLE) {
                return "viewInvisible"
            }
            if (view.visibility != View.VISIBLE) {
                return "viewNotVisible"
            }
            return if (view.alpha == 0.0f) {
                "viewAlphaZero"
            } else null
        }

        /**
         * 获取主题颜色
         */
        fun getThemeColor(view: View, colorAttr: Int): Int {
            // Resolves colorAttr from the view's theme. The class's canonical name is passed as
            // the label MaterialColors puts in its error when the attribute cannot be resolved.
            return MaterialColors.getColor(view.context, colorAttr, view.javaClass.canonicalName)
        }

        /**
         * 格式化文件大小
         */
        fun formatFileSize(fileSizeInByte: Long): String {
            // Uses binary units: 1536 bytes gives 1.5 before rounding and the suffix KB, and
            // 3145728 bytes gives 3.0 and MB. Anything under 1 MB, including zero and negatives,
            // is shown in KB.
            return when {
                fileSizeInByte >= 1024 * 1024 * 1024 -> DialogUtils.roundToTwoDecimals(fileSizeInByte * 1.0 / (1024 * 1024 * 1024) * 1.0).toString() + "GB"
                fileSizeInByte >= 1024 * 1024 -> DialogUtils.roundToTwoDecimals(fileSizeInByte * 1.0 / (1024 * 1024) * 1.0).toString() + "MB"
                else -> DialogUtils.roundToTwoDecimals(fileSizeInByte * 1.0 / 1024).toString() + "KB"
            }
        }

        /**
         * 计算从 start 到 end、按 step 递进的数列的最后一个元素
         * @param start 开始位置
         * @param end 结束位置
         * @param step 步长，不能为 0
         */
        fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
            when {
                // Finds the last value reached from start by step without passing end. For start
                // 1, end 10, step 3 it returns 10 - ((10 mod 3) - (1 mod 3)) mod 3 = 10. For end 9
                // it returns 9 - (0 - 1) mod 3 = 7. An empty progression returns end unchanged.
                step > 0 -> return if (start >= end) end else end - differenceModulo(
                    end, start,
                    step
                )
                // Mirror case for descending steps: start 10, end 1, step -4 gives 1 + ((10 mod 4)
                // - (1 mod 4)) mod 4 = 2, the last of 10, 6, 2.
                step < 0 -> return if (start <= end) end else end + differenceModulo(
                    start, end,
                    -step
                )
                else -> throw IllegalArgumentException("Step is zero.")
            }
        }

        private fun differenceModulo(a: Int, b: Int, c: Int): Int {
            // Gives (a - b) mod c in the range [0, c) without overflow, since both operands are
            // reduced before subtracting.
            return positiveModulo(positiveModulo(a, c) - positiveModulo(b, c), c)
        }

        private fun positiveModulo(a: Int, b: Int): Int {
            // Kotlin's % keeps the dividend's sign, so -1 % 3 is -1, and adding b maps it to 2.
            val mod = a % b
            return if (mod < 0) mod + b else mod
        }


        /**
        将 [color] 的透明度乘以 [alphaFactor] 后叠加到 [background] 上
         */
        fun blendColorWithAlpha(alphaFactor: Float, background: Int, color: Int): Int {
            // The color's alpha is scaled and rounded, e.g. alpha 200 with factor 0.5 becomes 100.
            // The result is then composited over background.
            return ColorUtils.compositeColors(
                ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alphaFactor).roundToInt()),
                background)
        }

        val charTableB =
            arrayOf<String>("8", "v", "j", "r", "2", "t", "o", "5", "b", "q")
        val charTableC =
            arrayOf<String>(
                "u",
                "t",
                "w",
                "6",
                "x",
                "c",
                "i",
                "7",
                "s",
                "a",
                "3",
                "f",
            )
        val charTableD = arrayOf<String>(
            "m", "1", "n", "3", "b", "7", "v", "9", "c", "0", "x", "2", "k", "8", "l", "j",
            "5", "g", "6", "h", "d", "y", "q", "i", "o", "a", "r", "s", "e", "u", "z"
        )

        // @JvmField exposes this as a plain static field to Java callers. It starts as null.
        @JvmField
        var cachedStrings: Array<String?>? = null
    }
}
