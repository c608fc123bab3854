/*
 * Holds a single Bundle that can be read and replaced. The constructor and setter store the given
 * reference as is, so later changes to that Bundle show through getBundle.
 */
package com.obsavel.ijkplayer_ui.event;

import android.os.Bundle;

public final class VideoPhotoDownloadEvent {
    private Bundle bundle;

    public VideoPhotoDownloadEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public final Bundle getBundle() {
        return this.bundle;
    }

    public final void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
