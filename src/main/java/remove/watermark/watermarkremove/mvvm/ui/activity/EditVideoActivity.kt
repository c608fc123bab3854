/*
 * Runs the video watermark editor. onCreate wires the tools, the box layer and back handling, then
 * asks EditVideoViewModel.checkVideoInfo to check the video: a true checkResult starts playback, a
 * false one shows a toast and closes. startVideo waits for two layout passes, so the brush
 * PaintView and the view-to-video scale are made only after adjustViewLayout has sized the layers.
 * Boxes and strokes report through refreshHasEdits, and hasEdits both enables go-on and decides
 * whether back asks first. goOn asks for masks, and maskList posts them to openMediaDeal, which
 * takes a free removal and opens MediaDealActivity.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.ViewModelProvider
import com.obriro.sticker.BitmapStickerIcon
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.stagex.danmaku.helper.SystemUtility
import paintview.PaintView
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.ads.utils.FreeRemovals
import remove.watermark.watermarkremove.databinding.ActivityEditVideoBinding
import remove.watermark.watermarkremove.databinding.LayoutEditVideoToolBinding
import remove.watermark.watermarkremove.mvvm.model.bean.VideoMask
import remove.watermark.watermarkremove.mvvm.viewmodel.DeleteIconLogEvent
import remove.watermark.watermarkremove.mvvm.viewmodel.EditStickerOperationListener
import remove.watermark.watermarkremove.mvvm.viewmodel.EditVideoViewModel
import remove.watermark.watermarkremove.mvvm.viewmodel.ZoomIconTouchEvent
import remove.watermark.watermarkremove.util.FromTypeEnum
import app.dialog.DialogUtils
import remove.watermark.watermarkremove.widget.EditVideoController

/**
 * The video editor: plays the video of "videoFileData" and takes the watermark's marks over it
 * (boxes, brush strokes and their eraser); its go-on control hands the video and the masks made
 * from the marks on to MediaDealActivity.
 */
class EditVideoActivity : BaseActivity() {

    lateinit var binding: ActivityEditVideoBinding
    private lateinit var viewModel: EditVideoViewModel

    /**
     * When this is null, onCreate closes the screen without checking anything.
     */
    var videoFileData: VideoFileData? = null
    /**
     * Made only in startVideo, so it stays null until the check passes.
     */
    var videoController: EditVideoController? = null

    /** The player control under the name the sticker listener reads it by. */
    val controller: EditVideoController?
        get() = videoController

    /** The brush layer; the eraser tool works on it too. */
    var paintView: PaintView? = null

    /** The lasso layer; this editor offers no lasso tool, so it stays empty. */
    var erasePaintView: PaintView? = null
    var penSize = 30
    var eraserSize = 30
    var erasePaintSize = 30
    /**
     * 0 until set; the time label is this value scaled by the played ratio, not the player's own
     * duration.
     */
    var videoDuration = 0L

    /** Video px to view px: the sticker layer's width over the video's. */
    private var fitRectScaleFactor = 0F
    /** Whether the marks were changed since the editor opened. */
    var editState = false
    /**
     * Guards reading position and duration as a pair; playbackLock() hands out this same object.
     */
    private val playbackLock = Any()

    /** Shows the play time on the frame strip and the time label every 200 ms while playing. */
    val progressRunnable: Runnable = object : Runnable {
        // Example: position 5000 of duration 20000 gives a ratio of 0.25, and with videoDuration
        // 60000 the label shows 15000 ms. The total > 0 check skips the division before the player
        // knows its length. The runnable reposts only while playing, so a pause ends the loop by
        // itself.
        override fun run() {
            var current: Int
            var total: Int
            synchronized(playbackLock()) {
                current = binding.videoView.currentPosition
                total = binding.videoView.duration
            }
            if (total > 0) {
                val ratio = 1.0f * current / total
                binding.seekBar.setProgress(ratio)
                binding.timeText.text = SystemUtility.getTimeString((videoDuration * ratio).toInt())
            }
            if (binding.videoView.isPlaying) {
                binding.videoView.postDelayed(this, 200)
            }
        }
    }

    /**
     * Posted 3000 ms after a tap on the player while it plays.
     */
    val hideRunnable = Runnable { videoController?.hide() }

    fun playbackLock(): Any = playbackLock

    fun getViewModel(): EditVideoViewModel = viewModel

    /** [edited]: the marks changed; [playing]: the video goes on, else the play control shows. */
    fun setEditState(edited: Boolean, playing: Boolean) {
        editState = edited
        if (!playing) {
            binding.controllerLayout.removeCallbacks(hideRunnable)
            videoController?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[EditVideoViewModel::class.java]
        videoFileData = intent.getParcelableExtra("videoFileData")

        setupTools()
        setupStickers()
        // The back gesture and the back button both go through requestExit.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = requestExit()
        })
        binding.tvBack.setOnClickListener { requestExit() }
        binding.tvNext.setOnClickListener { goOn() }
        // A null value counts as no edits, so go-on starts disabled.
        viewModel.hasEdits.observe(this) { binding.tvNext.isEnabled = it == true }
        viewModel.maskList.observe(this) { list -> openMediaDeal(list) }
        viewModel.checkResult.observe(this) { ok ->
            if (ok == true) {
                startVideo()
            } else {
                Toast.makeText(this, R.string.video_edit_open_fail, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        // Registered before the null check; onDestroy unregisters even when the screen finishes at
        // once.
        EventBus.getDefault().register(this)
        if (videoFileData == null) {
            finish()
        } else {
            viewModel.checkVideoInfo(videoFileData)
        }
    }

    /**
     * The final selectTool runs while paintView is still null, so only the buttons and the seek
     * bar change; startVideo selects again once the layer exists.
     */
    private fun setupTools() {
        binding.layoutSticker.tvTool.setText(R.string.video_edit_add_box)
        binding.layoutBrush.tvTool.setText(R.string.video_edit_brush)
        binding.layoutErase.tvTool.setText(R.string.video_edit_erase)
        binding.layoutSticker.root.setOnClickListener { addBox() }
        binding.layoutBrush.root.setOnClickListener { selectTool(binding.layoutBrush) }
        binding.layoutErase.root.setOnClickListener { selectTool(binding.layoutErase) }
        binding.sbBrushSize.setOnSeekBarChangeListener(EditVideoSeekBarListener(this, 1))
        selectTool(binding.layoutBrush)
    }

    /**
     * The ivTool selected flags hold the tool state. Example: picking erase clears the brush flag,
     * gives the PaintView PEN_ERASER and moves the seek bar to eraserSize.
     */
    private fun selectTool(tool: LayoutEditVideoToolBinding) {
        binding.layoutBrush.ivTool.isSelected = tool == binding.layoutBrush
        binding.layoutErase.ivTool.isSelected = tool == binding.layoutErase
        val brush = binding.layoutBrush.ivTool.isSelected
        paintView?.setPenType(if (brush) PaintView.PEN_PLAIN else PaintView.PEN_ERASER)
        binding.sbBrushSize.progress = if (brush) penSize else eraserSize
    }

    private fun setupStickers() {
        val stickerView = binding.paintContainer
        val delete = BitmapStickerIcon(null, BitmapStickerIcon.LEFT_TOP)
        delete.setIconEvent(DeleteIconLogEvent())
        val zoom = BitmapStickerIcon(null, BitmapStickerIcon.RIGHT_BOTTOM)
        zoom.setIconEvent(ZoomIconTouchEvent())
        // Delete sits at the top-left corner of each box, zoom at the bottom-right.
        stickerView.setIcons(listOf(delete, zoom))
        stickerView.setOnStickerOperationListener(
            EditStickerOperationListener(stickerView, EditVideoPaintCallback(this))
        )
    }

    private fun addBox() {
        val stickerView = binding.paintContainer
        // The sizes follow the box layer's width: a 900 px layer passes 300 and 150.
        EditVideoViewModel.addWatermarkSticker(
            this, stickerView, R.drawable.ic_watermark_box,
            stickerView.width / 3, stickerView.width / 6, 0
        )
        if (CommonUtils.getBooleanPref(this, "is_show_guide_sticker", true)) {
            binding.stickerGuideView.visibility = View.VISIBLE
            binding.stickerGuideTipView.visibility = View.VISIBLE
        }
        // The current play state is passed, so a paused video also shows the play control.
        setEditState(true, binding.videoView.isPlaying)
        // The edit flag is worked out again from all three layers, not only from the box just
        // added.
        viewModel.refreshHasEdits(stickerView, paintView, erasePaintView)
    }

    /** Code 10013: a box was deleted through its delete icon. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage) {
        if (message.code == 10013) {
            viewModel.refreshHasEdits(binding.paintContainer, paintView, erasePaintView)
        }
    }

    /** Plays the checked copy of the video and fits the mark layers onto it. */
    private fun startVideo() {
        val data = videoFileData ?: return
        // Each start makes a new controller, and the controller property now reads it.
        val controller = EditVideoController()
        videoController = controller
        controller.setControllerView(binding.ivPlay, EditVideoControlListener(this))
        // A tap shows the control; while the video plays, hiding follows 3000 ms later.
        binding.controllerLayout.setOnClickListener {
            controller.show()
            if (binding.videoView.isPlaying) {
                binding.controllerLayout.postDelayed(hideRunnable, 3000)
            }
        }
        // One listener takes both the prepared and the completion events.
        val player = VideoPlayerListener(this)
        binding.videoView.setOnPreparedListener(player)
        binding.videoView.setOnCompletionListener(player)
        binding.videoView.setMediaController(controller)
        binding.videoView.setVideoPath(data.path)
        binding.videoView.start()
        binding.videoFrameSeekBar.setVideoPath(data.path)
        binding.videoFrameSeekBar.setSeekBarListener(VideoFrameSeekListener(this))

        // The first layout lets adjustViewLayout size the layers to the video. The brush
        // container's next layout then gives its final width: 1080 px over a 1920 px video gives
        // 0.5625. A width of 0 leaves the factor at 0.
        binding.paintContainer.doOnNextLayout {
            viewModel.adjustViewLayout(binding.paintContainer, binding.brushContainer, binding.eraseContainer, data)
            binding.brushContainer.doOnNextLayout { container ->
                if (data.width > 0) {
                    fitRectScaleFactor = container.width.toFloat() / data.width
                }
                // The brush layer is made only here, so no stroke can be drawn before the video
                // has been fitted.
                paintView = EditVideoViewModel.createPaintView(
                    this, binding.brushContainer, penSize, eraserSize, EditVideoPaintCallback(this)
                )
                // Selecting the current tool again gives the new layer its pen type.
                selectTool(if (binding.layoutErase.ivTool.isSelected) binding.layoutErase else binding.layoutBrush)
            }
        }
        // Forces a layout pass, so the doOnNextLayout callback above is sure to run.
        binding.paintContainer.requestLayout()
    }

    /** The go-on control: makes the masks of the marks over the whole video. */
    private fun goOn() {
        if (viewModel.hasEdits.value != true) {
            return
        }
        // Playback and the progress ticker stop before the masks are made.
        videoController?.pausePlay()
        binding.videoView.removeCallbacks(progressRunnable)
        viewModel.getVideoMaskList(
            this, videoFileData, binding.paintContainer, paintView, erasePaintView,
            videoDuration.toFloat(), fitRectScaleFactor
        )
    }

    private fun openMediaDeal(list: ArrayList<*>?) {
        // Anything that is not a VideoMask is dropped. The null written below comes back here and
        // returns at once.
        val masks = list?.filterIsInstance<VideoMask>() ?: return
        // Handed on once: an editor made again over the kept view model (a rotation) gets no list.
        viewModel.maskList.value = null
        // take is called only for a non-empty list; with no masks, or with take false, nothing
        // opens.
        if (masks.isEmpty() || !FreeRemovals.take(this, FromTypeEnum.VIDEO)) {
            return
        }
        val intent = Intent(this, MediaDealActivity::class.java)
        intent.putExtra("videoFileData", videoFileData)
        intent.putParcelableArrayListExtra("videoMaskList", ArrayList(masks))
        startActivity(intent)
    }

    /** Back: with marks the exit dialog asks first, without it leaves at once. */
    private fun requestExit() {
        if (viewModel.hasEdits.value == true) {
            // With marks, leaving waits for the answer to the exit dialog.
            DialogUtils.showEditExitDialog(this, 1, EditVideoTouchCallback(this))
        } else {
            handleExit()
        }
    }

    /** Leaves the editor: the player is released and the screen closes. */
    fun handleExit() {
        // The ticker is removed first so it doesn't read the player while the view model releases
        // it.
        binding.videoView.removeCallbacks(progressRunnable)
        viewModel.releaseRes(this, binding.videoView)
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Pausing also stops the ticker, so it doesn't keep posting while the screen is away.
        videoController?.pausePlay()
        binding.videoView.removeCallbacks(progressRunnable)
    }

    /**
     * Unregisters from EventBus, drops both pending runnables and recycles the frame strip's
     * bitmaps before the views go.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        binding.videoView.removeCallbacks(progressRunnable)
        binding.controllerLayout.removeCallbacks(hideRunnable)
        binding.videoFrameSeekBar.recycleBitmap()
        super.onDestroy()
    }
}
