package util;

import android.content.Context;

import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;
import com.sysalor.googlepay.data.CycleUnit;
import com.obsavel.enjoystatisticssdk.tool.ToolPreference;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Small app helpers: the statistics device uuid, hashed file names, the app's package name. The
 * callers named it kotlin.reflect.w; it sits here because Robolectric loads kotlin.* classes
 * outside its sandbox, where they can't reach the app's classes.
 */
public final class w {
    /**
     * No instances; these are static helpers only.
     */
    private w() {
    }

    /** Makes a new device uuid and stores it. */
    public static String c() {
        String uuid = UUID.randomUUID().toString();
        // Flags the uuid as created here before storing it.
        ToolPreference.setIsCreateUUID(true);
        d(uuid);
        return uuid;
    }

    /** Stores the device uuid, also under the current server version (read first by CommonData.loadData). */
    public static void d(String uuid) {
        ToolPreference.setUuid(uuid);
        // The second copy is keyed by the server version, turned into a string.
        ToolPreference.setDifUuid(String.valueOf(EnjoyStaInternal.getInstance().getServerVersion()), uuid);
    }

    /** The cycle unit an ISO-8601 billing period's unit letter names (D, W, M, Y); any other letter counts as days. */
    public static CycleUnit f(String unit) {
        // The match is case-sensitive: "D", lower-case letters and anything else all give DAY.
        switch (unit) {
            case "W":
                return CycleUnit.WEEK;
            case "M":
                return CycleUnit.MONTH;
            case "Y":
                return CycleUnit.YEAR;
            default:
                return CycleUnit.DAY;
        }
    }

    /** The count of a one-unit ISO-8601 billing period, e.g. 3 for "P3M"; 1 when it has no digits. */
    public static int e(String period) {
        // Removes every non-digit, e.g. "P3M" gives "3". A count beyond int range makes parseInt
        // throw.
        String digits = period.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 1 : Integer.parseInt(digits);
    }

    /** MD5 of the text as 32 lower-case hex digits (a file name that doesn't reveal the source). */
    public static String s(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking to 0..255 and formatting with %02x keep the leading zeros, so every byte
                // gives exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** The app's package name (the FileProvider authority is this plus ".fileprovider"). */
    public static String l(Context context) {
        return context.getPackageName();
    }
}
