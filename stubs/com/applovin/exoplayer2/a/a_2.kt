// Stand-in for an obfuscated internal of the AppLovin SDK (ExoPlayer fork) (not served by Maven Central): only the member DispatchRunnable calls.
package com.applovin.exoplayer2.a

class a_2(@JvmField val task: Runnable? = null) {
    companion object {
        /** Runs the work this object was made with. */
        @JvmStatic
        fun x(target: a_2) {
            target.task?.run()
        }
    }
}
