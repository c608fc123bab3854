package tracking

import android.content.Context

/** Holds the id that the app's analytics are tied to (the statistics uuid, given at start-up). */
class AccountTracker private constructor() {
    /**
     * Volatile, so an id set on one thread is seen by readers on other threads.
     */
    @Volatile
    var userId: String? = null
        private set

    fun identify(userId: String) {
        this.userId = userId
    }

    companion object {
        /**
         * Volatile, so the double-checked creation in getInstance never hands out a half-built
         * tracker. The second check inside the lock stops two threads from creating two trackers.
         */
        @Volatile
        private var instance: AccountTracker? = null

        /** One tracker per process; [context] is the app's. */
        @JvmStatic
        fun getInstance(context: Context): AccountTracker =
            instance ?: synchronized(this) { instance ?: AccountTracker().also { instance = it } }
    }
}
