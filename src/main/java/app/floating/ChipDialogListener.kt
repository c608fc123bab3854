/*
 * Handles clicks for several unrelated screens, with the mode set at construction deciding what
 * onClick does. The untyped slots owner, dialog and extra are cast inside onClick to whatever that
 * mode expects, so a mode paired with mismatched objects fails with a ClassCastException only when
 * the view is clicked. Modes 3, 4 and 6 each dismiss a FeedbackDialog before their follow-up work.
 */
package app.floating

import ads.RewardedInterstitialManager
import app.dispatch.Analytics
import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.helper.widget.DispatchRunnable as a_2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obsavel.ijkplayer_ui.adapter.SubtitleLanguageAdapter
import com.obsavel.ijkplayer_ui.bean.LanguageSelectBean
import com.obsavel.ijkplayer_ui.view.CustomIjkDialog
import com.obsavel.ijkplayer_ui.view.IjkVideoView
import app.dialog.DialogUtils
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.databinding.DialogEvaluateBinding
import remove.watermark.watermarkremove.util.ExitListener
import remove.watermark.watermarkremove.util.FeedbackDialog
import remove.watermark.watermarkremove.util.RewardTimer
import remove.watermark.watermarkremove.widget.EditVideoController

// Click listener shared by several dialogs and views; mode selects the action.
class ChipDialogListener : View.OnClickListener {
    /**
     * Values 0 to 6 pick a branch in onClick; every other value falls through to the
     * EditVideoController branch.
     */
    @JvmField
    val mode: Int
    /**
     * Meaning depends on mode: the language list in modes 0 and 1, the floating content view in
     * mode 2, an activity in modes 3, 4 and 6, the rating binding in mode 5, otherwise the
     * EditVideoController.
     */
    @JvmField
    val owner: Any?
    @JvmField
    val dialog: KeyEvent.Callback
    /**
     * Also mode dependent: an adapter, a Context, a RewardTimer or a listener, depending on the
     * branch.
     */
    @JvmField
    val extra: Any?

    constructor(owner: Any?, dialog: KeyEvent.Callback, extra: Any?, mode: Int) {
        this.mode = mode
        this.owner = owner
        this.dialog = dialog
        this.extra = extra
    }

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val languages = owner as List<LanguageSelectBean>
                val subtitleDialog = dialog as CustomIjkDialog
                val adapter = extra as BaseQuickAdapter<*, *>
                // The chip's tag must be a boxed Int index into languages; a missing tag or an
                // out-of-range index throws. Example: a chip tagged 2 unchecks languages[2].
                val index = v.getTag() as Int
                languages[index].isChecked = false
                // The chip is removed and the adapter is refreshed, so the chip row and the list
                // show the same selection.
                subtitleDialog.findViewById<LinearLayout>(R.id.chipLinearLayout).removeView(v)
                adapter.notifyDataSetChanged()
            }
            1 -> {
                val languages = owner as List<LanguageSelectBean>
                val subtitleDialog = dialog as CustomIjkDialog
                val adapter = extra as SubtitleLanguageAdapter
                val index = v.getTag() as Int
                languages[index].isChecked = false
                subtitleDialog.findViewById<LinearLayout>(R.id.chipLinearLayout).removeView(v)
                adapter.notifyDataSetChanged()
            }
            2 -> {
                val context = extra as Context
                // Only a tag equal to Int 0 counts as playing; a null tag or any other value makes
                // this click start playback.
                val isPlaying = v.getTag() == 0
                val contentView = owner as View
                val videoView = dialog as IjkVideoView
                if (isPlaying) {
                    // v is expected to be the imbFloatingPlay button, since the state is read from
                    // v's tag but written to that button's tag; the image level is always set
                    // equal to the tag.
                    contentView.findViewById<ImageButton>(R.id.imbFloatingPlay).setTag(1)
                    contentView.findViewById<ImageButton>(R.id.imbFloatingPlay).setImageLevel(1)
                    videoView.pause()
                    FloatingWindow.refreshPlayback(context, false)
                } else {
                    contentView.findViewById<ImageButton>(R.id.imbFloatingPlay).setTag(0)
                    contentView.findViewById<ImageButton>(R.id.imbFloatingPlay).setImageLevel(0)
                    videoView.start()
                    FloatingWindow.refreshPlayback(context, true)
                }
            }
            3 -> {
                val dialog = dialog as FeedbackDialog
                val countdown = extra as RewardTimer
                val rewardedListener = RewardedInterstitialManager.getInstance().loaded
                val activity = owner as AppCompatActivity
                // The two events and the loading step need both the rewarded ad to be loaded and
                // com.bumptech.glide.c_2.f to be true. The dismissal and the timer cancel below
                // run on every click.
                if (rewardedListener && com.bumptech.glide.c_2.f) {
                    Analytics.getInstance(activity).trackEvent("激励弹窗选择免费解锁_总", "激励弹窗选择免费解锁_总")
                    Analytics.getInstance(activity).trackEvent("激励弹窗选择免费解锁_手动", "激励弹窗选择免费解锁_手动")
                    RewardedInterstitialManager.getInstance().showLoading()
                }
                DialogUtils.dismissDialogSafely(activity, dialog)
                countdown.cancel()
            }
            4 -> {
                val dialog = dialog as FeedbackDialog
                val listener = extra as View.OnClickListener
                // The dialog is dismissed before the wrapped listener runs, and that listener
                // receives the same clicked view.
                DialogUtils.dismissDialogSafely(owner as Activity, dialog)
                listener.onClick(v)
            }
            5 -> {
                val binding = owner as DialogEvaluateBinding
                val dialog = dialog as FeedbackDialog
                val context = extra as Context?
                when (v.getId()) {
                    // Each branch lights every star up to the tapped one. For example, tapping
                    // ivStar03 sets level 1 on stars 1 to 3 and leaves stars 4 and 5 untouched.
                    // Any other view id does nothing.
                    R.id.ivStar01 -> {
                        binding.ivStar01.setImageLevel(1)
                        // The a_2 runnable is posted on v's queue to run 200 ms after the star
                        // levels are set.
                        v.postDelayed(a_2(dialog, 17), 200L)
                        Analytics.getInstance(context).trackEvent("dialog_rate_use_star1", " 评分弹窗点击1星")
                    }
                    R.id.ivStar02 -> {
                        binding.ivStar01.setImageLevel(1)
                        binding.ivStar02.setImageLevel(1)
                        v.postDelayed(a_2(dialog, 17), 200L)
                        Analytics.getInstance(context).trackEvent("dialog_rate_use_star2", " 评分弹窗点击2星")
                    }
                    R.id.ivStar03 -> {
                        binding.ivStar01.setImageLevel(1)
                        binding.ivStar02.setImageLevel(1)
                        binding.ivStar03.setImageLevel(1)
                        v.postDelayed(a_2(dialog, 17), 200L)
                        Analytics.getInstance(context).trackEvent("dialog_rate_use_star3", " 评分弹窗点击3星")
                    }
                    R.id.ivStar04 -> {
                        binding.ivStar01.setImageLevel(1)
                        binding.ivStar02.setImageLevel(1)
                        binding.ivStar03.setImageLevel(1)
                        binding.ivStar04.setImageLevel(1)
                        v.postDelayed(a_2(dialog, 17), 200L)
                        Analytics.getInstance(context).trackEvent("dialog_rate_use_star4", " 评分弹窗点击4星")
                    }
                    R.id.ivStar05 -> {
                        binding.ivStar01.setImageLevel(1)
                        binding.ivStar02.setImageLevel(1)
                        binding.ivStar03.setImageLevel(1)
                        binding.ivStar04.setImageLevel(1)
                        binding.ivStar05.setImageLevel(1)
                        v.postDelayed(a_2(dialog, 17), 200L)
                        // A null context skips saving the rated flag, but the market call and the
                        // analytics event below still receive that null.
                        if (context != null) {
                            context.getSharedPreferences("video_download_info", 0).edit().putBoolean("shared_pref_rate_us_already", true).apply()
                        }
                        // Only the five-star branch stores the rated flag and opens the app's
                        // store listing.
                        CommonUtils.openAppInMarket(context, "remove.picture.video.watermark.watermarkremove")
                        Analytics.getInstance(context).trackEvent("dialog_rate_use_star5", " 评分弹窗点击5星")
                    }
                }
            }
            6 -> {
                val dialog = dialog as FeedbackDialog
                val exitListener = extra as ExitListener
                DialogUtils.dismissDialogSafely(owner as AppCompatActivity, dialog)
                exitListener.onComplete2()
            }
            else -> {
                // Any mode outside 0 to 6 lands here. dialog must be the play/pause image view and
                // extra the controller's listener; both are passed on with the clicked view.
                val view = dialog as AppCompatImageView
                val listener = extra as EditVideoController.onClickListener
                (owner as EditVideoController).onPlayPauseClick(view, listener, v)
            }
        }
    }
}
