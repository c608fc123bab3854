package com.vungle.ads.internal.presenter

import android.content.DialogInterface
import android.os.CountDownTimer

// Dismiss listener of the reward-interstitial dialog (DialogUtils.showRewardDialog): closing the
// dialog stops its countdown, so the ad is not shown after the dialog is gone.
class CountdownDismissListener(@JvmField val timer: CountDownTimer, @JvmField val kind: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Cancelling a timer that has already finished or been cancelled does nothing more, so
        // repeated dismisses are harmless.
        timer.cancel()
    }
}
