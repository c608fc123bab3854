/*
 * Response holder carrying only a status string, null when absent.
 */
package remove.watermark.watermarkremove.mvvm.model.bean

data class StatusResponse(
    var status: String? = null
)
