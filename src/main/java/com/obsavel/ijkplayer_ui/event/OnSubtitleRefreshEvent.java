/*
 * Carries one boolean flag that is set by the constructor, read through isShow and false by
 * default.
 */
package com.obsavel.ijkplayer_ui.event;

public class OnSubtitleRefreshEvent {
    boolean isShow = false;

    public OnSubtitleRefreshEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return this.isShow;
    }
}
