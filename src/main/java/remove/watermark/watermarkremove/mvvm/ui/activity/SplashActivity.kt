package remove.watermark.watermarkremove.mvvm.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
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
        binding.videoView.setVideoURI(Uri.parse("android.resource://$packageName/${R.raw.splash}"))
    }

    /** Leaves the splash for the main screen. */
    fun next() {
        if (isFinishing || isDestroyed) return
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
