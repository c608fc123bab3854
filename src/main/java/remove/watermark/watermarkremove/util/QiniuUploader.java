/*
 * Creates, once per process, a Qiniu UploadManager set up for resumable uploads that record their
 * progress under an upload/temp directory. It also carries a cancel flag for uploads. The
 * constructor first builds the recorder path for the running Android version and only then
 * configures the manager.
 */
package remove.watermark.watermarkremove.util;

import android.os.Build;
import android.text.TextUtils;

import app.core.AppHelper;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.FileRecorder;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

public final class QiniuUploader {
    public static volatile QiniuUploader instance;
    public UploadManager uploadManager;
    public boolean initialized = false;
    /** Read by the cancel signal of every upload (UploadFile.kt); set to stop the running one. */
    public volatile boolean cancelled = false;

    public QiniuUploader() {
        String recorderPath = this.getRecorderPath();
        // The path always ends in separators plus upload/temp, so it is not empty. Were it empty,
        // uploadManager would remain null.
        if (!TextUtils.isEmpty(recorderPath)) {
            FileRecorder recorder = null;
            // If the FileRecorder cannot be created, the exception is ignored and the manager is
            // built with a null recorder.
            try {
                recorder = new FileRecorder(recorderPath);
            } catch (Exception e) {
            }
            AppHelper keyGen = new AppHelper(17);

            // Connect and response timeouts are 90 seconds. Uploads use resumable version 2 over
            // HTTPS with up to 3 concurrent tasks and the fixed zoneNa0 region, and keyGen is
            // passed alongside the recorder.
            Configuration config = (new Configuration.Builder()).connectTimeout(90).resumeUploadVersion(Configuration.RESUME_UPLOAD_VERSION_V2).useHttps(true).useConcurrentResumeUpload(true).concurrentTaskCount(3).responseTimeout(90).recorder(recorder).recorder(recorder, keyGen).zone(FixedZone.zoneNa0).build();
            this.uploadManager = new UploadManager(config);
        }
    }

    private String getRecorderPath() {
        String recorderPath = "";
        // API 29 and above store the records under the app files directory, while older versions
        // use the external directory.
        if (Build.VERSION.SDK_INT >= 29) {
            recorderPath = MediaPathUtil.INSTANCE.getAppFilesDirPath() + File.separator + "upload" + File.separator + "temp";
        } else {
            recorderPath = MediaPathUtil.INSTANCE.getExternalDirPath() + File.separator + "upload" + File.separator + "temp";
        }
        return recorderPath;
    }

    public static QiniuUploader getInstance() {
        if (instance == null) {
            synchronized (QiniuUploader.class){
                // Re-checked under the lock so that concurrent first calls build only one
                // uploader.
                if (instance == null){
                    instance = new QiniuUploader();
                }
            }
        }
        return instance;
    }
}
