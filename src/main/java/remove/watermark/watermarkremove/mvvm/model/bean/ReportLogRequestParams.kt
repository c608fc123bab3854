/*
 * Adds log-report fields to RequestParams; a new instance starts with logType 1 and empty strings.
 */
package remove.watermark.watermarkremove.mvvm.model.bean

class ReportLogRequestParams : RequestParams() {
    var logType: Int = 1
    var zipUrlKey: String? = ""
    var customParam: String = ""
    /**
     * Prints only these three fields, not the inherited ones, because super.toString() is not
     * called.
     */
    override fun toString(): String {
        return "ReportLogRequestParams(logType=$logType, zipUrlKey='$zipUrlKey', customParam='$customParam')"
    }


}
