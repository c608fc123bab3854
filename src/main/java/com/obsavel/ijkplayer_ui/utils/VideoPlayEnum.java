/*
 * Declares two constants, FLOATING then FULL, with no data; getEntries returns them through a
 * cached EnumEntries list.
 */
package com.obsavel.ijkplayer_ui.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VideoPlayEnum {
    FLOATING,
    FULL;

    private static final EnumEntries<VideoPlayEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<VideoPlayEnum> getEntries() {
        return $ENTRIES;
    }
}
