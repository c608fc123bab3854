// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk): asked while uploading whether to stop.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
