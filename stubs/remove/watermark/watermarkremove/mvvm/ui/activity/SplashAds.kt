// Stand-in for the app's ad layer over the AppLovin MAX and Mintegral SDKs (not served here):
// ads load at once and show nothing; the launch ad closes at once.
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.app.Activity
import android.app.Application

/** Initialises the ad SDKs. */
object AppGlobal {
    var initialized = false
        private set

    fun init() {
        initialized = true
    }
}

/** The ad placements used at start-up. */
enum class AdPlacementId(private val appLovinChannel: String) {
    APD_MTG_NATIVE_ID("mintegral"),
    APD_MTG_INTERST_ID("mintegral"),
    APD_APPLOVIN_OPEN_ID("applovin");

    var loaded = false
        private set

    /** Loads a Mintegral ad: the stand-in has it at once. */
    fun loadAd(app: Application) {
        loaded = true
    }

    /** Loads an AppLovin MAX ad: the stand-in has it at once. */
    fun loadAd2(app: Application) {
        loaded = true
    }

    fun getAppLovinChannel(): String = appLovinChannel
}

/** Moments at which a rewarded task may be asked of the user. */
enum class RewardTaskEnum {
    APP_LAUNCH
}

/**
 * Runs the rewarded-task strategy for [moment]; true means the strategy took [task] over. With
 * no rewarded task configured it never does.
 */
fun handleStrategyRewardTask(moment: RewardTaskEnum, task: () -> Unit): Boolean = false

/** The full-screen launch ad. */
class AdMaxInterstitialActivity {
    companion object {
        /** Shows the launch ad over [activity]: the stand-in shows nothing and it closes at once. */
        fun showOpenAdVideoActivity(
            activity: Activity,
            openAdId: AdPlacementId,
            nativeAdId: AdPlacementId,
            showNative: Boolean,
            delayMillis: Int,
            fromBackground: Boolean,
            rewardTaskNeed: Boolean
        ) {
        }
    }
}
