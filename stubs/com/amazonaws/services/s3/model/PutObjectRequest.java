// Stand-in for the AWS SDK for Android (com.amazonaws:aws-android-sdk-s3): a file to put under a key.
package com.amazonaws.services.s3.model;

import java.io.File;

/**
 * Unlike the SDK's, this stub has no InputStream with ObjectMetadata constructor.
 */
public class PutObjectRequest {
    private final String bucketName;
    private final String key;
    private final File file;
    private CannedAccessControlList cannedAcl;

    public PutObjectRequest(String bucketName, String key, File file) {
        this.bucketName = bucketName;
        this.key = key;
        this.file = file;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }

    public CannedAccessControlList getCannedAcl() {
        return cannedAcl;
    }

    public void setCannedAcl(CannedAccessControlList cannedAcl) {
        this.cannedAcl = cannedAcl;
    }
}
