package com.bumptech.glide.load.engine.bitmap_recycle

import com.obsavel.libgeneral.log.LogCategory

/**
 * Base of the libraries' loggers (EnStoreDbLogger, ApiConfig): a log level, and the category their
 * logs go under, which the app may set ([d]) and which else is the logger's own default ([k]).
 */
abstract class a_2(@JvmField val level: Int) {
    /** The category set by the app; null until set. */
    @JvmField
    var d: LogCategory? = null

    /** The logger's default category. */
    abstract fun k(): LogCategory

    /** The category the logs go under. */
    val category: LogCategory
        get() = d ?: k()
}
