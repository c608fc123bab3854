/*
 * Handles a notification tap by logging an analytics event and then opening MediaDealActivity.
 */
package remove.watermark.watermarkremove.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import remove.watermark.watermarkremove.mvvm.ui.activity.MediaDealActivity;

import app.dispatch.Analytics;

/**
 * 用户点击通知、跳转到对应界面
 */
public final class NotificationClickReceiver extends  BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Analytics.with(context).logAnalyticsEvent("click_notification", "用户点击通知栏");
        // The intent names the target class directly and carries no extras.
        Intent intent2 = new Intent(context, MediaDealActivity.class);
        intent2.setFlags(268435456);
        // The event is logged before this check, so a tap is recorded even when the context is
        // null and no screen opens.
        if (context != null) {
            context.startActivity(intent2);
        }

    }
}
