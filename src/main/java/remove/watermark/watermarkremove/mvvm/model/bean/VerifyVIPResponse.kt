/*
 * Holds the reply to a subscription check: expiry, product, VIP status, return code and message,
 * and server time as text and as a timestamp. toString prints all ten fields in declaration order.
 */
package remove.watermark.watermarkremove.mvvm.model.bean

/**
 * The five Int fields and serverTime have no default, so each must be passed on construction.
 */
data class VerifyVIPResponse(
    //订阅的过期时间
    var expires_date: String? = null,


    var notification_type: Int,
    // 商品id
    var product_id: String? = null,
    //商品类型
    var product_type: Int,
    //接口状态码
    var retCode: Int,
    //错误信息
    var retMsg: String? = null,

    var failStatus: Int,
    //服务器当前时间
    var serverDate: String? = null,
    //服务器当前时间 时间戳 型
    var serverTime: Long,


    //vip状态
    var vip_status: Int
) {
    override fun toString(): String {
        return "VerifyVIPResponse(expires_date=$expires_date, notification_type=$notification_type, product_id=$product_id, product_type=$product_type, retCode=$retCode, retMsg=$retMsg, failStatus=$failStatus, serverDate=$serverDate, serverTime=$serverTime, vip_status=$vip_status)"
    }


}
