package remove.watermark.watermarkremove.mvvm.ui.activity

import android.os.Bundle
import ads.ExportInterstitialManager
import app.util.Vip
import androidx.lifecycle.ViewModelProvider
import app.dispatch.Analytics
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.ads.utils.AdIntervalConfig
import remove.watermark.watermarkremove.databinding.ActivityMediaDealSuccessBinding
import remove.watermark.watermarkremove.databinding.DialogUploadBinding
import remove.watermark.watermarkremove.mvvm.viewmodel.MediaDealSuccessViewModel
import remove.watermark.watermarkremove.mvvm.viewmodel.NetViewModel
import remove.watermark.watermarkremove.mvvm.viewmodel.UploadViewModel
import remove.watermark.watermarkremove.util.FeedbackDialog
import remove.watermark.watermarkremove.util.MediaDealClickListener

/**
 * The result screen of a video: the saved video's ("filePath") name and duration, and home. It asks
 * once whether the video may be uploaded (util.MediaDealClickListener answers), with a fresh token.
 */
class MediaDealSuccessActivity : BaseActivity() {

    lateinit var binding: ActivityMediaDealSuccessBinding
    var videoData: VideoFileData? = null
    /** Set once the upload-ask dialog has been answered. */
    var dialogClicked = false
    lateinit var uploadViewModel: UploadViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaDealSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val viewModel = ViewModelProvider(this)[MediaDealSuccessViewModel::class.java]
        // The observer is attached before the load starts. A missing "filePath" extra is still
        // loaded, as an empty path.
        viewModel.videoFileData.observe(this, DealSuccessDataObserver(this, 0))
        binding.btnHome.setOnClickListener(MediaDealSuccessClickListener(this, 0))
        viewModel.loadVideoFileData(this, intent.getStringExtra("filePath") ?: "")
        uploadViewModel = ViewModelProvider(this)[UploadViewModel::class.java]
        ViewModelProvider(this)[NetViewModel::class.java].getUploadToken(this)
        // Both buttons share one holder and differ only in the last argument: 0 for no, 1 for yes.
        // Either answer goes through MediaDealClickListener with the dialog, so the listener can
        // close it.
        if (!dialogClicked) {
            val dialogBinding = DialogUploadBinding.inflate(layoutInflater)
            val dialog = FeedbackDialog(this, dialogBinding.root)
            // The listener reads this screen from the holder's value (the Any? constructor keeps it).
            val holder = Analytics(this as Any?, 0)
            dialogBinding.btnDialogUploadNo.setOnClickListener(MediaDealClickListener(holder, this, dialog, 0))
            dialogBinding.btnDialogUploadYes.setOnClickListener(MediaDealClickListener(holder, this, dialog, 1))
            dialog.show()
        }
        // The ad shows on the first creation only, so a recreated screen (a rotation, say) does
        // not show it again.
        if (savedInstanceState == null) showInterstitial()
    }

    /** The export interstitial (loaded by the main screen), over this screen when the save count allows it. */
    fun showInterstitial() {
        // VIP users never see it. For others, AdIntervalConfig decides from the save count.
        if (Vip.check(this) || !AdIntervalConfig.shouldShowInterstitial(this)) return
        // The manager is pointed at this screen before showLoading, so the ad opens over it.
        ExportInterstitialManager.getInstance().activity = this
        ExportInterstitialManager.getInstance().showLoading()
    }
}
