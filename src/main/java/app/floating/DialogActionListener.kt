/*
 * Turns a click into one of three actions by mode, taking its inputs from three untyped slots and
 * a Dialog that onClick casts to the types each mode needs. The five-argument constructor lets the
 * caller choose the mode. The four-argument one always builds mode 2 and stores its arguments out
 * of parameter order: view model in primary, record in secondary, context in tertiary.
 */
package app.floating

import app.dispatch.Analytics
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.listeners.PurchaseDialogCallback
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import com.obsavel.ijkplayer_ui.bean.LanguageSelectBean
import com.obsavel.ijkplayer_ui.view.CustomIjkDialog
import kotlin.jvm.internal.Ref
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.billing.GooglePurchaseUtil2
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean
import remove.watermark.watermarkremove.mvvm.viewmodel.DownloadDialogViewModel
import remove.watermark.watermarkremove.util.FeedbackDialog
import remove.watermark.watermarkremove.util.FromTypeEnum
import timer.LoadTimer

// Mode 0 applies the chosen subtitle languages, mode 1 starts a VIP purchase,
// mode 2 hands the record to the download dialog view model.
class DialogActionListener : View.OnClickListener {
    @JvmField
    val mode: Int
    /**
     * primary, secondary and tertiary carry different types per mode; a mismatch surfaces as a
     * ClassCastException on click.
     */
    @JvmField
    val primary: Any?
    @JvmField
    val secondary: Any?
    @JvmField
    val tertiary: Any?
    @JvmField
    val dialog: Dialog

    constructor(primary: Any?, secondary: Any?, tertiary: Any?, dialog: Dialog, mode: Int) {
        this.mode = mode
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.dialog = dialog
    }

    constructor(dialog: DownloadDialogViewModel?, context: Context, record: RecordBean, feedbackDialog: FeedbackDialog) {
        mode = 2
        this.primary = dialog
        this.secondary = record
        this.tertiary = context
        this.dialog = feedbackDialog
    }

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val languages = primary as List<LanguageSelectBean>
                val loadTimer = secondary as LoadTimer
                val subtitleDialog = dialog as CustomIjkDialog
                val selectedNames = StringBuilder()
                val selectedCodes = StringBuilder()

                // Each checked language is appended with a leading comma. For example, checked
                // English and German with codes en and de build ",English,German" and ",en,de".
                // Dropping the first character below gives "English,German" and "en,de".
                for (i in languages.indices) {
                    val language = languages[i]
                    if (language.isChecked) {
                        selectedNames.append(",").append(language.languageName)
                        selectedCodes.append(",").append(language.languageCode)
                    }
                }

                // With nothing checked no selection is saved, but the dialog is still dismissed
                // below.
                if (selectedNames.length > 0) {
                    selectedNames.deleteCharAt(0)
                    selectedCodes.deleteCharAt(0)
                    val names = selectedNames.toString()
                    val codes = selectedCodes.toString()
                    // The label updated is on the dialog held by the LoadTimer, not on the
                    // language dialog being closed; tertiary must be a Context.
                    val subtitleLabel = (loadTimer.dialog as CustomIjkDialog).findViewById<TextView>(R.id.tvSubtitleLoadLanguage)
                    SubtitleDialogs.saveAndShowLanguage(tertiary as Context, names, codes, subtitleLabel)
                }
                subtitleDialog.dismiss()
            }
            1 -> {
                val fromType = secondary as FromTypeEnum
                val productRef = tertiary as Ref.ObjectRef<*>
                val feedbackDialog = dialog as FeedbackDialog
                val activity = primary as AppCompatActivity
                val analytics = Analytics.getInstance(activity)
                // The !! throws if the statistics SDK returns a null uuid, which stops the click
                // before any purchase starts.
                analytics.setUuid(EnjoyStaInternal.getInstance().getUuid(true)!!)
                // FromTypeEnum values other than HOME, VIDEO and PHOTO log no event but still go
                // on to the purchase.
                when (fromType) {
                    FromTypeEnum.HOME -> {
                        Analytics.getInstance(activity).trackEvent("主页VIP页点击购买", "主页VIP页点击购买")
                    }
                    FromTypeEnum.VIDEO -> {
                        Analytics.getInstance(activity).trackEvent("视频VIP页点击购买", "视频VIP页点击购买")
                    }
                    FromTypeEnum.PHOTO -> {
                        Analytics.getInstance(activity).trackEvent("图片VIP页点击购买", "图片VIP页点击购买")
                    }
                    else -> {}
                }
                GooglePurchaseUtil2.productSkus
                // The sku is read from the ObjectRef at click time, so it is whatever the ref
                // holds then; it must be a String.
                val selectedSku = productRef.element as String
                GooglePurchaseUtil2.startPurchaseSubs(activity, selectedSku, PurchaseDialogCallback(activity, feedbackDialog))
            }
            else -> {
                val record = secondary as RecordBean
                val feedbackDialog = dialog as FeedbackDialog
                // A null view model turns the click into a no-op.
                val viewModel = primary as DownloadDialogViewModel?
                viewModel?.deleteFile(tertiary as Context, record, feedbackDialog)
            }
        }
    }
}
