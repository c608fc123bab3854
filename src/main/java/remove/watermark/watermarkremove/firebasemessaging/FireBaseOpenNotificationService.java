/*
 * Handles what happens after the user acts on a push notification. It runs only when the start
 * intent carries uActionType 1 and a RemoteMessage whose data map holds clickType, clickValue and
 * h5Url; it passes those three values to f_2.handleClickAction. Any missing piece ends processing
 * early. If a key is absent or the call throws, the service stops itself through stopService with
 * its own start intent.
 */
package remove.watermark.watermarkremove.firebasemessaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bumptech.glide.f_2;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import logging.AppLog;

public class FireBaseOpenNotificationService extends Service {
    private static final String TAG = "remove.watermark.watermarkremove.firebasemessaging.FireBaseOpenNotificationService";

    @Override
    public IBinder onBind(Intent arg0) {
        AppLog.logInfo(TAG,"onBind()");
        // Returning null means nothing can bind here, so the service only works when started.
        return null;
    }
    
    @Override
    public void onCreate() {
        AppLog.logInfo(TAG,"onCreate()");
        super.onCreate();
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        AppLog.logInfo(TAG,"onStart()");
        super.onStart(intent, startId);
        if (intent == null) {
            return ;
        }
        // A missing extra defaults to 0, so only the tap intent built by
        // MyFirebaseMessagingService (type 1) goes on; the dismiss intent (type 0) ends here.
        if (intent.getIntExtra("uActionType", 0) != 1) {
            return ;
        }
        RemoteMessage uRemoteMessage = (RemoteMessage)intent.getParcelableExtra("uMessage");
        if (uRemoteMessage == null) {
            return ;
        }
        Map<String, String> uDataMap = uRemoteMessage.getData();
        if (uDataMap == null) {
            return ;
        }
        try {
            // containsKey only checks the keys, so any of the three values can still reach
            // handleClickAction as null.
            if (uDataMap.containsKey("clickType") && uDataMap.containsKey("clickValue") && uDataMap.containsKey("h5Url")) {
                String uClickType = uDataMap.get("clickType");
                String uClickValue = uDataMap.get("clickValue");
                String uH5Url = uDataMap.get("h5Url");
                f_2.handleClickAction(this, uClickType, uClickValue, uH5Url);
            } else {
                super.stopService(intent);
            }
        } catch(Exception uEx) {
            uEx.printStackTrace();
            super.stopService(intent);
        }
    }
    
}
