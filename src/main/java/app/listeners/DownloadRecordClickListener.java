/*
 * Each click, whichever view was clicked, posts a new DownloadRecordEvent on the default app event
 * bus.
 */
package app.listeners;

import android.view.View;

import com.obsavel.ijkplayer_ui.event.DownloadRecordEvent;

import eventbus.AppEventBus;

public final class DownloadRecordClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppEventBus.getDefault().post(new DownloadRecordEvent());
    }
}
