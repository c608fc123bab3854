package remove.watermark.maincomponent.util

import android.annotation.SuppressLint
import android.provider.Settings
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import remove.watermark.maincomponent.base.BaseApplication

/** The app's settings for the SDKs it starts. */
object AppConfig {
    /**
     * Readies the statistics SDK before it registers the device or reports a purchase: hands it
     * the device's Android id as the externally set device uuid ("deviceUuid" in those reports).
     * An id that can't be read leaves the SDK's value as it is.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun prepareStatistics() {
        // Does nothing before the Application exists.
        val context = BaseApplication.instance ?: return
        val androidId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }
        // Called even when androidId is null, so in that case the SDK receives null.
        EnjoyStaInternal.getInstance().setExternalUuid(androidId)
    }
}
