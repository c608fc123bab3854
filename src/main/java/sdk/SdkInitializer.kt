package sdk

import android.app.Application
import com.google.android.gms.ads.MobileAds
import remove.watermark.watermarkremove.mvvm.ui.activity.AdsInitializationListener
import startup.AppInitializer

/** Initialises the ads SDK; AdsInitializationListener announces when it is ready. */
class SdkInitializer : AppInitializer {
    override fun initialize(app: Application) {
        // Initialisation runs asynchronously, so the listener, not this return, marks the SDK as
        // ready.
        MobileAds.initialize(app, AdsInitializationListener())
    }
}
