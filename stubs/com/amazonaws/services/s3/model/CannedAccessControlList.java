// Stand-in for the AWS SDK for Android (com.amazonaws:aws-android-sdk-s3): canned ACLs.
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
    /**
     * Only PublicRead here; the SDK enum also has Private, PublicReadWrite and other canned ACLs.
     */
    PublicRead("public-read");

    private final String header;

    CannedAccessControlList(String header) {
        this.header = header;
    }

    /** The value of the x-amz-acl header. */
    @Override
    public String toString() {
        return header;
    }
}
