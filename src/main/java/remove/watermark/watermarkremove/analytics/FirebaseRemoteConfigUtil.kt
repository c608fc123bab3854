/*
 * Wraps Firebase Remote Config behind a lazily built, synchronized singleton. Construction
 * initializes the Firebase app. Only when that succeeds does it obtain the Remote Config instance
 * and apply settings asynchronously with a minimum fetch interval of 3600 seconds. getDouble then
 * reads one of five LTV threshold keys.
 */
package remove.watermark.watermarkremove.analytics

import com.google.firebase.FirebaseApp
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import remove.watermark.maincomponent.base.BaseApplication

class FirebaseRemoteConfigUtil {
    var remoteConfig: FirebaseRemoteConfig? = null

    init {
        var firebaseApp: FirebaseApp? = null
        // Any exception here is swallowed and leaves remoteConfig null, so every later getDouble
        // returns 0.0.
        try {
            firebaseApp = FirebaseApp.initializeApp(BaseApplication.getInstance())
        } catch (ignored: Exception) {
        }
        if (firebaseApp != null) {
            remoteConfig = FirebaseRemoteConfig.getInstance()
            val builder = FirebaseRemoteConfigSettings.Builder()
            builder.setMinimumFetchIntervalInSeconds(3600L)
            val configSettings = builder.build()
            remoteConfig?.let {
                // 异步应用配置设置（最小拉取间隔 3600 秒）
                it.setConfigSettingsAsync(configSettings)
            }
        }
    }

    /**
     * Only the five ltvTop keys are looked up. Any other key, including paymentIdByCountryKey,
     * returns 0.0, as does a null remoteConfig. This method does no fetch or activate; it only
     * reads values already held by Remote Config.
     */
    fun getDouble(key: String): Double {
        if (key == ltvTop50PercentKey) {
            return remoteConfig?.getDouble(ltvTop50PercentKey) ?: 0.0
        } else if (key == ltvTop40PercentKey) {
            return remoteConfig?.getDouble(ltvTop40PercentKey) ?: 0.0
        } else if (key == ltvTop30PercentKey) {
            return remoteConfig?.getDouble(ltvTop30PercentKey) ?: 0.0
        } else if (key == ltvTop20PercentKey) {
            return remoteConfig?.getDouble(ltvTop20PercentKey) ?: 0.0
        } else if (key == ltvTop10PercentKey) {
            return remoteConfig?.getDouble(ltvTop10PercentKey) ?: 0.0
        }

        return 0.0
    }

    companion object {
        /**
         * The SYNCHRONIZED lazy runs the constructor, and with it Firebase initialization, once,
         * on the first access of instance from any thread.
         */
        val instance: FirebaseRemoteConfigUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FirebaseRemoteConfigUtil()}

        const val ltvTop50PercentKey = "AdLTV_OneDay_Top50Percent"
        const val ltvTop40PercentKey = "AdLTV_OneDay_Top40Percent"
        const val ltvTop30PercentKey = "AdLTV_OneDay_Top30Percent"
        const val ltvTop20PercentKey = "AdLTV_OneDay_Top20Percent"
        const val ltvTop10PercentKey = "AdLTV_OneDay_Top10Percent"

        const val paymentIdByCountryKey = "Configure_payment_ID_by_country"
    }
}
