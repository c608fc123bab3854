/*
 * Shows the processed photo at once from the bitmap held in PhotoDealHolder, while the view model
 * loads the saved file's details by its uri. DealSuccessDataObserver, with 1 for this screen,
 * receives those details. The observer is attached before the load is started.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import holder.PhotoDealHolder
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.databinding.ActivityPhotoDealSuccessBinding
import remove.watermark.watermarkremove.mvvm.viewmodel.PhotoDealSuccessViewModel

/**
 * The photo result screen: the saved photo ("filePath", its MediaStore uri) with its name; holding
 * the compare button shows the original.
 */
class PhotoDealSuccessActivity : BaseActivity() {
    lateinit var binding: ActivityPhotoDealSuccessBinding
    var photoData: VideoFileData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoDealSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val viewModel = ViewModelProvider(this)[PhotoDealSuccessViewModel::class.java]
        viewModel.videoData.observe(this, DealSuccessDataObserver(this, 1))
        binding.ivBack.setOnClickListener { finish() }
        binding.ivContrast.setOnTouchListener(ContrastTouchListener(this, 1))
        // The in-memory result bitmap is loaded, not the saved file, so the picture appears before
        // the file details arrive. The loading drawable shows while it loads and stays if loading
        // fails.
        Glide.with(this).load(PhotoDealHolder.photoDealBean.resultBitmap)
            .placeholder(R.drawable.bg_loading_video).error(R.drawable.bg_loading_video)
            .fitCenter().into(binding.ivResult)
        // Without a "filePath" extra no details are requested, and the observer gets nothing.
        intent.getStringExtra("filePath")?.let { viewModel.getVideoFileData(true, this, it, true) }
    }
}
