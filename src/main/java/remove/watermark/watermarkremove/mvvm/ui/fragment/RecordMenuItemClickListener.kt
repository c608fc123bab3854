/*
 * Runs the actions of the popup menu shown for one record in RecordFragment, matching the tapped
 * item by title against the localized strings for information, delete and extract audio.
 * Information fills an inflated dialog with the record's name, extension, formatted size, path,
 * date, resolution and a thumbnail. Delete shows a confirm dialog whose yes button gets a
 * DialogActionListener holding the view model and the record. Both dialog actions need a non-null
 * context but log their analytics event regardless. Extract audio opens a market listing through
 * CommonUtils.
 */
package remove.watermark.watermarkremove.mvvm.ui.fragment

import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.PopupMenu
import app.dispatch.Analytics
import app.floating.DialogActionListener
import app.listeners.DispatchClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.databinding.DialogChooseBinding
import remove.watermark.watermarkremove.databinding.DialogVideoInformationBinding
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean
import remove.watermark.watermarkremove.mvvm.viewmodel.DownloadDialogViewModel
import remove.watermark.watermarkremove.util.DialogDismissClickListener
import remove.watermark.watermarkremove.util.FeedbackDialog

class RecordMenuItemClickListener(
    val fragment: RecordFragment,
    val recordBean: RecordBean,
    val downloadViewModel: DownloadDialogViewModel
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Matching by title text means the menu must be built from these same string resources;
        // any other title falls to the empty else branch.
        when (menuItem.title) {
            fragment.resources
                .getString(R.string.str_information) -> {
                val context = fragment.context
                val record = recordBean.videoFileData
                if (context != null) {
                    DialogVideoInformationBinding.inflate(
                        LayoutInflater.from(context),
                        null,
                        false
                    ).run {
                        val feedbackDialog = FeedbackDialog(context, root)
                        tvDialogVideoInformationName.text = record.name
                        CommonUtils.splitNameAndExtension(record.name)
                        tvDialogVideoInformationCategory.text =
                            ": " + CommonUtils.splitNameAndExtension(record.name)[1]
                        tvDialogVideoInformationSize.text =
                            ": " + com.bumptech.glide.CommonUtils.formatFileSize(record.size)
                        tvDialogVideoInformationLocation.text = ": " + record.path
                        tvDialogVideoInformationDate.text = ": " + record.date
                        val width = record.width
                        val height = record.height
                        tvDialogVideoInformationResolution.text =
                            ": ${width}*$height"
                        val cover = record.filePathSaveInDb
                        // Converts 40 dp to pixels with rounding. At density 2.0 this is 40 * 2.0
                        // + 0.5 = 80.5, truncated to 80, and both sides use the same value so the
                        // thumbnail is requested square.
                        var width1 = (40.0f * context.resources.displayMetrics.density + 0.5f).toInt()
                        val height1 = (40.0f * context.resources.displayMetrics.density + 0.5f).toInt()
                        // With a null or blank filePathSaveInDb Glide is never called and the icon
                        // keeps its layout default. Otherwise the default icon shows while loading
                        // and on error.
                        if (!cover.isNullOrBlank()) {
                            Glide.with(context)
                                .load(cover)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .error(R.drawable.icon_videos_default)
                                .override(width1, height1)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .placeholder(R.drawable.icon_videos_default)
                                .into(ivDialogVideoInformationIcon)
                        }
                        btnDialogVideoInformationOK.setOnClickListener(
                            DialogDismissClickListener(
                                context,
                                feedbackDialog, 1
                            )
                        )
                        tvDialogVideoInformationLocationCopy.setOnClickListener(
                            DispatchClickListener(5, context, record)
                        )

                        // Tapping outside also dismisses the information dialog, not only its OK
                        // button.
                        feedbackDialog.setCanceledOnTouchOutside(true)
                        feedbackDialog.show()
                    }
                }
                // Logged even when the context is null and no dialog appears.
                Analytics.getContextInstance(fragment.activity)
                    .logAnalyticsEvent(
                        "record_click_information",
                        "工作室更多点击信息"
                    )
            }
            fragment.resources
                .getString(R.string.str_del) -> {
                val context = fragment.context
                val message =
                    fragment.resources.getString(R.string.str_del_choose)
                if (context != null) {
                    DialogChooseBinding.inflate(LayoutInflater.from(context), null, false).run {
                        val chooseDialog = FeedbackDialog(context, root)
                        tvTitle.text = message
                        tvNo.setOnClickListener(
                            DialogDismissClickListener(
                                context,
                                chooseDialog, 2
                            )
                        )
                        // Only the yes button receives the view model and the record; the no
                        // button just gets a DialogDismissClickListener.
                        tvYes.setOnClickListener(
                            DialogActionListener(
                                downloadViewModel,
                                context,
                                recordBean,
                                chooseDialog
                            )
                        )
                        chooseDialog.show()
                    }
                }
                Analytics.getContextInstance(fragment.activity)
                    .logAnalyticsEvent(
                        "record_click_delete",
                        "工作室点击删除"
                    )
            }
            fragment.resources
                .getString(R.string.str_extract_audio) -> {
                val requireContext = fragment.requireContext()
                // requireContext throws if the fragment is not attached, unlike the other two
                // branches, which check for a null context.
                CommonUtils.openAppInMarket(requireContext, "com.obsavel.videocompress")
            }
            else -> {}
        }
        // Returns false for every item, so the click is never reported as consumed.
        return false
    }
}
