/*
 * Carries the same fields as AppsFlyerResponse plus firstInstallationTime and authority; only
 * status and message default to null.
 */
package remove.watermark.watermarkremove.mvvm.model.bean

data class NewUserInfoResponse(
    var status: String? = null,
    var currentTime: Long,
    var startTime: Long,
    var excitationNumber: Int,
    var imgNumber: Int,
    var firstInstallationTime: Long,
    var authority: Int,
    var message: String? = null
)
