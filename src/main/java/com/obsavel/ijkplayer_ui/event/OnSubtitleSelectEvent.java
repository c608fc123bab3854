/*
 * Holds one boolean, fixed at construction in a public final field that callers read directly.
 */
package com.obsavel.ijkplayer_ui.event;

public class OnSubtitleSelectEvent {
    public final boolean mIsOpen;

    public OnSubtitleSelectEvent(boolean isOpen) {
        this.mIsOpen = isOpen;
    }
}
