package remove.watermark.watermarkremove.mvvm.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.util.Vip
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.billing.GooglePurchaseUtil2
import remove.watermark.watermarkremove.billing.PayHook
import remove.watermark.watermarkremove.databinding.ActivitySplashBinding
import remove.watermark.watermarkremove.util.VideoPreparedListener

/**
 * Launcher screen: plays the splash video; when it ends, SplashVideoCompletionListener settles
 * consent and ads and calls [next].
 */
class SplashActivity : BaseActivity() {
    lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.videoView.setOnPreparedListener(
            VideoPreparedListener(SplashVideoPreparedListener(this), binding.videoView)
        )
        binding.videoView.setOnCompletionListener(SplashVideoCompletionListener(this))
        // The splash video is the raw resource R.raw.splash, addressed by an android.resource uri
        // built from the package name.
        binding.videoView.setVideoURI(Uri.parse("android.resource://$packageName/${R.raw.splash}"))
        // The owned purchases restore the VIP state.
        GooglePurchaseUtil2.restoreBuyState(PayHook.getInstance())
    }

    /**
     * Leaves the splash for the main screen; on the first launch, a user who is not VIP sees the
     * first-open offer above it.
     */
    fun next() {
        // The guard keeps a late completion callback from starting MainActivity from a screen that
        // is already going away.
        if (isFinishing || isDestroyed) return
        startActivity(Intent(this, MainActivity::class.java))
        // The flag is read before it is cleared and defaults to true, so a fresh install counts as
        // a first launch. It is cleared whatever the VIP state, so the offer is shown at most
        // once. A user who is VIP on that launch never sees it.
        val firstOpen = CommonUtils.getBooleanPref(this, "first_open", true)
        CommonUtils.saveBooleanSafely(this, "first_open", false)
        if (firstOpen && !Vip.check(this)) {
            // Started after MainActivity, so the offer sits above it and closing it lands on the
            // main screen.
            startActivity(Intent(this, VipBuyFirstActivity::class.java))
        }
        finish()
    }
}
