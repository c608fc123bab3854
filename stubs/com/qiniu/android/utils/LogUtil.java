// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk): its logger.
package com.qiniu.android.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String message) {
        Log.e("Qiniu", message);
    }
}
