// Stand-in for the AWS SDK for Android (com.amazonaws:aws-android-sdk-core): region lookup.
package com.amazonaws.regions;

public final class RegionUtils {
    private RegionUtils() {
    }

    /** The region of that name, or null for an empty name. */
    public static Region getRegion(String regionName) {
        // Any non-empty name gives a region here; the SDK gives null for a name it does not know.
        return regionName == null || regionName.isEmpty() ? null : new Region(regionName);
    }
}
