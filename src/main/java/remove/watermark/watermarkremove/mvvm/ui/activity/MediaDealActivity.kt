package remove.watermark.watermarkremove.mvvm.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.sysalor.aiservice.api.ErrorCode
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.databinding.ActivityMediaDealBinding
import remove.watermark.watermarkremove.mvvm.model.bean.VideoDealResultBean
import remove.watermark.watermarkremove.mvvm.model.bean.VideoMask
import remove.watermark.watermarkremove.mvvm.viewmodel.MediaDealViewModel
import remove.watermark.watermarkremove.service.NotificationService
import remove.watermark.watermarkremove.util.ResultHolder

/**
 * The processing screen: runs MediaDealViewModel.dealVideo on the video and the masks the editor
 * hands on ("videoFileData", "videoMaskList") under the processing notification, and shows the
 * progress the run posts to ResultHolder; once the result is saved, save() opens its result screen.
 */
class MediaDealActivity : BaseActivity() {

    lateinit var binding: ActivityMediaDealBinding
    private lateinit var viewModel: MediaDealViewModel

    /** Where the saved result is, once the run has succeeded. */
    private var resultPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaDealBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[MediaDealViewModel::class.java]
        binding.btnSave.setOnClickListener { save() }
        showProgress(0)
        if (savedInstanceState == null) {
            // The holder is process-wide: the last run's result must not stand for this one.
            ResultHolder.resultLiveData.value = null
            val videoFileData = intent.getParcelableExtra<VideoFileData>("videoFileData")
            val videoMasks = intent.getParcelableArrayListExtra<VideoMask>("videoMaskList")
            startService(Intent(this, NotificationService::class.java))
            viewModel.dealVideo(this, videoFileData, videoMasks, null)
        }
        ResultHolder.resultLiveData.observe(this) { showResult(it as VideoDealResultBean?) }
    }

    private fun showProgress(progress: Int) {
        binding.progressBar.progress = progress
        binding.tvProgress.text = getString(R.string.media_deal_progress, progress)
    }

    private fun showResult(bean: VideoDealResultBean?) {
        bean ?: return
        if (bean.state != 2) {
            showProgress(bean.progress)
            return
        }
        stopService(Intent(this, NotificationService::class.java))
        if (bean.code == ErrorCode.SUCCESS && bean.contentPath.isNotEmpty()) {
            resultPath = bean.contentPath
            showProgress(100)
            binding.tvState.setText(R.string.media_deal_done)
            binding.btnSave.visibility = View.VISIBLE
        } else {
            binding.tvState.setText(R.string.media_deal_failed)
        }
    }

    /** Opens the result screen on the saved video. */
    fun save() {
        val path = resultPath ?: return
        startActivity(Intent(this, MediaDealSuccessActivity::class.java).putExtra("filePath", path))
        finish()
    }

    override fun onDestroy() {
        if (isFinishing) {
            stopService(Intent(this, NotificationService::class.java))
        }
        super.onDestroy()
    }
}
