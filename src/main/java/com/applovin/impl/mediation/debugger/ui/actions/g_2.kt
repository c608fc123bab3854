/*
 * Dismiss handling branches on c. Mode 0 passes the activity, the view group and the dialog to
 * a_2.b. Any other mode casts its fields to the feedback dialog and an AppCompatActivity. It then
 * reads an is_vip flag from preferences and, for users who are not VIP, shows a reward dialog only
 * while c_2.f is true.
 */
package com.applovin.impl.mediation.debugger.ui.actions

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.dialog.DialogUtils
import logging.AppLog
import remove.watermark.watermarkremove.util.FeedbackDialog

// Dismiss listener shared by the mediation debugger (mode 0) and the feedback dialog.
class g_2(
    @JvmField val d: Activity,
    @JvmField val e: KeyEvent.Callback,
    @JvmField val c: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        when (c) {
            // In mode 0, d must be an a_2 and e a ViewGroup, or these casts throw
            // ClassCastException.
            0 -> a_2.b(d as a_2, e as ViewGroup, dialogInterface)
            else -> {
                val feedbackDialog = e as FeedbackDialog
                val activity = d as AppCompatActivity
                // Any exception while reading preferences is logged and counted as not VIP, so the
                // reward dialog can still appear.
                val isVip = try {
                    activity.getSharedPreferences("video_download_info", Context.MODE_PRIVATE)
                        .getBoolean("is_vip", false)
                } catch (ex: Exception) {
                    AppLog.d("SharedPrefUtils", ex.toString())
                    false
                }
                if (!isVip) {
                    // c_2.f is a mutable global flag; when it is false, dismissing does nothing in
                    // this mode.
                    if (com.bumptech.glide.c_2.f) {
                        DialogUtils.showRewardDialog(activity, feedbackDialog)
                    }
                }
            }
        }
    }
}
