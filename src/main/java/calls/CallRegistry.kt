package calls

import java.util.concurrent.ConcurrentHashMap
import retrofit2.Call

/**
 * The network calls in flight, one per URL: EnRemoteRequest registers a call before it runs and
 * unregisters it when it is done, and starts no second call for a URL that is registered.
 */
object CallRegistry {
    /**
     * A ConcurrentHashMap, so put and remove need no outside lock. A put for a URL already
     * registered replaces its call.
     */
    val calls: MutableMap<String, Call<*>> = ConcurrentHashMap()

    fun put(url: String, call: Call<*>) {
        calls[url] = call
    }

    fun remove(url: String) {
        calls.remove(url)
    }
}
