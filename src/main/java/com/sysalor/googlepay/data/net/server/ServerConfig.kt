// Where the subscription server's calls go: the purchase server (the same one the statistics SDK reports purchases to).
package com.sysalor.googlepay.data.net.server

/**
 * A JVM system property, when set, replaces the default host; the path is always added.
 */
object ServerConfig {
    /** Ends with "/", so a path is appended directly; the setting points it elsewhere (e.g. at a local server). */
    @JvmField
    var serverUrl: String = System.getProperty("watermark.url.stabuy", "https://buy.vendor-pay.example") + "/zone/1.0.1/"
}
