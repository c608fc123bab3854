package app.listeners

import android.app.Activity
import android.app.Dialog
import app.dialog.DialogUtils
import remove.watermark.watermarkremove.billing.BillingCallback

/** Purchase result of a VIP dialog (buy, retain): a finished purchase closes the dialog; a failed one leaves it open. */
class PurchaseDialogCallback(private val activity: Activity, private val dialog: Dialog) : BillingCallback {
    override fun onSuccess() {
        DialogUtils.dismissDialogFromContext(activity, dialog)
    }

    /**
     * A failure does nothing: the dialog stays open and the message is dropped.
     */
    override fun onFailure(message: String) {}
}
