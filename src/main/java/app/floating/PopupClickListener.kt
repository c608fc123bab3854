/*
 * Handles clicks on two player buttons of a VideoFragment: action 0 shares the current video, and
 * any other value opens the subtitle dialog. Both branches then call dismiss on c_2.c if it is
 * set.
 */
package app.floating

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import androidx.fragment.app.FragmentActivity
import app.dispatch.Analytics
import eventbus.AppEventBus
import timer.LoadTimer
import app.util.PlayerPrefs
import app.util.AppUtils
import com.obsavel.ijkplayer_ui.VideoFragment
import com.obsavel.ijkplayer_ui.view.CustomIjkDialog
import java.io.File
import share.ShareHelper
import remove.picture.video.watermark.watermarkremove.R

/**
 * callback.target must be a VideoFragment, because both branches cast it.
 */
class PopupClickListener(@JvmField val callback: Analytics, @JvmField val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val i = action
        if (i == 0) {
            val data = Bundle()
            data.putString("category", "播放器点击分享")
            data.putString("action", "播放器点击分享")
            androidx.recyclerview.widget.a_2.postPlayerEvent(10009, data, AppEventBus.getDefault())
            val fragment = callback.target as VideoFragment
            // A stored Uri takes priority, then videoPath. An empty path shares nothing, a path
            // starting with "content" is parsed into a Uri and skipped if parsing returns null,
            // and any other path is shared as a file.
            if (fragment.videoUri != null) {
                ShareHelper.shareUri(fragment.activity, fragment.videoUri!!, "video/*")
            } else {
                val activity: FragmentActivity? = fragment.activity
                val path = fragment.videoPath
                if (!TextUtils.isEmpty(path)) {
                    if (path!!.startsWith("content")) {
                        val uri: Uri? = AppUtils.parseUri(path)
                        if (uri != null) {
                            ShareHelper.shareUri(activity, uri, "video/*")
                        }
                    } else {
                        ShareHelper.shareFile(activity, File(path), "video/*")
                    }
                }
            }
        } else {
            Analytics.logEvent("播放器点击字幕", "播放器点击字幕")
            Analytics.logEvent("视频播放页点击subtitle", "视频播放页点击subtitle01")
            val fragment = callback.target as VideoFragment
            fragment.moreIv.isSelected
            androidx.recyclerview.widget.a_2.postPlayerEvent(10006, Bundle(), AppEventBus.getDefault())
            val context: Context? = fragment.context
            // One LoadTimer is shared by the llPlayerSubtitleLocal and llPlayerSubtitleLoad rows,
            // which are told apart by 0 and 1.
            val loadTimer = LoadTimer(callback, 1)
            // With no context, no dialog opens, even though the events above were already logged
            // and posted.
            if (context != null) {
                val dialog = CustomIjkDialog(context, R.layout.dialog_subtitle)
                // The switch starts from the stored subtitle preference; its listener gets the
                // dialog and the context.
                dialog.findViewById<Switch>(R.id.swhDialogSubtitle).isChecked = PlayerPrefs.isSubtitleEnabled(context)
                dialog.findViewById<Switch>(R.id.swhDialogSubtitle)
                    .setOnClickListener(SubtitleSwitchListener(dialog, context))
                dialog.findViewById<LinearLayout>(R.id.llPlayerSubtitleLocal)
                    .setOnClickListener(SubtitleLoadClickListener(dialog, loadTimer, 0))
                dialog.findViewById<LinearLayout>(R.id.llPlayerSubtitleLoad)
                    .setOnClickListener(SubtitleLoadClickListener(dialog, loadTimer, 1))
                dialog.show()
            }
        }
        org.slf4j.helpers.c_2.c?.dismiss()
    }
}
