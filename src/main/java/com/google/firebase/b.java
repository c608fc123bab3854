package com.google.firebase;

import android.util.Log;

/**
 * The statistics SDK's log helper (its calls carry no message): while debugging is on, each call
 * logs the place it was called from.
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
        if (!a) {
            return;
        }
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        Log.println(priority, TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
    }
}
