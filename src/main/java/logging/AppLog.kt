/*
 * Every method sends its message to android.util.Log.println. The method chosen sets the priority:
 * DEBUG, INFO, VERBOSE, WARN or ERROR. The category overloads first turn the category into the tag
 * and add the data to the message, then take the same path. The enabled flag is never read here,
 * so output happens whatever its value.
 */
package logging

import android.util.Log
import com.obsavel.libgeneral.log.LogCategory

/**
 * The app's one logger. Callers use it with a tag and a message, with a message alone, or with a
 * log category (whose name is the tag) and a message with its data.
 */
object AppLog {
    /**
     * Used by the overloads that take no tag, and whenever a null tag or a null category is passed
     * in.
     */
    private const val DEFAULT_TAG = "AppLog"

    /** Read by callers that build costly messages only when logging is on. */
    @JvmField
    var enabled = false

    @JvmStatic fun d(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun d(msg: Any?) = write(Log.DEBUG, DEFAULT_TAG, msg)
    @JvmStatic fun dInfo(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)
    @JvmStatic fun dInfo(msg: Any?) = write(Log.INFO, DEFAULT_TAG, msg)
    @JvmStatic fun i(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)
    @JvmStatic fun i(msg: Any?) = write(Log.INFO, DEFAULT_TAG, msg)
    @JvmStatic fun v(tag: String?, msg: Any?) = write(Log.VERBOSE, tag, msg)
    @JvmStatic fun v(msg: Any?) = write(Log.VERBOSE, DEFAULT_TAG, msg)
    @JvmStatic fun e(tag: String?, msg: Any?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun log(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun log(msg: Any?) = write(Log.DEBUG, DEFAULT_TAG, msg)
    @JvmStatic fun logDebug(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun logInfo(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)
    @JvmStatic fun logInfo(msg: Any?) = write(Log.INFO, DEFAULT_TAG, msg)
    @JvmStatic fun logWarning(tag: String?, msg: Any?) = write(Log.WARN, tag, msg)
    @JvmStatic fun debug(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun debug(msg: Any?) = write(Log.DEBUG, DEFAULT_TAG, msg)

    @JvmStatic @JvmOverloads
    fun debug(category: LogCategory?, msg: String?, data: Any? = null) = write(Log.DEBUG, category, msg, data)
    @JvmStatic @JvmOverloads
    fun info(category: LogCategory?, msg: String?, data: Any? = null) = write(Log.INFO, category, msg, data)
    @JvmStatic @JvmOverloads
    fun error(category: LogCategory?, msg: String?, data: Any? = null) = write(Log.ERROR, category, msg, data)
    @JvmStatic
    fun logWithCategory(category: LogCategory?, msg: String?, data: Any?) = write(Log.DEBUG, category, msg, data)

    /**
     * Example: a category with tag "Net", msg "sent" and data 42 logs "sent: 42" under "Net". With
     * null data the message is just "sent".
     */
    private fun write(priority: Int, category: LogCategory?, msg: String?, data: Any?) =
        write(priority, category?.tag ?: DEFAULT_TAG, if (data == null) msg else "$msg: $data")

    private fun write(priority: Int, tag: String?, msg: Any?) {
        // A null msg is printed as the text "null", because Kotlin's toString on a nullable value
        // gives that.
        Log.println(priority, tag ?: DEFAULT_TAG, msg.toString())
    }
}
