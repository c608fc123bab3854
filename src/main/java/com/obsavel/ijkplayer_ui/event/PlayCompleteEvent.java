/*
 * Wraps the Activity passed at construction and hands back that same reference through
 * getActivity, so the Activity stays reachable while the event is held.
 */
package com.obsavel.ijkplayer_ui.event;

import android.app.Activity;

public class PlayCompleteEvent {
    private Activity activity;

    public PlayCompleteEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return this.activity;
    }
}
