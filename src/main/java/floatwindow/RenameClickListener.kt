/*
 * Handles a tap on OK in the rename dialog. It reads the typed name. If the name is not empty, it
 * passes the record, its stored path and the name to the download dialog's viewmodel. If the name
 * is empty, it shows a toast instead.
 */
package floatwindow

import android.content.Context
import android.text.TextUtils
import android.view.View
import debug.DebugLogger
import java.io.File
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.databinding.DialogEditBinding
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean
import remove.watermark.watermarkremove.mvvm.viewmodel.DownloadDialogViewModel
import remove.watermark.watermarkremove.util.FeedbackDialog

/** The rename dialog's OK button: renames the record's file to the name typed in the dialog. */
class RenameClickListener(
    private val binding: DialogEditBinding,
    private val recordBean: RecordBean,
    private val locations: Array<String>,
    private val model: DownloadDialogViewModel?,
    private val context: Context,
    private val dialog: FeedbackDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The text is not trimmed, so a name made only of spaces counts as not empty and goes on.
        val fileName = binding.editText.text.toString()
        if (fileName.isNotEmpty()) {
            val newFilePath = recordBean.videoFileData.filePathSaveInDb
            if (!TextUtils.isEmpty(recordBean.videoFileData.path)) {
                // Precondition: filePathSaveInDb is non-null whenever path is non-empty, or the !!
                // throws a NullPointerException.
                val file = File(newFilePath!!)
                // The concatenated path is built but not used; the stored path is passed on unchanged.
                if (TextUtils.isEmpty(locations[1])) {
                    TextUtils.concat(file.parent, File.separator, binding.editText.text.toString())
                } else {
                    TextUtils.concat(file.parent, File.separator, binding.editText.text.toString(), ".", locations[1])
                }
            }
            // With no viewmodel the tap does nothing, and nothing here closes the dialog.
            if (model != null) {
                // The name goes on exactly as typed, with no extension added here. The dialog is
                // handed over as well.
                model.renameFile(context, recordBean, newFilePath!!, binding.editText.text.toString(), dialog)
            }
        } else {
            // An empty name only shows the hint toast, and nothing here closes the dialog, so the
            // user can type again.
            DebugLogger.showToast(R.string.str_rename_empty_tips)
        }
    }
}
