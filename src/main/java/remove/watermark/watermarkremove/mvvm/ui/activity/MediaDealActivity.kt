package remove.watermark.watermarkremove.mvvm.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.sysalor.aiservice.api.ErrorCode
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.maincomponent.base.IdleState
import remove.watermark.watermarkremove.databinding.ActivityMediaDealBinding
import remove.watermark.watermarkremove.mvvm.model.bean.VideoDealResultBean
import remove.watermark.watermarkremove.mvvm.model.bean.VideoMask
import remove.watermark.watermarkremove.mvvm.viewmodel.MediaDealViewModel
import remove.watermark.watermarkremove.mvvm.viewmodel.NetViewModel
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

    /** Set once the run's result is shown; later posts of the bean leave the screen as it is. */
    private var finished = false

    /** The last bean the run posted, and whether the run has ended. */
    private var lastBean: VideoDealResultBean? = null
    private var runEnded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaDealBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[MediaDealViewModel::class.java]
        binding.btnSave.setOnClickListener(MediaDealClickListener(this, 0))
        binding.tvVip.setOnClickListener(MediaDealClickListener(this, 1))
        // Starts at 0, so a screen made again shows no old value before the next post.
        showProgress(0)
        // Taken before observing, so the idle state a finished run left behind can be told apart
        // from a new one.
        val startState = viewModel.stateLiveData.value
        // Only the first creation starts the run and the service; after a rotation the view model
        // still holds the run.
        if (savedInstanceState == null) {
            // The holder is process-wide: the last run's result must not stand for this one.
            ResultHolder.resultLiveData.value = null
            val videoFileData = intent.getParcelableExtra<VideoFileData>("videoFileData")
            val videoMasks = intent.getParcelableArrayListExtra<VideoMask>("videoMaskList")
            // The service runs until a result is shown or the screen finishes for good.
            startService(Intent(this, NotificationService::class.java))
            viewModel.dealVideo(this, videoFileData, videoMasks, null)
        }
        ResultHolder.resultLiveData.observe(this) {
            // Null posts, such as the clearing above, are skipped.
            val bean = it as VideoDealResultBean? ?: return@observe
            lastBean = bean
            // Before the run ends only progress is shown, and once the result is shown nothing
            // changes.
            if (runEnded) showResult(bean) else if (!finished) showProgress(bean.progress)
        }
        // The run posts the same bean all along (its ticker too); the result stands once the run
        // has ended, when the view model turns idle. A run that ended before this screen was made
        // again (a rotation) keeps that state: its result shows again but counts only once.
        viewModel.stateLiveData.observe(this) { state ->
            if (state is IdleState) {
                runEnded = true
                showResult(lastBean, state !== startState)
            }
        }
    }

    private fun showProgress(progress: Int) {
        binding.progressBar.progress = progress
        binding.tvProgress.text = getString(R.string.media_deal_progress, progress)
    }

    private fun showResult(bean: VideoDealResultBean?, counts: Boolean = true) {
        // Only a bean in state 2 is taken as the result. A missing bean, another state or a second
        // call leaves the screen as it is.
        if (bean == null || bean.state != 2 || finished) return
        finished = true
        stopService(Intent(this, NotificationService::class.java))
        // An empty path counts as a failure even with a success code.
        if (bean.code == ErrorCode.SUCCESS && bean.contentPath.isNotEmpty()) {
            resultPath = bean.contentPath
            if (counts) ViewModelProvider(this)[NetViewModel::class.java].upImgNumberById(this)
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
        // The screen closes, so going back from the result screen skips it.
        finish()
    }

    override fun onDestroy() {
        // Only when leaving for good; a rotation keeps the service running for the run still
        // going.
        if (isFinishing) {
            stopService(Intent(this, NotificationService::class.java))
        }
        super.onDestroy()
    }
}
