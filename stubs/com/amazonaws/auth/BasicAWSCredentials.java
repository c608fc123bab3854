// Stand-in for the AWS SDK for Android (com.amazonaws:aws-android-sdk-core): access key and secret.
package com.amazonaws.auth;

public class BasicAWSCredentials {
    private final String accessKey;
    private final String secretKey;

    public BasicAWSCredentials(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    /**
     * Null keys are kept here; the AWS SDK's constructor throws IllegalArgumentException for
     * either.
     */
    public String getAWSAccessKeyId() {
        return accessKey;
    }

    public String getAWSSecretKey() {
        return secretKey;
    }
}
