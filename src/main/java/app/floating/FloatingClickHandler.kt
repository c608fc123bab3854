/*
 * Serves as one click listener for two unrelated jobs, chosen by the mode that each constructor
 * fixes. In mode 0 it holds the floating window's size holders, view, layout params and window
 * manager. Each click steps the window through three sizes, using the zoom button's tag as the
 * state, writes the size into the shared IntRef holders and the layout params, then applies it
 * through the window manager. In mode 1 it holds the edit-dialog pieces and hands each click to a
 * new RenameClickListener. Fields are typed Any? and cast back in onClick, so their contents must
 * match the mode's constructor.
 */
package app.floating

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import floatwindow.RenameClickListener
import kotlin.jvm.internal.Ref
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.databinding.DialogEditBinding
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean
import remove.watermark.watermarkremove.mvvm.viewmodel.DownloadDialogViewModel
import remove.watermark.watermarkremove.util.FeedbackDialog

/**
 * Private, so mode and the untyped fields can only be set together through one of the two
 * constructors below.
 */
class FloatingClickHandler private constructor(
    val mode: Int,
    val primary: Any?,
    val context: Context,
    val secondary: Any?,
    val view: Any?,
    val params: Any?,
    val manager: Any?
) : View.OnClickListener {
    constructor(viewWidth: Ref.IntRef,
                context: Context,
                viewHeight: Ref.IntRef,
                view: View,
                layoutParams: WindowManager.LayoutParams,
                windowManager: WindowManager): this(mode = 0, primary = viewWidth, context = context, secondary = viewHeight, view = view, params =  layoutParams, manager =  windowManager)

    constructor(binding: DialogEditBinding, recordBean: RecordBean, locations: Array<String>, model: DownloadDialogViewModel?, context: Context, dialog: FeedbackDialog): this(mode = 1, primary = binding, context = context, secondary = recordBean, view = locations, params = model, manager =  dialog)

    override fun onClick(v: View) {
        // Any mode other than 0 takes the rename path, which builds a fresh RenameClickListener on
        // every click from the stored pieces cast back to their types.
        when (mode) {
            0 -> {
                val viewWidth = primary as Ref.IntRef
                val viewHeight = secondary as Ref.IntRef
                val layoutParams = params as WindowManager.LayoutParams
                val windowManager = manager as WindowManager
                // Tags form a three-step cycle. Tag 0 gives the dp_210 by dp_118 size and sets tag
                // 2, tag 2 gives dp_267 by dp_150 and sets tag 1, and tag 1 gives dp_360 by
                // dp_202_5 and sets tag 0. Repeated clicks therefore go small, medium, large,
                // small. With any other tag the IntRef values stay as they were, but the layout
                // below is still reapplied.
                if (v.tag == 0) {
                    viewWidth.element = context.resources.getDimensionPixelSize(R.dimen.dp_210)
                    viewHeight.element = context.resources.getDimensionPixelSize(R.dimen.dp_118)
                    (view as View).findViewById<ImageButton>(R.id.imbFloatingZoom).tag = 2
                    (view as View).findViewById<ImageButton>(R.id.imbFloatingZoom).setImageLevel(1)
                    FloatingWindow.refreshPlayback(context, false)
                } else if (v.tag == 1) {
                    viewWidth.element = context.resources.getDimensionPixelSize(R.dimen.dp_360)
                    viewHeight.element = context.resources.getDimensionPixelSize(R.dimen.dp_202_5)
                    (view as View).findViewById<ImageButton>(R.id.imbFloatingZoom).tag = 0
                    (view as View).findViewById<ImageButton>(R.id.imbFloatingZoom).setImageLevel(0)
                    // Only the largest size passes true to refreshPlayback; both smaller sizes
                    // pass false.
                    FloatingWindow.refreshPlayback(context, true)
                } else if (v.tag == 2) {
                    viewWidth.element = context.resources.getDimensionPixelSize(R.dimen.dp_267)
                    viewHeight.element = context.resources.getDimensionPixelSize(R.dimen.dp_150)
                    (view as View).findViewById<ImageButton>(R.id.imbFloatingZoom).tag = 1
                    (view as View).findViewById<ImageButton>(R.id.imbFloatingZoom).setImageLevel(1)
                    FloatingWindow.refreshPlayback(context, false)
                }
                // The size goes through the IntRef holders first, so any code sharing those
                // holders sees the new size as well as the window.
                layoutParams.width = viewWidth.element
                layoutParams.height = viewHeight.element
                windowManager.updateViewLayout(view as View, layoutParams)
            }
            else -> RenameClickListener(
                primary as DialogEditBinding, secondary as RecordBean, view as Array<String>,
                params as DownloadDialogViewModel?, context, manager as FeedbackDialog
            ).onClick(v)
        }
    }
}
