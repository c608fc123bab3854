/*
 * Counts down four seconds in one-second ticks while a reward dialog is open and writes the
 * remaining seconds into its title. When the count ends, the dialog is closed. If the rewarded
 * interstitial manager reports a loaded ad and com.bumptech.glide.c_2.f is true, two unlock events
 * are logged and the manager's showLoading is called. The activity, dialog and binding passed in
 * must stay the ones on screen for the whole countdown.
 */
package remove.watermark.watermarkremove.util;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.DialogUtils;
import ads.RewardedInterstitialManager;
import app.dispatch.Analytics;

import remove.picture.video.watermark.watermarkremove.R;
import remove.watermark.watermarkremove.databinding.DialogRewardInterstitialAdsBinding;

/**
 * 倒计时监听
 */
public final class RewardTimer extends CountDownTimer {
    public final AppCompatActivity activity;
    public final FeedbackDialog listener;
    public final DialogRewardInterstitialAdsBinding binding;

    public RewardTimer(AppCompatActivity activity, FeedbackDialog listener, DialogRewardInterstitialAdsBinding binding) {
        // Runs 4000 ms in total with a tick every 1000 ms.
        super(4000L, 1000L);
        this.activity = activity;
        this.listener = listener;
        this.binding = binding;
    }

    @Override
    public void onFinish() {
        // The dialog is dismissed before the checks, so it closes whether or not the ad path runs.
        DialogUtils.dismissDialogSafely(this.activity, this.listener);
        RewardedInterstitialManager manager = RewardedInterstitialManager.getInstance();
        if (manager.loaded && com.bumptech.glide.c_2.f) {
            Analytics.with(this.activity).logAnalyticsEvent("激励弹窗选择免费解锁_总", "激励弹窗选择免费解锁_总");
            Analytics.with(this.activity).logAnalyticsEvent("激励弹窗选择免费解锁_自动", "激励弹窗选择免费解锁_自动");
            RewardedInterstitialManager.getInstance().showLoading();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 3999 ms left shows 3 and 999 ms shows 0.
        long time = millisUntilFinished / (long)1000;
        DialogRewardInterstitialAdsBinding viewBinding = this.binding;
        TextView titleView = viewBinding.titleText;

        CharSequence title = this.activity.getResources().getString(R.string.string_free_unlock_title);

        // Gives text such as the localized title followed by " (3s)".
        titleView.setText(TextUtils.concat(title, " (", (CharSequence)String.valueOf(time), "s)"));
    }
}
