// Device facts sent with every app-API request (language, brand, model, Android version), read from
// the platform the same way the statistics SDK's CommonData.loadData reads them.
package device

import android.os.Build
import java.util.Locale

/**
 * An empty country leaves a trailing dash, for example "en-".
 */
object DeviceInfo {
    /** Language code and country, e.g. "en-US" (the form CommonData sends as lang). */
    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language + "-" + Locale.getDefault().country

    /**
     * These Build fields are platform types and may be null; an empty string is sent instead.
     */
    @JvmStatic
    fun getBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""
}
