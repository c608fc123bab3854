package remove.watermark.watermarkremove.mvvm.ui.activity

import android.content.Intent
import android.os.Bundle
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.databinding.ActivityMainBinding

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
        binding.layoutMain.tvMainSetting.setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
        }
    }

    private fun openPicker(mediaType: Int) {
        startActivity(Intent(this, MediaSelectActivity::class.java).putExtra("mediaType", mediaType))
    }
}
