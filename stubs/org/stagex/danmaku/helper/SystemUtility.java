// Stand-in for the danmaku player helper org.stagex.danmaku.helper.SystemUtility (not served): the time formatter the app calls.
package org.stagex.danmaku.helper;

import java.util.Locale;

public final class SystemUtility {

    private SystemUtility() {
    }

    /**
     * A play time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on: 75000 gives "01:15",
     * 3725000 gives "1:02:05". Negative times read as 0.
     */
    public static String getTimeString(int msec) {
        int totalSeconds = Math.max(msec, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
