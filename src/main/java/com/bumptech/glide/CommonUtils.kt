package com.bumptech.glide

import android.graphics.Color
import android.view.View
import androidx.core.graphics.ColorUtils
import animatable.AnimatableKeyframeValue
import animatable.AnimatableScaleValue
import colors.ThemeColors
import com.google.firebase.messaging.s_2
import com.obsavel.libenjoydb.DbResult
import com.obsavel.libenjoydb.EnStoreMarker
import app.dialog.DialogUtils
import display.ScreenUtils
import java.io.File
import keyframe.KeyframesReader
import keyframe.ValueParsers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.o_2
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlin.reflect.u_2
import kotlinx.coroutines.b0_2
import kotlinx.coroutines.r_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.b1
import kotlinx.serialization.internal.f0_2
import kotlinx.serialization.internal.j1_2
import kotlinx.serialization.internal.q0_2
import kotlinx.serialization.internal.u0_2

/**
 * Description :定义基类属性和方法
 *
 */
abstract class CommonUtils : EnStoreMarker {
    abstract fun onDatabaseEvent(event: DbResult)

    companion object {
        const val ZERO = 0
        // Children are deleted first because File.delete() fails on a non-empty directory. When
        // listFiles() returns null, a direct delete is attempted. The delete results are not
        // checked.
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

        fun getViewVisibilityReason(view: View): String? {
            // Checks run in this order and the first reason found is returned. Null means the view
            // is attached, VISIBLE and not fully transparent. Only this view is inspected, not its
            // parents.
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
            return ThemeColors.getColor(view.context, colorAttr, view.javaClass.canonicalName)
        }

        /**
         * 格式化文件大小
         */
        fun formatFileSize(fileSizeInByte: Long): String {
            return when {
                // The thresholds are powers of 1024. Sizes under 1024 still show as KB, so 512
                // gives 0.5 before formatting and 5242880 gives 5 MB.
                fileSizeInByte >= 1024 * 1024 * 1024 -> DialogUtils.formatNumber(fileSizeInByte * 1.0 / (1024 * 1024 * 1024) * 1.0) + "GB"
                fileSizeInByte >= 1024 * 1024 -> DialogUtils.formatNumber(fileSizeInByte * 1.0 / (1024 * 1024) * 1.0) + "MB"
                else -> DialogUtils.formatNumber(fileSizeInByte * 1.0 / 1024) + "KB"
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
                // With start 0, end 10 and step 3, the last element is 10 - 1 = 9. With start 10,
                // end 0 and step -3, it is 0 + 1 = 1 (10, 7, 4, 1).
                step > 0 -> return if (start >= end) end else end - differenceModulo(
                    end, start,
                    step
                )
                step < 0 -> return if (start <= end) end else end + differenceModulo(
                    start, end,
                    -step
                )
                else -> throw IllegalArgumentException("Step is zero.")
            }
        }

        private fun differenceModulo(a: Int, b: Int, c: Int): Int {
            // Reducing each operand first keeps the subtraction within (-c, c), so it cannot
            // overflow.
            return positiveModulo(positiveModulo(a, c) - positiveModulo(b, c), c)
        }

        private fun positiveModulo(a: Int, b: Int): Int {
            // Kotlin's % keeps the dividend's sign, so -7 % 3 is -1, which is shifted to 2.
            val mod = a % b
            return if (mod < 0) mod + b else mod
        }


        /**
        将 [color] 的透明度乘以 [alphaFactor] 后叠加到 [background] 上
         */
        fun blendColorWithAlpha(alphaFactor: Float, background: Int, color: Int): Int {
            // Alpha 200 with factor 0.5 gives 100. The product must stay within 0..255, as
            // setAlphaComponent requires.
            return ColorUtils.compositeColors(
                ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alphaFactor).roundToInt()),
                background)
        }

        fun getSerializersForTypes(module: s_2, typeArguments: List<u_2>, failOnMissingTypeArgSerializer: Boolean): ArrayList<KSerializer<Any?>>? {

            // When true, the first missing serializer throws. Otherwise any missing one makes the
            // whole result null. mutableListOf creates an ArrayList, which lets the casts succeed.
            return if (failOnMissingTypeArgSerializer) {
                val m = typeArguments.mapTo(mutableListOf<KSerializer<Any?>>()) { getSerializerOrThrow(module, it) }
                m as ArrayList<KSerializer<Any?>>
            } else {
                val result: MutableList<KSerializer<Any?>> = mutableListOf()
                for (type in typeArguments) {
                    val serializer = AppUtils2.createSerializer(module, type, false) ?: return null
                    result.add(serializer);
                }
                result as ArrayList<KSerializer<Any?>>
            }
        }

        fun getSerializerOrThrow(module: s_2, type: u_2): KSerializer<Any?> = AppUtils2.createSerializer(module, type, true) ?:
        throw SerializationException(
            "Serializer for class '" + (u0_2.f(type) as kotlin.jvm.internal.f_2).b() +
                "' is not found.\nMark the class as @Serializable or provide the serializer explicitly."
        )


        /**
         * 为集合、键值对、三元组和数组等内置类型创建序列化器
         */
        fun createBuiltinSerializer(kClass: KClass<*>, type: List<u_2>, serializers: ArrayList<KSerializer<Any?>>): KSerializer<*>? {
            // serializers must hold as many entries as each branch reads: one for collections and
            // arrays, two for maps, Map.Entry and Pair, three for Triple. The array element class
            // is taken from type[0]. Other classes fall through to the lookup below.
            val result: KSerializer<*>? = when {
                kClass == Collection::class || kClass == List::class || kClass == List::class || kClass == ArrayList::class -> kotlinx.serialization.internal.d_2(serializers[0], 0)
                kClass == HashSet::class -> kotlinx.serialization.internal.d_2(serializers[0], 1)
                kClass == Set::class || kClass == Set::class || kClass == LinkedHashSet::class -> kotlinx.serialization.internal.d_2(serializers[0], 2)
                kClass == HashMap::class -> f0_2(serializers[0], serializers[1], 0)
                kClass == Map::class || kClass == Map::class || kClass == LinkedHashMap::class -> f0_2(serializers[0], serializers[1], 1)
                kClass == Map.Entry::class -> q0_2(serializers[0], serializers[1], 0)
                kClass == Pair::class -> q0_2(serializers[0], serializers[1], 1)
                kClass == Triple::class -> j1_2(serializers[0], serializers[1], serializers[2])
                org.slf4j.helpers.c_2.P(kClass).isArray -> {
                    val arrayKClass = (type[0] as o_2).c as KClass<Any>
                    b1(arrayKClass as kotlin.jvm.internal.f_2, serializers[0])
                }
                else -> null
            }
            return result ?: u0_2.d(kClass, *serializers.toTypedArray())

        }

        fun runWithSuspendResult(coroutine: kotlinx.coroutines.internal.q_2, receiver: kotlinx.coroutines.internal.q_2, block: (Any?, Any?) -> Any?): Any? {
            var result: Any? = try {
                // A throw from block is wrapped in r_2 and passed through U like any other result.
                // When U gives back an r_2, its a is rethrown.
                block(receiver, coroutine)
            } catch (e: Throwable) {
                r_2(false, e)
            }
            // COROUTINE_SUSPENDED from block is returned without calling U.
            if (result !== COROUTINE_SUSPENDED) {
                val state = coroutine.U(result)
                if (state === b0_2.e) {
                    return COROUTINE_SUSPENDED
                }
                result = if (state is r_2) throw state.a
                else b0_2.x(state)
            }
            return result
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

        @JvmField
        var cachedStrings: Array<String?>? = null

        // Rotation and opacity are read with factor 1f. Stroke width is always multiplied by
        // ScreenUtils.dpScale(), and scale is multiplied only when isDp is set.
        fun createRotationKeyframes(reader: com.airbnb.lottie.parser.moshi.c_2, composition: com.airbnb.lottie.j_2): AnimatableKeyframeValue {
            return AnimatableKeyframeValue(KeyframesReader.read(reader, composition, 1f, ValueParsers.rotation, false), 0)
        }

        fun createScaleAnimatable(reader: com.airbnb.lottie.parser.moshi.b, composition: com.airbnb.lottie.j_2, isDp: Boolean): AnimatableScaleValue {
            return AnimatableScaleValue(KeyframesReader.read(reader, composition, if (isDp) ScreenUtils.dpScale() else 1f, ValueParsers.scale, false))
        }

        fun createOpacityKeyframes(reader: com.airbnb.lottie.parser.moshi.c_2, composition: com.airbnb.lottie.j_2): AnimatableKeyframeValue {
            return AnimatableKeyframeValue(KeyframesReader.read(reader, composition, 1f, ValueParsers.opacity, false), 2)
        }

        fun createStrokeWidthKeyframes(reader: com.airbnb.lottie.parser.moshi.c_2, composition: com.airbnb.lottie.j_2): AnimatableKeyframeValue {
            return AnimatableKeyframeValue(KeyframesReader.read(reader, composition, ScreenUtils.dpScale(), ValueParsers.strokeWidth, true), 3)
        }
    }
}
