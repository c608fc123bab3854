package com.bumptech.glide

import app.adapter.ImageAdapter
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import com.sysalor.googlepay.client.BillingManager
import com.google.android.gms.tasks.Task
import com.google.firebase.components.DependencyCycleException
import components.Component
import components.ComponentNode
import components.ProviderKey
import functions.BooleanSupplier
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Queue
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.w
import kotlinx.coroutines.suspendCancellableCoroutine
import app.reactive.Subscriber
import remove.watermark.watermarkremove.analytics.FirebaseRemoteConfigUtil

object c_2 {

    @JvmField
    var e: BillingManager? = null
    @JvmField
    var f: Boolean = false
    @JvmField
    var d: Context? = null

    @JvmField
    var b_3: String = ""
    @JvmField
    var a_5: Boolean = false
    @JvmField
    var c: String = ""
    @JvmField
    var g: Int = -1

    // Decodes a string whose bytes were XOR-ed with '-'
    @JvmStatic
    fun i(encoded: String): String {
        val key = "-".toByteArray()
        val data = encoded.toByteArray()
        val result = ByteArray(data.size)
        for (i in data.indices) {
            // XOR with the same key reverses itself, so applying i to its output bytes restores
            // the input bytes.
            result[i] = (data[i].toInt() xor key[i % key.size].toInt()).toByte()
        }
        return String(result)
    }

    @JvmStatic
    fun c(str: String): String {
        return String(Base64.decode(str.toByteArray(), 0))
    }

    @JvmStatic
    fun n(context: Context): SharedPreferences {
        val applicationContext = context.applicationContext
        // Prefers the application context and falls back to the given context when it is null.
        val context2 = applicationContext ?: context
        return context2.getSharedPreferences("com.google.firebase.messaging", 0)
    }

    @JvmStatic
    fun m(): FirebaseRemoteConfigUtil {
        return FirebaseRemoteConfigUtil.lazyInstance.value as FirebaseRemoteConfigUtil
    }

    @JvmStatic
    suspend fun b(task: Task<*>): Any? {
        // A completed task returns without suspending. Its exception takes precedence over
        // cancellation.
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
            return suspendCancellableCoroutine { cont ->
                task.addOnCompleteListener(kotlinx.coroutines.tasks.a_2.c) { finishedTask ->
                    val exception = finishedTask.exception
                    if (exception != null) {
                        cont.resumeWithException(exception)
                    } else if (finishedTask.isCanceled) {
                        // A cancelled task cancels the waiting coroutine, not just the result.
                        cont.cancel()
                    } else {
                        cont.resume(finishedTask.result)
                    }
                }
            }
        }
    }

    // Stream utilities

    @JvmStatic
    @Throws(IOException::class)
    fun h(stream: InputStream, out: ByteArrayOutputStream) {
        val buffer = ByteArray(8192)
        var read = stream.read(buffer)
        // Copies until read returns a negative value. A read of 0 just loops again.
        while (read >= 0) {
            out.write(buffer, 0, read)
            read = stream.read(buffer)
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun q(stream: BufferedInputStream): ByteArray {
        // Presized to at least 8192 bytes, or to available() when that is larger.
        val out = ByteArrayOutputStream(Math.max(8192, stream.available()))
        h(stream, out)
        return out.toByteArray()
    }

    // Zip utilities

    @JvmStatic
    @Throws(IOException::class)
    fun r(zipPath: String, destDir: String) {
        val zipFile = ZipFile(zipPath)
        val entries = zipFile.entries()
        val buffer = ByteArray(1024)
        // Entries are checked by canonical path, so a name like "../x" that resolves outside
        // destDir is rejected.
        val basePath = File(destDir + File.separator).canonicalPath
        val basePrefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        while (entries.hasMoreElements()) {
            try {
                val entry = entries.nextElement()
                val targetPath = File(destDir + File.separator + entry.name).canonicalPath
                if (targetPath != basePath && !targetPath.startsWith(basePrefix)) {
                    // This exception is caught by the per-entry handler below. Only that entry is
                    // skipped, and extraction continues.
                    throw IOException("Entry is outside of the target dir: ${entry.name}")
                }
                if (entry.isDirectory) {
                    val dir = File(destDir + File.separator + entry.name)
                    // A plain file sitting at a directory entry's path is deleted. Folders are
                    // created later by o() as files need them.
                    if (dir.exists() && !dir.isDirectory) {
                        dir.delete()
                    }
                } else {
                    val destFile = o(destDir, entry.name)
                    if (destFile.exists()) {
                        try {
                            // An existing target is passed to e_2.b before writing. A failure
                            // there is only printed, and the write still goes ahead.
                            e_2.b(destFile)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val bis = BufferedInputStream(zipFile.getInputStream(entry))
                    val bos = BufferedOutputStream(FileOutputStream(destFile))
                    var len: Int
                    while (bis.read(buffer, 0, 1024).also { len = it } != -1) {
                        bos.write(buffer, 0, len)
                    }
                    bis.close()
                    bos.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        zipFile.close()
    }

    // Creates the parent folders of an entry path below rootDir and returns the entry's file
    @JvmStatic
    fun o(rootDir: String, entryName: String): File {
        // Entry names are split on '/' only. Example: "a/b/c.txt" creates rootDir/a/b and returns
        // rootDir/a/b/c.txt.
        val parts = Pattern.compile("/").split(entryName)
        var dir = File(rootDir)
        if (parts.size > 1) {
            for (j in 0 until parts.size - 1) {
                dir = File(dir, parts[j])
            }
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, parts[parts.size - 1])
    }

    @JvmStatic
    fun s(src: File, dst: File): Boolean {
        ZipOutputStream(FileOutputStream(dst)).use { zos ->
            return t(src, "", zos)
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun t(resFile: File, basePath: String?, zos: ZipOutputStream): Boolean {
        // The separator is added only for a base path with non-whitespace content. So the
        // top-level call with "" yields entries named after resFile itself.
        val separator = if (basePath != null && basePath.any { !Character.isWhitespace(it) }) File.separator else ""
        val entryPath = basePath + separator + resFile.name
        if (!resFile.isDirectory) {
            val bis = BufferedInputStream(FileInputStream(resFile))
            try {
                val ze = ZipEntry(entryPath)
                if (!TextUtils.isEmpty(null as String?)) ze.comment = null as String?
                zos.putNextEntry(ze)
                val buffer = ByteArray(1024)
                var len: Int
                while (bis.read(buffer, 0, 1024).also { len = it } != -1) {
                    zos.write(buffer, 0, len)
                }
                zos.closeEntry()
            } catch (e: Throwable) {
                bis.close()
                throw e
            }
            bis.close()
        } else {
            val children: Array<File> = resFile.listFiles()
            if (children.isEmpty()) {
                // An empty directory gets its own entry ending in "/", so it is kept in the
                // archive.
                val dirEntry = ZipEntry("$entryPath/")
                if (!TextUtils.isEmpty(null as String?)) dirEntry.comment = null as String?
                zos.putNextEntry(dirEntry)
                zos.closeEntry()
            } else {
                for (child in children) {
                    // Stops at the first child that returns false. In this code t returns true or
                    // throws.
                    if (!t(child, entryPath, zos)) return false
                }
            }
        }
        return true
    }

    // Message formatting

    @JvmStatic
    fun l(template: String?, arg1: Any?, arg2: Any?): ImageAdapter {
        return a(template, arrayOf(arg1, arg2))
    }

    // Replaces "{}" placeholders with the arguments; a trailing Throwable argument is split off
    @JvmStatic
    fun a(template: String?, args: Array<Any?>?): ImageAdapter {
        var throwable: Throwable? = null
        var argArray = args
        if (args != null && args.isNotEmpty()) {
            val last = args[args.size - 1]
            // A trailing Throwable is taken out of the arguments and kept apart from the
            // placeholder values.
            if (last is Throwable) throwable = last
        }
        if (throwable != null) {
            if (argArray.isNullOrEmpty()) throw IllegalStateException("non-sensical empty or null argument array")
            argArray = args!!.copyOf(args.size - 1)
        }
        if (template == null) return ImageAdapter(null, throwable, argArray)
        if (argArray == null) return ImageAdapter(template, null, null)
        val sb = StringBuilder(template.length + 50)
        var pos = 0
        var searchFrom = 0
        while (pos < argArray.size) {
            val foundAt = template.indexOf("{}", searchFrom)
            var skip2more = true
            if (foundAt == -1) {
                // With no placeholder in the template, the template is returned unchanged.
                if (searchFrom == 0) return ImageAdapter(template, throwable, argArray)
                sb.append(template, searchFrom, template.length)
                return ImageAdapter(sb.toString(), throwable, argArray)
            }
            // "\{}" yields a literal "{}" and consumes no argument. "\\{}" keeps one backslash and
            // fills the placeholder. Example: "a {} b" with "x" gives "a x b".
            val escaped = foundAt != 0 && template[foundAt - 1] == '\\'
            if (escaped) {
                val escapeAt = foundAt - 1
                if (foundAt >= 2 && template[foundAt - 2] == '\\') {
                    sb.append(template, searchFrom, escapeAt)
                    j(sb, argArray[pos], HashMap())
                } else {
                    --pos
                    sb.append(template, searchFrom, escapeAt)
                    sb.append('{')
                    skip2more = false
                }
            } else {
                sb.append(template, searchFrom, foundAt)
                j(sb, argArray[pos], HashMap())
            }
            // After an escape, the search resumes at the '}', so it is copied as text.
            searchFrom = if (skip2more) foundAt + 2 else foundAt + 1
            ++pos
        }
        // Once the arguments run out, any remaining "{}" stay as literal text.
        sb.append(template, searchFrom, template.length)
        return ImageAdapter(sb.toString(), throwable, argArray)
    }

    private fun appendPrimitives(buf: StringBuilder, items: List<Any?>) {
        buf.append('[')
        for (i in items.indices) {
            buf.append(items[i])
            if (i != items.size - 1) buf.append(", ")
        }
        buf.append(']')
    }

    @JvmStatic
    fun j(buf: StringBuilder, obj: Any?, seen: HashMap<Any, Any?>) {
        if (obj == null) {
            buf.append("null")
        } else if (!obj.javaClass.isArray) {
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
                // seen holds the arrays on the current nesting path, so an array that contains
                // itself prints "...".
                if (!seen.containsKey(obj as Any)) {
                    seen[obj] = null
                    for (i in arr.indices) {
                        j(buf, arr[i], seen)
                        if (i != arr.size - 1) buf.append(", ")
                    }
                    // Removing the array afterwards lets the same array appear fully at sibling
                    // positions.
                    seen.remove(obj)
                } else {
                    buf.append("...")
                }
                buf.append(']')
            }
        }
    }

    @JvmStatic
    fun e(methodName: String, a: Int, b: Int, overflow: Boolean) {
        // Throws only when the flag is false.
        if (!overflow) throw ArithmeticException("overflow: $methodName($a, $b)")
    }

    @JvmStatic
    fun d(a: Long, overflow: Boolean) {
        if (!overflow) throw ArithmeticException("overflow: checkedMultiply($a, ${64})")
    }

    @JvmStatic
    fun f(o: Any?, message: String) {
        if (o == null) throw NullPointerException(message)
    }

    @JvmStatic
    fun <T : Comparable<T>> g(a: T?, b: T?): Int {
        // Identical references, including two nulls, compare equal. Otherwise null orders before
        // any value.
        if (a === b) return 0
        if (a == null) return -1
        return if (b == null) 1 else a.compareTo(b)
    }

    // Dependency graph check: fails on duplicate providers or dependency cycles

    @JvmStatic
    fun k(components: ArrayList<Component>) {
        val nodeCount = components.size
        val graph = HashMap<ProviderKey, HashSet<ComponentNode>>(nodeCount)
        for (component in components) {
            val node = ComponentNode(component)
            for (dependency in component.providedInterfaces) {
                // A key built with a true flag (type other than 0) may have several providers. A
                // key built with a false flag allows only one.
                val isDeferred = component.type != 0
                val interfaceKey = ProviderKey(dependency, isDeferred)
                if (!graph.containsKey(interfaceKey)) {
                    graph[interfaceKey] = HashSet()
                }
                val providers = graph[interfaceKey]!!
                if (providers.isNotEmpty()) {
                    val isSetInterface = !isDeferred
                    if (isSetInterface) throw IllegalArgumentException("Multiple components provide ${dependency as Any?}.")
                }
                providers.add(node)
            }
        }
        for (providers in graph.values) {
            for (provider in providers) {
                for (dep in provider.component.dependencies) {
                    // Only dependencies with injection 0 become graph edges. Targets with no
                    // provider are ignored.
                    if (dep.injection == 0) {
                        val key = ProviderKey(dep.target, dep.type == 2)
                        val nodes = graph[key] ?: continue
                        for (dependentNode in nodes) {
                            provider.dependencies.add(dependentNode)
                            dependentNode.dependents.add(provider)
                        }
                    }
                }
            }
        }
        val allNodes = HashSet<ComponentNode>()
        for (providers in graph.values) allNodes.addAll(providers)
        val ready = HashSet<ComponentNode>()
        // Topological pass: start with nodes nothing depends on, then release each dependency once
        // its last dependent is removed.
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
        // Nodes left unsorted still have edges. Those with edges in both directions are reported
        // as the cycle.
        if (sorted != components.size) {
            val cyclicNodes = ArrayList<Component>()
            for (n in allNodes) {
                if (n.dependents.isNotEmpty() && n.dependencies.isNotEmpty()) cyclicNodes.add(n.component)
            }
            throw DependencyCycleException(cyclicNodes)
        }
    }

    // Drains the remaining queue items to the subscriber after completion, as far as requested

    @JvmStatic
    fun p(requested: Long, subscriber: Subscriber, queue: Queue<Any?>, state: AtomicLong, canceled: BooleanSupplier): Boolean {
        // The top bit of requested is a flag and the low 63 bits are a count. e keeps the flag and
        // counts emissions upward from zero, so emission stops when e equals r.
        var e = requested and Long.MIN_VALUE
        var r = requested
        while (true) {
            while (e != r) {
                val cancelled: Boolean
                try { cancelled = canceled.getAsBoolean() } catch (ex: Throwable) {
                    w.y(ex); return true
                }
                if (cancelled) return true
                val value = queue.poll()
                // An empty queue means completion, even if more items were requested.
                if (value == null) { subscriber.onComplete(); return true }
                subscriber.onNext(value)
                ++e
            }
            val cancelled: Boolean
            try { cancelled = canceled.getAsBoolean() } catch (ex: Throwable) {
                w.y(ex); return true
            }
            if (cancelled) return true
            if (queue.isEmpty()) { subscriber.onComplete(); return true }
            r = state.get()
            if (r == e) {
                // Subtracts only the emitted count, never the flag. Example: with state at
                // MIN_VALUE|3 and 3 items emitted, state becomes MIN_VALUE. The count is then 0,
                // so it returns false and a later request must resume draining.
                r = state.addAndGet(-(e and Long.MAX_VALUE))
                val longValue = r and Long.MAX_VALUE
                if (longValue == 0L) return false
                // Keeps the flag and restarts the count at zero against the new r.
                e = r and Long.MIN_VALUE
            }
        }
    }
}
