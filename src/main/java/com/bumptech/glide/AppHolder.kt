package com.bumptech.glide

/** App-wide ad state settled at start-up. */
object AppHolder {
    /** Whether the user's consent allows ads. */
    @JvmField
    var adsAllowed = false
}
