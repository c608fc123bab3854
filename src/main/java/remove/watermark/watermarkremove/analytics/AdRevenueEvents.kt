package remove.watermark.watermarkremove.analytics

/**
 * The daily ad-revenue tier events; each name is also the Remote Config key of the tier's
 * threshold (the LTV keys FirebaseRemoteConfigUtil answers), and [config] names that source.
 */
object AdRevenueEvents {
    const val EVENT_LEVEL_1 = "AdLTV_OneDay_Top50Percent"
    const val EVENT_LEVEL_2 = "AdLTV_OneDay_Top40Percent"
    const val EVENT_LEVEL_3 = "AdLTV_OneDay_Top30Percent"
    const val EVENT_LEVEL_4 = "AdLTV_OneDay_Top20Percent"
    const val EVENT_LEVEL_5 = "AdLTV_OneDay_Top10Percent"

    const val config = "firebase_remote_config"
}
