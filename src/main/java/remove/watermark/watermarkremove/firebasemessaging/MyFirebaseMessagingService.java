/*
 * Receives Firebase Cloud Messaging callbacks and turns messages that carry a notification part
 * into a system notification. Token, sent and deleted events are only logged. For each message,
 * two intents to FireBaseOpenNotificationService carry the RemoteMessage: uActionType 1 becomes
 * the tap PendingIntent and 0 the dismiss PendingIntent. The title falls back to the app name and
 * the body to an empty string. With a picUrl in the data, Glide loads the picture and hands it to
 * NotificationImageTarget; otherwise the notification is posted at once.
 */
package remove.watermark.watermarkremove.firebasemessaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import remove.picture.video.watermark.watermarkremove.R;

import java.util.Map;

import logging.AppLog;

import notification.NotificationImageTarget;

import remove.watermark.maincomponent.base.ViewModelLauncher;
import remove.watermark.maincomponent.util.CommonUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "remove.watermark.watermarkremove.firebasemessaging.MyFirebaseMessagingService";
    /**
     * Set in onCreate and used as the Context for both service intents; it stays null until
     * onCreate has run.
     */
    public MyFirebaseMessagingService serviceContext;
    
    // 新的 Token
    @Override
    public void onNewToken(String schTokenString) {
        AppLog.logDebug("firebase-message", "=======firebase-message： onNewToken方法：" + schTokenString);
    }
    
    // 消息发送成功
    @Override
    public void onMessageSent(String msgId) {
        AppLog.logDebug("firebase-message", "=======firebase-message： onMessageSent方法");
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        serviceContext = this;
    }
    
    // 消息删除
    @Override
    public void onDeletedMessages() {
        AppLog.logDebug("firebase-message", "=======firebase-message： onDeletedMessages方法");
    }
    
    // 消息接收
    @Override
    public void onMessageReceived(RemoteMessage uRemoteMessage) {
        AppLog.logDebug("firebase-message", "=======firebase-message： onMessageReceived方法");
        AppLog.logInfo(TAG, "From: " + uRemoteMessage.getFrom());
        // The data map is logged only when it has entries.
        if (uRemoteMessage.getData().size() > 0) {
            AppLog.logInfo(TAG, "Message data payload: " + uRemoteMessage.getData());
        }
        Intent uServiceIntent = new Intent(serviceContext, FireBaseOpenNotificationService.class);
        uServiceIntent.putExtra("uActionType", 0);
        uServiceIntent.putExtra("uMessage", uRemoteMessage);
        // Both intents carry the same message and differ only in uActionType, which
        // FireBaseOpenNotificationService uses to tell a tap from a dismissal.
        Intent uServiceIntent1 = new Intent(serviceContext, FireBaseOpenNotificationService.class);
        uServiceIntent1.putExtra("uActionType", 1);
        uServiceIntent1.putExtra("uMessage", uRemoteMessage);
        // Data-only messages have no notification part, so they end here with nothing shown.
        if (uRemoteMessage.getNotification() != null) {
            Context context = serviceContext;
            boolean isDebug;
            // cached result: 1 debuggable, 0 not debuggable, anything else not checked yet
            int debugState = CommonUtils.debuggableState;
            // Debuggable state is computed once and cached in CommonUtils.debuggableState, so later
            // messages skip the flag check.
            if (debugState == 1) {
                isDebug = true;
            } else if (debugState == 0) {
                isDebug = false;
            } else {
                if (context == null) {
                    // Falls back to the application context from ViewModelLauncher when
                    // serviceContext has not been set.
                    context = ViewModelLauncher.getInstance().getApplicationContext();
                }
                isDebug = false;
                try {
                    ApplicationInfo applicationInfo = context != null ? context.getApplicationInfo() : null;
                    // With the FLAG_DEBUGGABLE bit set, the masked value is nonzero, the inner
                    // test is false and isDebug becomes true, cached as 1. A null ApplicationInfo
                    // also yields true.
                    isDebug = !(applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0);
                    CommonUtils.debuggableState = isDebug ? 1 : 0;
                } catch (Exception e) {
                    // After an exception isDebug stays false and nothing is cached, so the next
                    // message runs the check again.
                    AppLog.logDebug("AppUtils", e.toString());
                }
            }
            if (isDebug) {
                // The body is logged only in debuggable builds.
                AppLog.logInfo(TAG, "Message Notification Body: " + uRemoteMessage.getNotification().getBody());
            }
            String uImageUrl = null;
            Map<String, String> data = uRemoteMessage.getData();
            //有自定义bundle参数，取出
            if (data != null && data.containsKey("picUrl")) {
                uImageUrl = data.get("picUrl");
            }
            AppLog.logInfo(TAG, "picUrl:" + uImageUrl);
            String uTitleString = uRemoteMessage.getNotification().getTitle();
            String uMessage = uRemoteMessage.getNotification().getBody();
            if (uMessage == null) {
                // setContentText gets "" instead of null when the message has no body.
                uMessage = "";
            }
            // 如果标题为空，则使用APP名称作为标题
            if (TextUtils.isEmpty(uTitleString)) {
                uTitleString = getString(R.string.app_name);
            }
            // 获取PendingIntent
            Context uContext = getApplicationContext();
            uServiceIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Intents that differ only in extras match as the same PendingIntent, so request codes
            // 0 and 1 keep the tap and dismiss intents apart. FLAG_UPDATE_CURRENT puts this
            // message's extras into an existing one, and FLAG_ONE_SHOT lets it fire only once.
            PendingIntent uContentPendingIntent =
                    PendingIntent.getService
                            (uContext, 0, uServiceIntent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            uServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent uDeletePendingIntent =
                    PendingIntent.getService(uContext, 1, uServiceIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // 获取NotificationManager对象
            NotificationManager uNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            // From API 26 every notification needs a channel, so the channel InsDownloadMaster is
            // created first. Creating it again with the same id does not add a second channel.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel uNotificationChannel = new NotificationChannel("InsDownloadMaster",
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                // The pattern waits 100 ms, vibrates for 100 ms, then stays off for 200 ms.
                long[] vibrate = new long[]{100, 100, 200};
                uNotificationChannel.setVibrationPattern(vibrate);
                // Set the Notification Channel for the Notification Manager.
                uNotificationManager.createNotificationChannel(uNotificationChannel);
            }
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                // 获取构建通知对象
                builder = new NotificationCompat.Builder(this, "InsDownloadMaster");
            } else {
                // Below API 26 there are no channels, so the priority set on the builder decides
                // how prominently the notification shows.
                builder = new NotificationCompat.Builder(this.getApplicationContext());
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            }
            // 点进程序删除
            builder.setAutoCancel(true);
            // The small icon is required; without it the notification is not shown.
            builder.setSmallIcon(remove.picture.video.watermark.watermarkremove.R.mipmap.ic_launcher);
            builder.setContentTitle(uTitleString);
            builder.setContentText(uMessage);
            builder.setContentIntent(uContentPendingIntent);
            builder.setDeleteIntent(uDeletePendingIntent);
            // DEFAULT_ALL asks for the default sound, vibration and lights where the platform
            // takes them from the builder.
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);

            if (TextUtils.isEmpty(uImageUrl) || uImageUrl.equals("")) {
                // 这里需要通过 uNotificationManager.notify(); 开启通知栏
                uNotificationManager.notify(1010, builder.build());
            } else {
                // Glide loads the bitmap asynchronously, so nothing is posted here; the builder
                // and manager go to NotificationImageTarget, which Glide calls once the image is
                // ready.
                Glide.with(uContext).asBitmap().load(uImageUrl)
                        .into(new NotificationImageTarget(builder, uNotificationManager));
            }
        }
    }
}
