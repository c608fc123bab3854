package remove.watermark.watermarkremove.analytics

import com.airbnb.lottie.d_2
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.e_2
import com.google.firebase.remoteconfig.f_2
import com.google.firebase.remoteconfig.j_2
import remove.watermark.maincomponent.base.BaseApplication

class FirebaseRemoteConfigUtil {
    var remoteConfig: e_2? = null

    init {
        var firebaseApp: com.google.firebase.f_2? = null
        // If this throws or yields null, remoteConfig stays null and getDouble returns 0.0 for
        // every key.
        try {
            firebaseApp = com.google.firebase.f_2.f(BaseApplication.getInstance())
        } catch (ignored: Exception) {
        }
        if (firebaseApp != null) {
            remoteConfig = com.google.firebase.f_2.c().b(j_2::class.java).b("firebase")
            val builder = f_2()
            builder.a(3600L)
            val configSettings = f_2(builder)
            remoteConfig?.let {
                // 异步应用配置设置（最小拉取间隔 3600 秒）
                Tasks.call(it.b, d_2(3, it, configSettings))
            }
        }
    }

    /**
     * Only the five LTV keys are answered; any other key, including paymentIdByCountryKey, returns
     * 0.0.
     */
    fun getDouble(key: String): Double {
        if (key == ltvTop50PercentKey) {
            return remoteConfig?.c(ltvTop50PercentKey) ?: 0.0
        } else if (key == ltvTop40PercentKey) {
            return remoteConfig?.c(ltvTop40PercentKey) ?: 0.0
        } else if (key == ltvTop30PercentKey) {
            return remoteConfig?.c(ltvTop30PercentKey) ?: 0.0
        } else if (key == ltvTop20PercentKey) {
            return remoteConfig?.c(ltvTop20PercentKey) ?: 0.0
        } else if (key == ltvTop10PercentKey) {
            return remoteConfig?.c(ltvTop10PercentKey) ?: 0.0
        }

        return 0.0
    }

    companion object {
        /**
         * One shared instance, built on first access under a lock.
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
