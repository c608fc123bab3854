// Stand-in for Firebase Crashlytics' settings record (com.google.firebase:firebase-crashlytics), not served here:
// the values a settings transform builds, held as given.
package com.google.firebase.crashlytics.internal.settings

class Settings(
    @JvmField val expiresAtMillis: Long,
    @JvmField val sessionData: SessionData,
    @JvmField val featureFlagData: FeatureFlagData,
    @JvmField val onDemandUploadRatePerMinute: Double,
    @JvmField val onDemandBackoffBase: Double,
    @JvmField val onDemandBackoffStepDurationSeconds: Int
) {
    class SessionData(@JvmField val maxCustomExceptionEvents: Int)

    class FeatureFlagData(
        @JvmField val collectReports: Boolean,
        @JvmField val collectAnrs: Boolean,
        @JvmField val collectBuildIds: Boolean
    )
}
