/*
 * Holds subscription settings as mutable properties: a status code, new-user promotion and
 * ordinary values for year, month and week, a guide type and a trial flag; toString prints all
 * nine.
 */
package remove.watermark.watermarkremove.billing.bean

class SubConfigResponse {
    var subscribe_config_status = 0
    var newuserPromotionYear = ""
    var newuserPromotionMonth = ""
    var newuserPromotionWeek = ""
    var ordinaryYear = ""
    var ordinaryWeek = ""
    var ordinaryMonth = ""
    var guideType = ""
    /**
     * Starts at 1, unlike the status field, which starts at 0.
     */
    var isShowtrial = 1

    override fun toString(): String {
        return "SubConfigResponse(subscribe_config_status=$subscribe_config_status, newuserPromotionYear='$newuserPromotionYear', newuserPromotionMonth='$newuserPromotionMonth', newuserPromotionWeek='$newuserPromotionWeek', ordinaryYear='$ordinaryYear', ordinaryWeek='$ordinaryWeek', ordinaryMonth='$ordinaryMonth', guideType='$guideType', isShowtrial=$isShowtrial)"
    }
}
