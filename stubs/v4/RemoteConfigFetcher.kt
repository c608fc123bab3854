// Stand-in for Firebase Remote Config's fetch handler and fetched-configs cache (com.google.firebase:firebase-config), not served here.
package v4

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Date
import java.util.concurrent.Executor

/**
 * Fetches configs for an installation. There is no Remote Config server here, so a fetch reports
 * that the backend has no updates and brings no configs, as the FirebaseRemoteConfig stand-in does.
 */
class RemoteConfigFetcher(@JvmField val fetchedCache: FetchedCache, @JvmField val executor: Executor) {

    /** One fetch's outcome: [status] 0 means new configs were fetched (in [configs]). */
    class Response(@JvmField val status: Int, @JvmField val configs: Map<String, String>?)

    /**
     * All four arguments are ignored; every call gives status 1 and null configs.
     */
    fun fetch(installationId: String?, token: String?, date: Date?, headers: HashMap<String, String>?): Response =
        Response(BACKEND_HAS_NO_UPDATES, null)

    /** The last fetched configs: written to storage first, then published to readers. */
    class FetchedCache(@JvmField val executor: Executor) {
        @Volatile var stored: Map<String, String>? = null
            private set
        @Volatile var published: Map<String, String>? = null
            private set

        fun write(configs: Map<String, String>?): Map<String, String>? {
            stored = configs
            return configs
        }

        fun publish(configs: Map<String, String>?): Task<Map<String, String>?> {
            published = configs
            return Tasks.forResult(configs)
        }
    }

    companion object {
        const val BACKEND_UPDATES_FETCHED = 0
        const val BACKEND_HAS_NO_UPDATES = 1
    }
}
