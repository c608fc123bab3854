/*
 * Dispatches a click to one of several actions picked by kind: applying a playback speed from a
 * list, toggling a download-history item's selection, dismissing an exit dialog, or starting a
 * subscription purchase from a retention dialog. obj, index and param are cast per branch, so each
 * kind must be constructed with matching types, and a mismatch throws ClassCastException. The
 * secondary constructor only swaps the order of index and param.
 */
package app.listeners

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.e_2
import androidx.viewbinding.ViewBinding
import app.dialog.DialogUtils
import app.dispatch.Analytics
import com.bumptech.glide.AppUtils
import com.google.firebase.crashlytics.internal.common.j_2
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import com.obsavel.ijkplayer_ui.SpeedListAdapter
import com.obsavel.ijkplayer_ui.VideoFragment
import com.obsavel.ijkplayer_ui.bean.SpeedData
import com.obsavel.ijkplayer_ui.event.PayerEvent
import eventbus.AppEventBus
import remove.watermark.watermarkremove.billing.GooglePurchaseUtil2
import remove.watermark.watermarkremove.databinding.ItemDownloadRecordBinding
import remove.watermark.watermarkremove.mvvm.ui.adapter.HistoryAdapter
import remove.watermark.watermarkremove.util.FeedbackDialog
import remove.watermark.watermarkremove.util.FromTypeEnum

class MultiClickListener(private val obj: Any?, private val index: Int, private val param: Any?, private val kind: Int) :
        View.OnClickListener {

    constructor(obj: Any?, param: Any?, index: Int, kind: Int) : this(obj, index, param, kind)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The adapter's highlighted speed and redraw happen before the listener and player
                // checks, so the list updates even when no player is attached.
                val adapter = obj as SpeedListAdapter
                adapter.currentSpeed = (param as SpeedData).value
                adapter.notifyDataSetChanged()
                val listener = adapter.listener ?: return
                // listener pairs a VideoFragment with its speed list; the applied speed is taken
                // from that list at index, not from param, so both must use the same order.
                val fragment = listener.first as VideoFragment
                val mediaPlayer = fragment.mediaPlayer ?: return
                val currentSpeed = (listener.second as ArrayList<*>)[index] as SpeedData
                fragment.speedData = currentSpeed
                // The new speed is applied to the player, reported on the bus in a bundle, saved
                // as player_speed in the "Pref" file and shown on the controller's speed label.
                mediaPlayer.setSpeed(currentSpeed.value)
                val category = "播放器播放速度调整为" + currentSpeed.value + "倍"
                val action = "播放器播放速度调整为" + currentSpeed.value + "倍"
                val bundle = Bundle().apply {
                    putString("category", category)
                    putString("action", action)
                }
                AppEventBus.getDefault().post(PayerEvent(10009, bundle))
                val context = fragment.context
                val speed = currentSpeed.value
                context?.getSharedPreferences("Pref", Context.MODE_PRIVATE)?.edit()?.putFloat("player_speed", speed)?.apply()
                fragment.controller.speedView.text = currentSpeed.name
                // Dismisses the speed dialog on the main thread 500 ms later.
                Handler(Looper.getMainLooper()).postDelayed(VideoFragmentTask(fragment, 4), 500)
            }
            // BannerAdapter hands item clicks to its banner listener itself; that listener is private to it.
            1 -> Unit
            2 -> {
                val adapter = obj as HistoryAdapter
                val binding = param as ViewBinding
                // The checkbox state after the click decides whether index is added to or removed
                // from selectedPositions; the cover overlay is shown for a selected item and
                // hidden otherwise.
                val isChecked = (v as CheckBox).isChecked
                val set = adapter.selectedPositions
                if (isChecked) {
                    set.add(index)
                    (
                        binding as ItemDownloadRecordBinding
                        ).rlItemCover.visibility = View.VISIBLE
                } else {
                    set.remove(index)
                    (binding as ItemDownloadRecordBinding).rlItemCover.visibility = View.GONE
                }
                // The bundle carries the updated selection size under "num", for example 3 right
                // after a third item is checked.
                j_2.postEvent(10008, Bundle().apply { putInt("num", set.size) }, AppEventBus.getDefault())
            }
            3 -> {
                // The dialog is dismissed through the context first, and then index picks the
                // label: 1 logs the video-edit event and any other value logs the photo-edit one.
                val dialog = param as FeedbackDialog

                val context = obj as Context
                DialogUtils.dismissDialogFromContext(context, dialog)
                if (index == 1) {
                    Analytics.getContextInstance(context).logAnalyticsEvent("edit_video_exit_dialog_no", " 视频编辑询问弹窗点击no")
                } else {
                    Analytics.getContextInstance(context).logAnalyticsEvent("edit_photo_exit_dialog_no", " 图片编辑询问弹窗点击no")
                }
            }
            else -> {
                // The user property is set before anything else, and the !! throws if no uuid
                // comes back. index is then compared with the FromTypeEnum type indexes to pick a
                // source-specific event, and a value matching none logs only the shared events.
                val dialog = param as FeedbackDialog

                val activity = obj as AppCompatActivity
                Analytics.getContextInstance(activity).setUserProperty(EnjoyStaInternal.getInstance().getUuid(true)!!)
                if (index == FromTypeEnum.HOME.typeIndex) {
                    Analytics.getContextInstance(activity).logAnalyticsEvent("主页VIP页点击购买", "主页VIP页点击购买")
                } else if (index == FromTypeEnum.VIDEO.typeIndex) {
                    Analytics.getContextInstance(activity).logAnalyticsEvent("视频VIP页点击购买", "视频VIP页点击购买")
                } else if (index == FromTypeEnum.PHOTO.typeIndex) {
                    Analytics.getContextInstance(activity).logAnalyticsEvent("图片VIP页点击购买", "图片VIP页点击购买")
                }
                Analytics.getContextInstance(activity).logAnalyticsEvent(e_2.l("订阅挽留界面点击购买", AppUtils.emptyProductId),
                        "订阅挽留界面点击购买" + AppUtils.emptyProductId)
                // The purchase callback is built with both the activity and the dialog.
                GooglePurchaseUtil2.startPurchaseSubs(activity, AppUtils.emptyProductId, PurchaseDialogCallback(activity, dialog))
                Analytics.getContextInstance(activity).logAnalyticsEvent("订阅挽留页点击继续", "订阅挽留页点击继续")
            }
        }
    }
}
