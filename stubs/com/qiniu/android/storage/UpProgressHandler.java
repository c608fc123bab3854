// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk): upload progress callback.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
