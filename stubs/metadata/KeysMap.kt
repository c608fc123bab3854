// Stand-in for Firebase Crashlytics' custom-keys map: the keys set so far.
package metadata

class KeysMap {
    private val keys = HashMap<String, String>()

    @Synchronized
    fun setKey(key: String, value: String) {
        // Keys and values are kept as given, with no limit on count or length. Crashlytics trims
        // them and caps both.
        keys[key] = value
    }

    @Synchronized
    fun getKeys(): Map<String, String> = HashMap(keys)
}
