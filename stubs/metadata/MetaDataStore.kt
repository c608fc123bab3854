// Stand-in for Firebase Crashlytics' metadata store: writes a session's keys as a JSON file.
package metadata

import org.json.JSONObject
import java.io.File

class MetaDataStore(private val dir: File) {
    fun writeKeyData(sessionId: String, keyData: Map<String, String>, isInternal: Boolean) {
        val name = if (isInternal) "internal-keys" else "keys"
        val file = File(File(dir, sessionId), name)
        file.parentFile?.mkdirs()
        file.writeText(JSONObject(keyData).toString())
    }
}
