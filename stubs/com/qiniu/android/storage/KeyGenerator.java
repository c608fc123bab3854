// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk): names the record of a resumable upload.
package com.qiniu.android.storage;

import java.io.File;

public interface KeyGenerator {
    String gen(String key, File file);

    String gen(String key, String sourceId);
}
