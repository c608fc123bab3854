package remove.watermark.watermarkremove.mvvm.ui.activity

import android.content.Intent
import android.os.Bundle
import ads.ExportInterstitialManager
import ads.RewardedAdManager
import ads.RewardedInterstitialManager
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.dialog.DialogUtils
import app.util.Vip
import com.bumptech.glide.c_2
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.databinding.ActivityMainBinding
import remove.watermark.watermarkremove.mvvm.viewmodel.NetViewModel
import remove.watermark.watermarkremove.mvvm.viewmodel.UploadViewModel
import remove.watermark.watermarkremove.util.FromTypeEnum

/** Home screen: the entries to the app's jobs. */
class MainActivity : BaseActivity() {
    lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The picker's "mediaType": 1 video, 2 photo.
        binding.layoutMain.tvMainRemoveVideo.setOnClickListener { openPicker(1) }
        binding.layoutMain.tvMainRemovePhoto.setOnClickListener { openPicker(2) }
        binding.layoutMain.tvMainStudio.setOnClickListener {
            startActivity(Intent(this, RecordActivity::class.java))
        }
        // The purchase dialog is told it was opened from the home screen.
        binding.layoutMain.tvMainVip.setOnClickListener { DialogUtils.showVipBuyDialog(this, FromTypeEnum.HOME) }
        binding.layoutMain.tvMainSetting.setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
        }
        // Uploads left unfinished by an earlier run are sent again.
        ViewModelProvider(this)[UploadViewModel::class.java].queryUnloadInfoList(this)
        // The app API's config: the day's free removals, removals per reward and the ad intervals.
        ViewModelProvider(this)[NetViewModel::class.java].getShuffleAdType(this)
        // The ads load once consent has allowed them (the splash sets the gate).
        if (c_2.f) {
            // Called on every creation of the home screen, including after a rotation.
            RewardedAdManager.getInstance().init(this)
            RewardedInterstitialManager.getInstance().init(this)
            ExportInterstitialManager.getInstance().init(this)
        }
    }

    /**
     * Checked on each resume, so a purchase made on another screen hides the entry on return.
     */
    override fun onResume() {
        super.onResume()
        // The VIP entry is for a user who is not VIP.
        binding.layoutMain.tvMainVip.visibility = if (Vip.check(this)) View.GONE else View.VISIBLE
    }

    private fun openPicker(mediaType: Int) {
        // One picker serves both jobs, told apart by the extra.
        startActivity(Intent(this, MediaSelectActivity::class.java).putExtra("mediaType", mediaType))
    }
}
