package com.google.firebase;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obsavel.ijkplayer_ui.bean.VideoFileData;

/**
 * The statistics SDK's log helper (its calls carry no message): while debugging is on, each call
 * logs the place it was called from. Also opens the video editor for the media pickers ({@link #s}).
 */
public final class b {
    /** Debug logging on (EnjoySta.setDebug). */
    public static boolean a = false;

    private static final String TAG = "EnjoySta";

    private b() {
    }

    public static void c() {
        log(Log.DEBUG);
    }

    public static void d() {
        log(Log.INFO);
    }

    public static void f() {
        log(Log.WARN);
    }

    private static void log(int priority) {
        // No stack trace is taken while debugging is off.
        if (!a) {
            return;
        }
        // Index 2 skips this method and the c, d or f that called it, so the logged frame is the
        // code that made that call.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        Log.println(priority, TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
    }

    /**
     * Opens the video editor on {@code videoFileData} (extra "videoFileData"); a null context does
     * nothing. The editor is named by its class name.
     */
    public static void s(Context context, VideoFileData videoFileData) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // The editor is named only by this string, so startActivity throws
        // ActivityNotFoundException if no activity has that name.
        intent.setClassName(context, "remove.watermark.watermarkremove.mvvm.ui.activity.EditVideoActivity");
        intent.putExtra("videoFileData", videoFileData);
        context.startActivity(intent);
    }
}
