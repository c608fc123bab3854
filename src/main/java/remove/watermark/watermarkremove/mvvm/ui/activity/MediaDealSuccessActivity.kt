package remove.watermark.watermarkremove.mvvm.ui.activity

import android.os.Bundle
import ads.ExportInterstitialManager
import app.util.Vip
import androidx.lifecycle.ViewModelProvider
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.ads.utils.AdIntervalConfig
import remove.watermark.watermarkremove.databinding.ActivityMediaDealSuccessBinding
import remove.watermark.watermarkremove.mvvm.viewmodel.MediaDealSuccessViewModel

/** The result screen of a video: the saved video's ("filePath") name and duration, and home. */
class MediaDealSuccessActivity : BaseActivity() {

    lateinit var binding: ActivityMediaDealSuccessBinding
    var videoData: VideoFileData? = null
    /** Set once the upload-ask dialog has been answered. */
    var dialogClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaDealSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val viewModel = ViewModelProvider(this)[MediaDealSuccessViewModel::class.java]
        viewModel.videoFileData.observe(this, DealSuccessDataObserver(this, 0))
        binding.btnHome.setOnClickListener(MediaDealSuccessClickListener(this, 0))
        viewModel.loadVideoFileData(this, intent.getStringExtra("filePath") ?: "")
        if (savedInstanceState == null) showInterstitial()
    }

    /** The export interstitial (loaded by the main screen), over this screen when the save count allows it. */
    fun showInterstitial() {
        if (Vip.check(this) || !AdIntervalConfig.shouldShowInterstitial(this)) return
        ExportInterstitialManager.getInstance().activity = this
        ExportInterstitialManager.getInstance().showLoading()
    }
}
