/*
 * Declares twelve constants with no extra data. getEntries exposes them as a cached EnumEntries
 * list in declaration order, which matches their ordinals.
 */
package com.obsavel.ijkplayer_ui.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VideoPhotoDataFromEnum {
    DEFAULT,
    FEED,
    STORY,
    IGTV,
    IMAGE,
    LABEL,
    SAVE,
    URL_INS,
    URL_FB,
    URL_TWITTER,
    URL_TIKTOK,
    FB;

    private static final EnumEntries<VideoPhotoDataFromEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<VideoPhotoDataFromEnum> getEntries() {
        return $ENTRIES;
    }
}
