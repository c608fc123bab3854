/*
 * Runs the photo watermark editor. onCreate wires the buttons, observes EditPhotoViewModel and
 * then asks it for the bitmap. When bitmapLiveData posts, showBitmap stores the photo in
 * PhotoDealHolder and puts a fresh PhotoDoodleView in the container. Undo moves the newest doodle
 * item onto redoItems and redo puts it back, and refreshUndoRedoState enables the two buttons from
 * those counts. Remove hands dealImage a gate lambda. dealResult swaps the shown bitmap for the
 * result and clears the marks, and savedPath opens the success screen.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.listeners.ProgressSeekListener
import cn.hzw.doodle.DoodlePen
import cn.hzw.doodle.DoodleView
import cn.hzw.doodle.core.IDoodleItem
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import holder.PhotoDealHolder
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.maincomponent.base.LoadingState
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.ads.utils.FreeRemovals
import remove.watermark.watermarkremove.databinding.ActivityEditPhotoBinding
import remove.watermark.watermarkremove.mvvm.model.bean.PhotoDealBean
import remove.watermark.watermarkremove.mvvm.viewmodel.EditPhotoViewModel
import remove.watermark.watermarkremove.mvvm.viewmodel.NetViewModel
import remove.watermark.watermarkremove.util.FromTypeEnum

/**
 * The photo editor: shows the photo ("videoFileData") in a PhotoDoodleView, where the user marks
 * the watermark with the brush (the eraser takes marks back), zooms, undoes and redoes, compares
 * with the original, and removes the marked area; the saved result opens PhotoDealSuccessActivity.
 */
class EditPhotoActivity : BaseActivity() {
    lateinit var binding: ActivityEditPhotoBinding
    private lateinit var editPhotoViewModel: EditPhotoViewModel
    /**
     * Null when the intent has no "videoFileData" extra; it is passed on to the view model as it
     * is.
     */
    private var videoFileData: VideoFileData? = null

    /**
     * Null until the first bitmap arrives, so every use goes through ?. or ?: return.
     */
    @JvmField
    var doodleView: DoodleView? = null

    /** Items taken back by undo, newest last; a new stroke clears them. */
    @JvmField
    val redoItems = ArrayList<IDoodleItem>()
    /**
     * The brush and the eraser each keep their own width, so switching tools brings back each
     * one's last size; both start at 40.
     */
    var penSize = 40
    var eraserSize = 40

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        editPhotoViewModel = ViewModelProvider(this)[EditPhotoViewModel::class.java]
        videoFileData = intent.getParcelableExtra("videoFileData")
        // The guide shows until the first stroke, once.
        if (CommonUtils.getBooleanPref(this, GUIDE_KEY, true)) {
            binding.layoutGuide.visibility = View.VISIBLE
        }
        binding.ivBack.setOnClickListener { finish() }
        binding.ivUndo.setOnClickListener { undo() }
        binding.ivRedo.setOnClickListener { redo() }
        binding.tvRemove.setOnClickListener {
            // With || the lambda returns true without calling FreeRemovals.take when there are no
            // marks; only with marks does it call take and return take's answer.
            editPhotoViewModel.dealImage(this, videoFileData, doodleView, true) {
                !editPhotoViewModel.hasDoodleItems(doodleView) || FreeRemovals.take(this, FromTypeEnum.PHOTO)
            }
        }
        binding.ivContrast.setOnTouchListener(ContrastTouchListener(this, 0))
        binding.toolPanel.penButton.setOnClickListener { selectPen(DoodlePen.BRUSH, penSize) }
        binding.toolPanel.eraserButton.setOnClickListener { selectPen(DoodlePen.ERASER, eraserSize) }
        binding.toolPanel.seekBarSize.setOnSeekBarChangeListener(ProgressSeekListener(this, 1))

        // The spinner shows only while the state is LoadingState; any other state hides it.
        editPhotoViewModel.stateLiveData.observe(this) {
            binding.pbLoading.visibility = if (it is LoadingState) View.VISIBLE else View.GONE
        }
        editPhotoViewModel.bitmapLiveData.observe(this) { it?.let { bitmap -> showBitmap(bitmap) } }
        editPhotoViewModel.hasItemsLiveData.observe(this) { refreshSaveState() }
        editPhotoViewModel.dealResult.observe(this) { it?.resultBitmap?.let { result -> showResult(result) } }
        // Each non-null path first counts the image with NetViewModel, then opens the success
        // screen with it as "filePath".
        editPhotoViewModel.savedPath.observe(this) { path ->
            path?.let {
                ViewModelProvider(this)[NetViewModel::class.java].upImgNumberById(this)
                startActivity(Intent(this, PhotoDealSuccessActivity::class.java).putExtra("filePath", it))
            }
        }
        // These run before any doodle view exists: the brush counts as selected and undo and redo
        // start disabled.
        refreshToolState()
        refreshUndoRedoState()
        refreshSaveState()
        // The load is asked for last, so every observer above is already attached when a bitmap
        // posts.
        editPhotoViewModel.getImageBitmap(this, videoFileData)
    }

    fun getViewModel(): EditPhotoViewModel = editPhotoViewModel

    private fun showBitmap(bitmap: Bitmap) {
        // A new bean per bitmap: source and current both start as the loaded photo, and showResult
        // later writes into this bean.
        PhotoDealHolder.photoDealBean = PhotoDealBean().apply {
            srcBitmap = bitmap
            currentBitmap = bitmap
        }
        val view = PhotoDoodleView(this, this, bitmap) { refreshToolState() }
        EditPhotoScaleListener(this, view).setDrawListener(EditPhotoDrawListener(this))
        // Emptying the container first makes a second posted bitmap replace the old doodle view
        // instead of stacking on it.
        binding.doodleContainer.removeAllViews()
        binding.doodleContainer.addView(
            view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        doodleView = view
        // The redo items belonged to the old view, so they are dropped.
        redoItems.clear()
        refreshToolState()
        refreshUndoRedoState()
    }

    /** The result replaces the photo being edited; its marks have been used up. */
    private fun showResult(result: Bitmap) {
        PhotoDealHolder.photoDealBean.resultBitmap = result
        PhotoDealHolder.photoDealBean.currentBitmap = result
        val view = doodleView ?: return
        view.setBitmap(result, false)
        // Clearing every mark means the next removal starts with none and redo has nothing to
        // bring back.
        view.allItem.forEach { view.removeItem(it) }
        redoItems.clear()
        refreshUndoRedoState()
    }

    private fun selectPen(pen: DoodlePen, size: Int) {
        doodleView?.pen = pen
        doodleView?.setSize(size.toFloat())
        refreshToolState()
    }

    /**
     * The newest mark is the last of allItem. For strokes A, B, C, two undos leave A in the view
     * and redoItems as [C, B]; redo then brings back B first and C after it.
     */
    private fun undo() {
        val view = doodleView ?: return
        val item = view.allItem.lastOrNull() ?: return
        redoItems.add(item)
        view.removeItem(item)
    }

    private fun redo() {
        val view = doodleView ?: return
        val item = redoItems.removeLastOrNull() ?: return
        view.addItemInner(item)
    }

    /**
     * Storing false makes onCreate's check, whose default is true, skip the guide from then on.
     */
    fun onGuideHidden() {
        CommonUtils.saveBooleanSafely(this, GUIDE_KEY, false)
    }

    /** Marks the selected tool and shows its size. */
    fun refreshToolState() {
        val pen = doodleView?.pen ?: DoodlePen.BRUSH
        binding.toolPanel.penButton.isSelected = pen == DoodlePen.BRUSH
        binding.toolPanel.eraserButton.isSelected = pen == DoodlePen.ERASER
        // The seek bar takes the stored size of the selected tool, and that value is then applied
        // to the view.
        binding.toolPanel.seekBarSize.progress = if (pen == DoodlePen.BRUSH) penSize else eraserSize
        doodleView?.setSize(binding.toolPanel.seekBarSize.progress.toFloat())
    }

    fun refreshUndoRedo() = refreshUndoRedoState()

    fun refreshUndoRedoState() {
        // Undo is enabled when the view holds at least one item; with no view the count is 0.
        binding.ivUndo.isEnabled = (doodleView?.itemCount ?: 0) > 0
        binding.ivRedo.isEnabled = redoItems.isNotEmpty()
    }

    /** The remove button stands out while there are marks to remove. */
    fun refreshSaveState() {
        // == true treats a null value as having no marks.
        binding.tvRemove.isSelected = editPhotoViewModel.hasItemsLiveData.value == true
    }

    companion object {
        private const val GUIDE_KEY = "is_show_guide_photo"
    }
}
