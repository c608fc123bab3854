/*
 * Enumerates file categories, each paired with an integer index: image 1, video 2, audio 3 and
 * other 0, so index order differs from declaration order. setTypeIndex changes the index for the
 * whole process, because each constant is a single shared instance.
 */
package com.obsavel.ijkplayer_ui.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FileTypeEnum {
    FILE_TYPE_IMAGE(1),
    FILE_TYPE_VIDEO(2),
    FILE_TYPE_AUDIO(3),
    FILE_TYPE_OTHER(0);

    private static final EnumEntries<FileTypeEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private int typeIndex;

    FileTypeEnum(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public final int getTypeIndex() {
        return this.typeIndex;
    }

    public final void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public static EnumEntries<FileTypeEnum> getEntries() {
        return $ENTRIES;
    }
}
