/*
 * Response holder whose status and message default to null, while its four numeric fields have no
 * default and must be supplied.
 */
package remove.watermark.watermarkremove.mvvm.model.bean

data class AppsFlyerResponse (
    var status: String? = null,
    var currentTime: Long,
    var startTime: Long,
    var excitationNumber: Int,
    var imgNumber: Int,
    var message: String? = null
)
