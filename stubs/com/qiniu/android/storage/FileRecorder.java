// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk): the folder that keeps upload records.
package com.qiniu.android.storage;

import java.io.File;
import java.io.IOException;

public final class FileRecorder {
    public final String directory;

    public FileRecorder(String directory) throws IOException {
        File dir = new File(directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        this.directory = directory;
    }
}
