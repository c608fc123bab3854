package com.airbnb.lottie.parser.moshi;

import com.obsavel.ijkplayer_ui.bean.VideoFileData;

import java.util.Comparator;

/**
 * The media list's sort orders, picked by mode: 5 newest first and 3 oldest first (by last
 * modified time), 6 by name A to Z and 4 by name Z to A. Any other mode keeps the order.
 */
public final class MediaListComparator implements Comparator<VideoFileData> {
    private final int mode;

    public MediaListComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(VideoFileData a, VideoFileData b) {
        switch (mode) {
            case 3:
                return Long.compare(a.lastModified, b.lastModified);
            case 5:
                return Long.compare(b.lastModified, a.lastModified);
            case 4:
                // Z to A swaps the arguments of the A to Z compare.
                return String.CASE_INSENSITIVE_ORDER.compare(nameOf(b), nameOf(a));
            case 6:
                // Case is ignored, so "apple" comes before "Banana".
                return String.CASE_INSENSITIVE_ORDER.compare(nameOf(a), nameOf(b));
            default:
                // Every pair compares as 0, so a stable sort such as List.sort keeps the list as
                // it was.
                return 0;
        }
    }

    private static String nameOf(VideoFileData data) {
        // A null name compares as "", so it comes first from A to Z and last from Z to A.
        return data.name == null ? "" : data.name;
    }
}
