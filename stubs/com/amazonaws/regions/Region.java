// Stand-in for the AWS SDK for Android (com.amazonaws:aws-android-sdk-core): a region by name.
package com.amazonaws.regions;

public final class Region {
    private final String name;

    Region(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
