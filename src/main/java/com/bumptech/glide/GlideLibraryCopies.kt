/*
 * Groups standalone helpers into four internal objects: serializer lookup for
 * kotlinx.serialization types, starting a coroutine and settling its result, reading Lottie
 * animation keyframes, awaiting a Play services Task, filling "{}" message templates, checking a
 * component dependency graph, listing the app's processes, centring a view by padding, and
 * clamping an int. None of the functions keeps state; each works only on its arguments and what
 * they lead to. The serializer helpers form a chain in which a list of type arguments becomes
 * serializers one at a time, and a missing one either ends the lookup with null or throws,
 * depending on a flag. The formatter hands each argument to a recursive renderer that tracks the
 * arrays it is inside.
 */
package com.bumptech.glide

import android.content.Context
import com.google.firebase.messaging.s_2
import encoding.SerialEncoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.u0_2
import remove.picture.video.watermark.watermarkremove.R
import android.view.View
import animatable.AnimatableKeyframeValue
import animatable.AnimatableScaleValue
import display.ScreenUtils
import keyframe.KeyframesReader
import keyframe.ValueParsers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.o_2
import kotlin.reflect.u_2
import kotlinx.coroutines.b0_2
import kotlinx.coroutines.r_2
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.b1
import kotlinx.serialization.internal.f0_2
import kotlinx.serialization.internal.j1_2
import kotlinx.serialization.internal.q0_2
import app.adapter.ImageAdapter
import com.google.android.gms.tasks.Task
import com.google.firebase.components.DependencyCycleException
import components.Component
import components.ComponentNode
import components.ProviderKey
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import android.app.ActivityManager
import android.util.AttributeSet
import android.util.TypedValue
import com.google.common.base.y
import com.google.firebase.sessions.p_2
import kotlinx.serialization.c_2
import kotlinx.serialization.h_2
import app.dialog.u1_2

/*
 * Copies of library internals (kotlinx-serialization and kotlinx-coroutines internals, Lottie's
 * keyframe parsers, Firebase component and session internals, SLF4J's message formatter,
 * kotlinx-coroutines-play-services' Task.await, Guava's checkArgument, the Doodle "androids"
 * styleable) that sat in AppUtils, CommonUtils, c_2 and f_2. Nothing in the app calls them and
 * they need the libraries' internal members, so they are kept here, out of the build
 * (tools/left-out.txt).
 */

/** Moved from AppUtils. */
internal object AppUtilsLibraryCopies {
        /**
         * Looks for a serializer for value's runtime class under the polymorphic base. The
         * subclass serializers registered for the base class are tried first, then the base
         * class's default provider, called with the value itself. Neither is tried unless value is
         * an instance of the base class.
         */
        fun findSubclassSerializer(baseSerializer: kotlinx.serialization.internal.b, encoder: SerialEncoder, value: Any): KSerializer<*> {
            val module: s_2 = encoder.getSerializersModule()
            val baseClass: KClass<*> = (baseSerializer as kotlinx.serialization.e_2).a
            var found: KSerializer<*>? = null

            if (org.slf4j.helpers.c_2.Q(baseClass).isInstance(value)) {
                // 先查已注册的子类序列化器，再查默认序列化器提供者
                val registered = (module.b_3 as Map<*, *>)[baseClass] as Map<*, *>?
                found = registered?.get(value::class) as? KSerializer<*>
                // The inner map is keyed by value::class, so a registration for a superclass of
                // the runtime class does not match, and the default provider is asked instead.
                if (found == null) {
                    val defaultProvider = (module.c as Map<*, *>)[baseClass] as? (Any) -> Any?
                    found = defaultProvider?.invoke(value) as KSerializer<*>?
                }
            }
            if (found != null) {
                return found
            }
            // When nothing is found, u0_2.h gets the value class's name (or its toString when it
            // has no name) and the base class.
            val valueClass = kotlin.jvm.internal.l_2.a(value.javaClass)
            u0_2.h(
                valueClass.b() ?: valueClass.toString(), baseClass
            )

        }


        /**
         * Creates the coroutine for block on receiver without starting it, wraps it with its
         * interceptor, and starts it by resuming with Unit through
         * kotlinx.coroutines.internal.a_2.j.
         */
        fun startCoroutineSafely(block: suspend Any?.() -> Any?, receiver: Any?, completion: Continuation<Any?>) {
            try {
                val c3 = block.createCoroutineUnintercepted(receiver, completion).intercepted()
                kotlinx.coroutines.internal.a_2.j(null, Result.success(Unit), c3)
            } catch (e: Throwable) {
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }
}

/** Moved from CommonUtils. */
internal object CommonUtilsLibraryCopies {
        /**
         * In strict mode each type argument must yield a serializer or getSerializerOrThrow
         * throws. Otherwise the first argument without one makes the whole result null, so callers
         * never get a partial list. An empty typeArguments gives an empty list in either mode.
         */
        fun getSerializersForTypes(module: s_2, typeArguments: List<u_2>, failOnMissingTypeArgSerializer: Boolean): ArrayList<KSerializer<Any?>>? {

            return if (failOnMissingTypeArgSerializer) {
                val m = typeArguments.mapTo(mutableListOf<KSerializer<Any?>>()) { getSerializerOrThrow(module, it) }
                // On the JVM mutableListOf builds a java.util.ArrayList, so this cast holds.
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

        /**
         * This is the strict lookup: a null from createSerializer becomes a SerializationException
         * naming the type's class.
         */
        fun getSerializerOrThrow(module: s_2, type: u_2): KSerializer<Any?> = AppUtils2.createSerializer(module, type, true) ?:
        throw SerializationException(
            "Serializer for class '" + (u0_2.f(type) as kotlin.jvm.internal.f_2).b() +
                "' is not found.\nMark the class as @Serializable or provide the serializer explicitly."
        )


        /**
         * 为集合、键值对、三元组和数组等内置类型创建序列化器
         */
        fun createBuiltinSerializer(kClass: KClass<*>, type: List<u_2>, serializers: ArrayList<KSerializer<Any?>>): KSerializer<*>? {
            // The argument serializers are read by position, so there must be one per type
            // argument, in order. Collections and sets need one, maps, entries and pairs need two,
            // and triples need three. Lists use 0, HashSet 1 and other sets 2; HashMap uses 0 and
            // other maps 1.
            val result: KSerializer<*>? = when {
                kClass == Collection::class || kClass == List::class || kClass == List::class || kClass == ArrayList::class -> kotlinx.serialization.internal.d_2(serializers[0], 0)
                kClass == HashSet::class -> kotlinx.serialization.internal.d_2(serializers[0], 1)
                kClass == Set::class || kClass == Set::class || kClass == LinkedHashSet::class -> kotlinx.serialization.internal.d_2(serializers[0], 2)
                kClass == HashMap::class -> f0_2(serializers[0], serializers[1], 0)
                kClass == Map::class || kClass == Map::class || kClass == LinkedHashMap::class -> f0_2(serializers[0], serializers[1], 1)
                kClass == Map.Entry::class -> q0_2(serializers[0], serializers[1], 0)
                kClass == Pair::class -> q0_2(serializers[0], serializers[1], 1)
                kClass == Triple::class -> j1_2(serializers[0], serializers[1], serializers[2])
                // For an array class the element class comes from the first type argument's
                // classifier, so Array<String> is built from String's class and the String
                // serializer.
                org.slf4j.helpers.c_2.P(kClass).isArray -> {
                    val arrayKClass = (type[0] as o_2).c as KClass<Any>
                    b1(arrayKClass as kotlin.jvm.internal.f_2, serializers[0])
                }
                else -> null
            }
            // A class that no branch matches goes to u0_2.d with the class and all argument
            // serializers.
            return result ?: u0_2.d(kClass, *serializers.toTypedArray())

        }

        /**
         * Runs block and, if it finishes without suspending, passes its value through the
         * coroutine's U step. A thrown error is wrapped in r_2 first, so it takes the same path as
         * a normal value.
         */
        fun runWithSuspendResult(coroutine: kotlinx.coroutines.internal.q_2, receiver: kotlinx.coroutines.internal.q_2, block: (Any?, Any?) -> Any?): Any? {
            var result: Any? = try {
                block(receiver, coroutine)
            } catch (e: Throwable) {
                r_2(false, e)
            }
            // A block that suspended returns COROUTINE_SUSPENDED untouched, and the caller is
            // resumed later.
            if (result !== COROUTINE_SUSPENDED) {
                val state = coroutine.U(result)
                // When U answers b0_2.e, the caller also sees a suspension.
                if (state === b0_2.e) {
                    return COROUTINE_SUSPENDED
                }
                // An r_2 state rethrows its stored error; any other state is unwrapped by b0_2.x
                // into the returned value.
                result = if (state is r_2) throw state.a
                else b0_2.x(state)
            }
            return result
        }


        /**
         * Rotation keyframes are read at scale 1 and built with 0 as the second argument.
         */
        fun createRotationKeyframes(reader: com.airbnb.lottie.parser.moshi.c_2, composition: com.airbnb.lottie.j_2): AnimatableKeyframeValue {
            return AnimatableKeyframeValue(KeyframesReader.read(reader, composition, 1f, ValueParsers.rotation, false), 0)
        }

        /**
         * Scale values are multiplied by the screen's dp scale only when isDp is set; otherwise
         * they are read as they stand.
         */
        fun createScaleAnimatable(reader: com.airbnb.lottie.parser.moshi.b, composition: com.airbnb.lottie.j_2, isDp: Boolean): AnimatableScaleValue {
            return AnimatableScaleValue(KeyframesReader.read(reader, composition, if (isDp) ScreenUtils.dpScale() else 1f, ValueParsers.scale, false))
        }

        /**
         * Opacity keyframes are read at scale 1 and built with 2.
         */
        fun createOpacityKeyframes(reader: com.airbnb.lottie.parser.moshi.c_2, composition: com.airbnb.lottie.j_2): AnimatableKeyframeValue {
            return AnimatableKeyframeValue(KeyframesReader.read(reader, composition, 1f, ValueParsers.opacity, false), 2)
        }

        /**
         * Stroke widths are always scaled by ScreenUtils.dpScale, read with the last flag set to
         * true, and built with 3.
         */
        fun createStrokeWidthKeyframes(reader: com.airbnb.lottie.parser.moshi.c_2, composition: com.airbnb.lottie.j_2): AnimatableKeyframeValue {
            return AnimatableKeyframeValue(KeyframesReader.read(reader, composition, ScreenUtils.dpScale(), ValueParsers.strokeWidth, true), 3)
        }
}

/** Moved from c_2. */
internal object C2LibraryCopies {
    /**
     * Suspends until task finishes and returns its result. A task that is already done is settled
     * at once, without suspending: its exception is thrown first, then a cancellation becomes a
     * CancellationException, and otherwise the result is returned.
     */
    @JvmStatic
    suspend fun b(task: Task<*>): Any? {
        if (task.isComplete) {
            val exception = task.exception
            return if (exception != null) {
                throw exception
            } else if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            } else {
                task.result
            }
        } else {
            // For a task still running, a completion listener on kotlinx.coroutines.tasks.a_2.c
            // resumes the coroutine with the same three outcomes, checked in the same order.
            return suspendCancellableCoroutine { cont ->
                task.addOnCompleteListener(kotlinx.coroutines.tasks.a_2.c) { finishedTask ->
                    val exception = finishedTask.exception
                    if (exception != null) {
                        cont.resumeWithException(exception)
                    } else if (finishedTask.isCanceled) {
                        // A cancelled task cancels the waiting coroutine instead of resuming it
                        // with a value.
                        cont.cancel()
                    } else {
                        cont.resume(finishedTask.result)
                    }
                }
            }
        }
    }

    // Message formatting

    @JvmStatic
    fun l(template: String?, arg1: Any?, arg2: Any?): ImageAdapter {
        // If arg2 is a Throwable, it is split off and not printed.
        return a(template, arrayOf(arg1, arg2))
    }

    // Replaces "{}" placeholders with the arguments; a trailing Throwable argument is split off
    @JvmStatic
    fun a(template: String?, args: Array<Any?>?): ImageAdapter {
        // Example: with args [7, e], where e is a Throwable, throwable becomes e and argArray
        // becomes [7], so the template "n={} {}" renders as "n=7 {}".
        var throwable: Throwable? = null
        var argArray = args
        if (args != null && args.isNotEmpty()) {
            val last = args[args.size - 1]
            if (last is Throwable) throwable = last
        }
        if (throwable != null) {
            if (argArray.isNullOrEmpty()) throw IllegalStateException("non-sensical empty or null argument array")
            argArray = args!!.copyOf(args.size - 1)
        }
        // With no template, only the throwable and the arguments are passed on; with no arguments,
        // the template is returned as it stands.
        if (template == null) return ImageAdapter(null, throwable, argArray)
        if (argArray == null) return ImageAdapter(template, null, null)
        // 50 spare characters are reserved up front for the inserted argument text.
        val sb = StringBuilder(template.length + 50)
        var pos = 0
        var searchFrom = 0
        // Each pass uses one argument and one "{}". The loop stops when the arguments run out and
        // the rest of the template is appended, so extra placeholders stay as text: "a={} b={}"
        // with [1] gives "a=1 b={}".
        while (pos < argArray.size) {
            val foundAt = template.indexOf("{}", searchFrom)
            var skip2more = true
            // If the template has fewer placeholders than arguments, the leftover arguments are
            // left out of the text; a template with no "{}" at all comes back unchanged.
            if (foundAt == -1) {
                if (searchFrom == 0) return ImageAdapter(template, throwable, argArray)
                sb.append(template, searchFrom, template.length)
                return ImageAdapter(sb.toString(), throwable, argArray)
            }
            // A backslash just before "{}" escapes it; two backslashes stand for a literal
            // backslash followed by a real placeholder.
            val escaped = foundAt != 0 && template[foundAt - 1] == '\\'
            if (escaped) {
                val escapeAt = foundAt - 1
                // With two backslashes, the text is copied up to the second one, so a single
                // backslash stays in front of the inserted argument.
                if (foundAt >= 2 && template[foundAt - 2] == '\\') {
                    sb.append(template, searchFrom, escapeAt)
                    j(sb, argArray[pos], HashMap())
                } else {
                    // With one backslash, the backslash is dropped and "{" is written. pos steps
                    // back so the next placeholder still gets this argument, and the search
                    // resumes at "}" so that character is copied as text; a backslash-escaped
                    // placeholder followed by " x={}" with [3] gives "{} x=3".
                    --pos
                    sb.append(template, searchFrom, escapeAt)
                    sb.append('{')
                    skip2more = false
                }
            } else {
                sb.append(template, searchFrom, foundAt)
                j(sb, argArray[pos], HashMap())
            }
            // After a real placeholder the search skips both characters; after an escaped one it
            // skips only the "{".
            searchFrom = if (skip2more) foundAt + 2 else foundAt + 1
            ++pos
        }
        sb.append(template, searchFrom, template.length)
        return ImageAdapter(sb.toString(), throwable, argArray)
    }

    /**
     * Renders primitive elements as "[1, 2, 3]", with a comma and space between elements and none
     * after the last.
     */
    private fun appendPrimitives(buf: StringBuilder, items: List<Any?>) {
        buf.append('[')
        for (i in items.indices) {
            buf.append(items[i])
            if (i != items.size - 1) buf.append(", ")
        }
        buf.append(']')
    }

    /**
     * Appends obj's text to buf; seen holds the object arrays currently being rendered along the
     * recursion path.
     */
    @JvmStatic
    fun j(buf: StringBuilder, obj: Any?, seen: HashMap<Any, Any?>) {
        if (obj == null) {
            buf.append("null")
        } else if (!obj.javaClass.isArray) {
            // A failing toString is reported through org.slf4j.helpers.c_2.b0 and replaced by a
            // marker, so one bad argument does not stop the whole message.
            try {
                buf.append(obj.toString())
            } catch (e: Throwable) {
                org.slf4j.helpers.c_2.b0("SLF4J: Failed toString() invocation on an object of type [${obj.javaClass.name}]", e)
                buf.append("[FAILED toString()]")
            }
        } else when (obj) {
            is BooleanArray -> appendPrimitives(buf, obj.toList())
            is ByteArray -> appendPrimitives(buf, obj.toList())
            is CharArray -> appendPrimitives(buf, obj.toList())
            is ShortArray -> appendPrimitives(buf, obj.toList())
            is IntArray -> appendPrimitives(buf, obj.toList())
            is LongArray -> appendPrimitives(buf, obj.toList())
            is FloatArray -> appendPrimitives(buf, obj.toList())
            is DoubleArray -> appendPrimitives(buf, obj.toList())
            else -> {
                val arr = obj as Array<*>
                buf.append('[')
                // An array that contains itself, directly or deeper, prints "..." where it comes
                // back: an Object array a holding [1, a] renders as "[1, [...]]".
                if (!seen.containsKey(obj as Any)) {
                    seen[obj] = null
                    for (i in arr.indices) {
                        j(buf, arr[i], seen)
                        if (i != arr.size - 1) buf.append(", ")
                    }
                    // The array leaves seen once it is done, so the same array appearing twice
                    // side by side prints in full both times; only true nesting is cut short.
                    seen.remove(obj)
                } else {
                    buf.append("...")
                }
                buf.append(']')
            }
        }
    }

    // Dependency graph check: fails on duplicate providers or dependency cycles

    @JvmStatic
    fun k(components: ArrayList<Component>) {
        // Builds a graph of the components and throws if one interface has two type-0 providers or
        // if the dependencies form a cycle; on success it returns nothing.
        val nodeCount = components.size
        val graph = HashMap<ProviderKey, HashSet<ComponentNode>>(nodeCount)
        for (component in components) {
            val node = ComponentNode(component)
            for (dependency in component.providedInterfaces) {
                // Each provided interface is keyed together with whether the component's type is
                // nonzero. Only type-0 keys must be unique, so several components of a nonzero
                // type may provide the same interface.
                val isDeferred = component.type != 0
                val interfaceKey = ProviderKey(dependency, isDeferred)
                if (!graph.containsKey(interfaceKey)) {
                    graph[interfaceKey] = HashSet()
                }
                val providers = graph[interfaceKey]!!
                if (providers.isNotEmpty()) {
                    val isSetInterface = !isDeferred
                    // A second type-0 provider of the same interface is rejected with
                    // IllegalArgumentException.
                    if (isSetInterface) throw IllegalArgumentException("Multiple components provide ${dependency as Any?}.")
                }
                providers.add(node)
            }
        }
        for (providers in graph.values) {
            for (provider in providers) {
                for (dep in provider.component.dependencies) {
                    // Only dependencies with injection 0 become edges. Their target is looked up
                    // under the key whose flag is set when the dependency's type is 2, and a
                    // target with no provider in the graph adds no edge.
                    if (dep.injection == 0) {
                        val key = ProviderKey(dep.target, dep.type == 2)
                        val nodes = graph[key] ?: continue
                        for (dependentNode in nodes) {
                            // Each edge is recorded both ways: the provider lists the node it
                            // needs, and that node lists the provider as one of its dependents.
                            provider.dependencies.add(dependentNode)
                            dependentNode.dependents.add(provider)
                        }
                    }
                }
            }
        }
        // A component that provides several interfaces sits in several sets as one node object, so
        // allNodes holds it once.
        val allNodes = HashSet<ComponentNode>()
        for (providers in graph.values) allNodes.addAll(providers)
        val ready = HashSet<ComponentNode>()
        // This is Kahn's topological sort: it starts from nodes that nothing depends on and peels
        // them off. Removing a node may leave one of its dependencies with no dependents, and that
        // dependency then becomes ready.
        for (n in allNodes) if (n.dependents.isEmpty()) ready.add(n)
        var sorted = 0
        while (ready.isNotEmpty()) {
            val node = ready.iterator().next()
            ready.remove(node)
            ++sorted
            for (dep in node.dependencies) {
                dep.dependents.remove(node)
                if (dep.dependents.isEmpty()) ready.add(dep)
            }
        }
        // Nodes on a cycle never lose all their dependents, so the count falls short. If A needs B
        // and B needs A, neither starts out ready, sorted stays 0, and both are reported.
        if (sorted != components.size) {
            val cyclicNodes = ArrayList<Component>()
            for (n in allNodes) {
                // Only nodes left with both dependents and dependencies are reported, so a node
                // that feeds a cycle but needs nothing itself is left out.
                if (n.dependents.isNotEmpty() && n.dependencies.isNotEmpty()) cyclicNodes.add(n.component)
            }
            throw DependencyCycleException(cyclicNodes)
        }
    }
}

/** Moved from f_2. */
internal object F2LibraryCopies {
        @JvmStatic
        fun getSameUidProcesses(context: Context): ArrayList<p_2> {
            // Gets the app's uid and main process name from its ApplicationInfo.
            val uid: Int = context.applicationInfo.uid
            val processName: String? = context.applicationInfo.processName
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // A missing ActivityManager or a null process list gives an empty result; only
            // processes running under the app's uid are kept.
            val sameUidProcesses = (activityManager?.runningAppProcesses ?: emptyList())
                .filterNotNull()
                .filter {
                    it.uid == uid
                }
            return sameUidProcesses.mapTo(ArrayList(sameUidProcesses.size)) {
                // The last value is true only for the process whose name equals the application's
                // main process name.
                p_2(it.processName, it.pid, it.importance, it.processName == processName)
            }
        }

        @JvmStatic
        fun applyCenteredPadding(context: Context, view: View, attributeSet: AttributeSet?) {
            // Padding is set only when layout_width and layout_height are both given as
            // dimensions; match_parent, wrap_content or a missing value leaves the padding alone.
            val obtainStyledAttributes = context.obtainStyledAttributes(
                attributeSet, intArrayOf(android.R.attr.layout_width, android.R.attr.layout_height)
            )
            val peekValue = TypedValue()
            obtainStyledAttributes.getValue(0, peekValue)
            if (peekValue.type != TypedValue.TYPE_DIMENSION) {
                return
            }
            obtainStyledAttributes.getValue(1, peekValue)
            if (peekValue.type != TypedValue.TYPE_DIMENSION) {
                return
            }
            val dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(0, 0)
            val dimensionPixelOffset2 = obtainStyledAttributes.getDimensionPixelOffset(1, 0)
            obtainStyledAttributes.recycle()
            // A width or height of zero or less skips all padding.
            if (dimensionPixelOffset > 0 && dimensionPixelOffset2 > 0) {
                val obtainStyledAttributes2 =
                    context.obtainStyledAttributes(attributeSet, cn.forward.androids.c_2.b)
                // The values at indexes 5 and 0 must be positive and no larger than the width and
                // height. The four offsets read with default -1 count as given only when they are
                // not negative.
                val dimensionPixelOffset3 = obtainStyledAttributes2.getDimensionPixelOffset(5, 0)
                val dimensionPixelOffset4 = obtainStyledAttributes2.getDimensionPixelOffset(0, 0)
                var dimensionPixelOffset5 = obtainStyledAttributes2.getDimensionPixelOffset(2, -1)
                var dimensionPixelOffset6 = obtainStyledAttributes2.getDimensionPixelOffset(4, -1)
                var dimensionPixelOffset7 = obtainStyledAttributes2.getDimensionPixelOffset(3, -1)
                var dimensionPixelOffset8 = obtainStyledAttributes2.getDimensionPixelOffset(1, -1)
                obtainStyledAttributes2.recycle()
                if (dimensionPixelOffset3 > 0 && dimensionPixelOffset4 > 0 && dimensionPixelOffset3 <= dimensionPixelOffset && dimensionPixelOffset4 <= dimensionPixelOffset2) {
                    // This is half the spare width, rounded: a width of 100 with 60 at index 5
                    // gives 20.
                    val i = ((((dimensionPixelOffset - dimensionPixelOffset3) / 2.0f) + 0.5f).toInt())
                    val i2 = ((((dimensionPixelOffset2 - dimensionPixelOffset4) / 2.0f) + 0.5f).toInt())
                    // A given left/right (top/bottom) padding mirrors the opposite side around the centre
                    if (dimensionPixelOffset5 >= 0) {
                        // Left and right always add up to twice the half spare, so the space left
                        // between them stays fixed. A given left of 10 with a half spare of 20
                        // makes right 30; with neither given, both sides get 20; if both are
                        // given, left wins.
                        dimensionPixelOffset7 = (i + i) - dimensionPixelOffset5
                    } else if (dimensionPixelOffset7 >= 0) {
                        dimensionPixelOffset5 = (i + i) - dimensionPixelOffset7
                    } else {
                        dimensionPixelOffset5 = i
                        dimensionPixelOffset7 = dimensionPixelOffset5
                    }
                    // Top and bottom follow the same rule, with a given top taking precedence over
                    // a given bottom.
                    if (dimensionPixelOffset6 >= 0) {
                        dimensionPixelOffset8 = (i2 + i2) - dimensionPixelOffset6
                    } else if (dimensionPixelOffset8 >= 0) {
                        dimensionPixelOffset6 = (i2 + i2) - dimensionPixelOffset8
                    } else {
                        dimensionPixelOffset8 = i2
                        dimensionPixelOffset6 = dimensionPixelOffset8
                    }
                    // setPadding is called only when a value has changed, which avoids a needless
                    // layout pass.
                    if (dimensionPixelOffset5 != view.paddingLeft || dimensionPixelOffset6 != view.paddingTop || dimensionPixelOffset7 != view.paddingRight || dimensionPixelOffset8 != view.paddingBottom) {
                        view.setPadding(dimensionPixelOffset5, dimensionPixelOffset6, dimensionPixelOffset7, dimensionPixelOffset8)
                    }
                }
            }
        }

        @JvmStatic
        fun clampToMax(i: Int, min: Int): Int {
            // y.g gets the condition min <= 1073741823 with its message; the same bound serves as
            // the upper limit below.
            y.g(
                min <= 1073741823,
                "min (%s) must be less than or equal to max (%s)",
                min,
                1073741823
            )
            // Raises i to at least min, then caps it at 1073741823: clampToMax(5, 10) gives 10,
            // and clampToMax(2000000000, 0) gives 1073741823.
            return Math.min(Math.max(i, min), 1073741823)
        }

        /**
         * Finds a serializer for kType by trying the h_2 lookups first and then building one from
         * builder. With z set, a failed generic lookup falls through to the build step; without z,
         * it ends the search with null.
         */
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
            // The list is sized to the argument count when that is known, and to 10 otherwise.
            val typeArguments =
                ArrayList<u_2>(if (arguments is Collection<*>) arguments.size else 10)
            val iterator = arguments.iterator()
            // Each argument's type; a star projection has none and is refused.
            while (iterator.hasNext()) {
                val argumentType = (iterator.next() as kotlin.reflect.KTypeProjection).type
                typeArguments.add(requireNotNull(argumentType) { "Star projections in type arguments are not allowed, but had $kType" } as u_2)
            }
            // The lookup depends on two things: a type without arguments uses h_2.a (non-null) or
            // h_2.b (nullable) with the class alone, and a generic type uses h_2.c or h_2.d with
            // the class and the argument types.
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
                // For a non-generic class, the value stored under its class in builder.a is used
                // if it is a c_2; the v call has no effect.
                val contextual = (builder.a as Map<*, *>)[kClass]
                androidx.recyclerview.widget.a_2.v(contextual)
                contextual as? c_2
            } else {
                // A generic class needs serializers for its arguments first: if e_2.n returns
                // null, so does this function, and if e_2.h yields nothing, the result is null.
                val argumentSerializers = e_2.n(builder, typeArguments, z) ?: return null
                e_2.h(kClass, typeArguments, argumentSerializers) ?: run {
                    androidx.recyclerview.widget.a_2.v((builder.a as Map<*, *>)[kClass])
                    null
                }
            }
            return if (serializer != null) {
                // For a nullable type, the serializer found is passed through u1_2.m before it is
                // returned.
                if (isMarkedNullable) u1_2.m(serializer) else serializer
            } else {
                null
            }
        }
}
