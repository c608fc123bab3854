// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk): a fixed upload zone.
// zoneNa0's upload host is the system property watermark.url.qiniu (e.g. the stand-in server stubserver.StubServer).
package com.qiniu.android.common;

public final class FixedZone {
    public static final FixedZone zoneNa0 = new FixedZone("watermark.url.qiniu", "https://upload-na0.qiniup.com");

    private final String property;
    private final String defaultHost;

    private FixedZone(String property, String defaultHost) {
        this.property = property;
        this.defaultHost = defaultHost;
    }

    /** The base URL uploads are posted to, read when the upload starts. */
    public String getUploadHost() {
        return System.getProperty(property, defaultHost);
    }
}
