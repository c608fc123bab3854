/*
 * Receives broadcasts and acts according to the mode given at construction, casting target to the
 * matching type on each broadcast. For a VideoFragment it pauses playback on the app's own pause
 * action and saves the position, and it only reads the fragment tag on screen events. For a
 * SyncTask, register listens for connectivity changes, and the first broadcast that finds the
 * device connected enqueues the task and unregisters the receiver. For a ConnectivityMonitor it
 * refreshes the cached state and tells the monitor's listener when that state changes. A target of
 * the wrong type for its mode fails with ClassCastException.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.SyncTask;
import com.obsavel.ijkplayer_ui.VideoFragment;
import com.obsavel.ijkplayer_ui.bean.VideoFileData;
import com.obsavel.ijkplayer_ui.service.MediaPlayerService;
import com.obsavel.ijkplayer_ui.view.IjkVideoView;

import connectivity.ConnectivityMonitor;
import requests.RequestManagerTarget;
import app.util.ActivityUtils;

/**
 * Mode 0 targets a VideoFragment and handles pause and screen broadcasts. Mode 1, the default
 * constructor's, targets a SyncTask. Other modes target a ConnectivityMonitor.
 */
public final class EventReceiver extends BroadcastReceiver {
    public final int mode;
    public Object target;

    public EventReceiver() {
        this.mode = 1;
    }

    public EventReceiver(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    public void register() {
        // This logging check has no effect, because its result is discarded on either branch.
        if (!Log.isLoggable("FirebaseMessaging", 3) && Build.VERSION.SDK_INT == 23) {
            Log.isLoggable("FirebaseMessaging", 3);
        }
        // Registered through the FirebaseMessaging context held by the SyncTask target, so target must
        // be set before calling this.
        String action = "android.net.conn.CONNECTIVITY_CHANGE";
        IntentFilter intentFilter = new IntentFilter(action);
        ((SyncTask) this.target).getContext().registerReceiver(this, intentFilter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int i = 0;
        switch (this.mode) {
            case 0:
                // A null context, intent or action turns the broadcast into a no-op in this mode.
                if (context != null && intent != null) {
                    String packageName = context.getPackageName();
                    // The pause action is the package name plus ".PAUSE", so a.b becomes
                    // a.b.PAUSE, and only broadcasts naming this app's package match.
                    String pauseAction = packageName.concat(".PAUSE");
                    String action = intent.getAction();
                    if (action != null) {
                        boolean isPause = pauseAction.equals(action);
                        VideoFragment videoFragment = (VideoFragment) this.target;
                        if (isPause) {
                            // Playback pauses only when the service's shared playerActive flag is
                            // false and the view exists and is playing; otherwise the pause
                            // broadcast is ignored.
                            if (!MediaPlayerService.playerActive.get()) {
                                IjkVideoView ijkVideoView = videoFragment.videoView;
                                if (ijkVideoView != null && ijkVideoView.isPlaying()) {
                                    videoFragment.videoView.pause();
                                    // The position is read after pausing and cast to int before
                                    // being saved against the file PlaybackManager currently
                                    // holds, not the fragment's own data.
                                    long position = videoFragment.videoView.getCurrentPosition();
                                    VideoFileData videoFileData = PlaybackManager.getInstance(videoFragment.videoView.getContext()).currentFile;
                                    ActivityUtils.savePlayPosition(videoFragment.videoView.getContext(), videoFileData, (int) position);
                                    videoFragment.controller.setKeepScreenOn(false);
                                    videoFragment.showControllerNow();
                                    String tag = videoFragment.getTag();
                                }
                            }
                        } else {
                            // Screen off, on and user-present map to 0, 1 and 2, and any other
                            // action maps to -1; each mapped case only reads the fragment tag.
                            switch (action) {
                                case "android.intent.action.SCREEN_OFF":
                                    break;
                                case "android.intent.action.SCREEN_ON":
                                    i = 1;
                                    break;
                                case "android.intent.action.USER_PRESENT":
                                    i = 2;
                                    break;
                                default:
                                    i = -1;
                                    break;
                            }
                            switch (i) {
                                case 0: {
                                    String tag = videoFragment.getTag();
                                    break;
                                }
                                case 1: {
                                    String tag = videoFragment.getTag();
                                    break;
                                }
                                case 2: {
                                    String tag = videoFragment.getTag();
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                }
                break;
            case 1:
                SyncTask task = (SyncTask) this.target;
                // Acts only when the device is connected. It then unregisters itself and drops target, so
                // later broadcasts reach the null check and do nothing.
                if (task != null && task.isDeviceConnected()) {
                    if (!Log.isLoggable("FirebaseMessaging", 3) && Build.VERSION.SDK_INT == 23) {
                        Log.isLoggable("FirebaseMessaging", 3);
                    }
                    SyncTask current = (SyncTask) this.target;
                    FirebaseMessaging firebaseMessaging = current.firebaseMessaging;
                    firebaseMessaging.getClass();
                    // The getClass call above only forces a null check; the task is then enqueued
                    // with zero delay before the receiver unregisters.
                    FirebaseMessaging.enqueueTaskWithDelaySeconds(current, 0L);
                    current.getContext().unregisterReceiver(this);
                    this.target = null;
                    break;
                }
                break;
            default:
                ConnectivityMonitor connectivityMonitor = (ConnectivityMonitor) this.target;
                // The state is compared before and after checkNetwork, so repeated broadcasts with
                // an unchanged state never reach the listener.
                boolean wasConnected = connectivityMonitor.connected;
                connectivityMonitor.connected = connectivityMonitor.checkNetwork();
                if (wasConnected != connectivityMonitor.connected) {
                    if (Log.isLoggable("ConnectivityMonitor", 3)) {
                        boolean isConnected = connectivityMonitor.connected;
                    }
                    ((RequestManagerTarget) connectivityMonitor.listener).onConnectivityChanged(connectivityMonitor.connected);
                    break;
                }
                break;
        }
    }
}
