// Stand-in for an obfuscated internal of the Vungle ads SDK (not served by Maven Central): only the member DispatchRunnable calls.
package com.vungle.ads.internal.util

class h_2(@JvmField val task: Runnable? = null) {
    companion object {
        /** Runs the work this object was made with. */
        @JvmStatic
        fun a(target: h_2) {
            target.task?.run()
        }
    }
}
