// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk): uploader settings.
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;

public final class Configuration {
    public static final int RESUME_UPLOAD_VERSION_V2 = 1;

    public final int connectTimeout;
    public final int responseTimeout;
    public final FixedZone zone;
    public final FileRecorder recorder;
    public final KeyGenerator keyGen;

    private Configuration(Builder builder) {
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
        zone = builder.zone;
        recorder = builder.recorder;
        keyGen = builder.keyGen;
    }

    public static final class Builder {
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        /**
         * Defaults to this fixed zone, whereas the Qiniu SDK picks the zone automatically when
         * none is set.
         */
        private FixedZone zone = FixedZone.zoneNa0;
        private FileRecorder recorder;
        private KeyGenerator keyGen;

        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder responseTimeout(int seconds) {
            responseTimeout = seconds;
            return this;
        }

        /** Uploads here go in one request, so the resumable settings below are accepted and not used. */
        public Builder resumeUploadVersion(int version) {
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            // Ignored here; the Qiniu SDK switches upload URLs between HTTP and HTTPS with it.
            return this;
        }

        public Builder useConcurrentResumeUpload(boolean concurrent) {
            return this;
        }

        public Builder concurrentTaskCount(int count) {
            return this;
        }

        public Builder recorder(FileRecorder recorder) {
            this.recorder = recorder;
            return this;
        }

        public Builder recorder(FileRecorder recorder, KeyGenerator keyGen) {
            this.recorder = recorder;
            this.keyGen = keyGen;
            return this;
        }

        public Builder zone(FixedZone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
