/*
 * Stores a subscription's purchase state as a Room row in the subscriptions table and carries Gson
 * JSON mappings. Each SerializedName field accepts its camelCase key or the listed alternate key.
 * Fields marked Ignore, such as response code, expiry, fail code and messages, are not persisted
 * by Room and only carry response data. toString builds a short summary of product, order, VIP
 * validity and account hold state.
 */
package com.sysalor.googlepay.data

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity(tableName = "subscriptions")
class SubscriptionStatus : Serializable {
    /**
     * Room generates the key on insert while the value is 0.
     */
    @PrimaryKey(autoGenerate = true)
    var primaryKey = 0

    /**
     * vip类型
     */
    @SerializedName(
        value = "productType",
        alternate = ["product_type"]
    )
    var productType = 0

    /**
     * 商品id
     */
    @SerializedName(
        value = "productId",
        alternate = ["product_id"]
    )
    var productId = ""

    /**
     * 订单id
     */
    var orderId: String = ""

    /**
     * 购买凭证
     */
    var purchaseToken = ""

    var purchaseTime: Long = 0L//购买时间

    @SerializedName(
        value = "vipStatus",
        alternate = ["vip_status"]
    )
    /**
     * Starts as VIP_STATUS_INVALID (2) until another value is assigned.
     */
    var vipStatus =2//vip状态

    @SerializedName(
        value = "notificationType",
        alternate = ["notification_type"]
    )
    /**
     * toString treats only the value 5 as the account hold state.
     */
    var notificationType = -2//消息推送类型

    /**
     * 回调响应码
     */
    @Ignore
    @SerializedName(
        value = "responseCode",
        alternate = ["retCode"]
    )
    /**
     * The setter is private, so other code can only read this value.
     */
    var responseCode = 0
        private set

    /**
     * 服务器时间
     */
    @Ignore
    var serverTime = 0L
        private set

    /**
     * 到期时间
     */
    @Ignore
    @SerializedName(
        value = "expiresDate",
        alternate = ["expires_date"]
    )
    val expiresDate = ""

    /**
     * 失败码
     */
    @Ignore
    @SerializedName(
        value = "failCode",
        alternate = ["failStatus"]
    )
    val failCode = -1

    /**
     * 响应信息
     */
    @Ignore
    @SerializedName(
        value = "message",
        alternate = ["retMsg"]
    )
    val message = ""

    @Ignore
    val serverDate = ""//服务器时间

    companion object {
        /**
         * 正常vip
         */
        const val VIP_STATUS_AVAILABLE = 1

        const val VIP_STATUS_ERROR = 0

        const val VIP_STATUS_INVALID = 2

        /**
         * VIP响应码
         */
        const val RET_CODE_SUCCESS = 1

        const val RET_CODE_FAIL = 0
    }

    /**
     * Only vipStatus 1 prints as valid, so both 0 and 2 print as invalid; notificationType 5
     * prints yes for account hold.
     */
    override fun toString(): String {
        return (
                "商品id:$productId"
                        + ", 订单id:" + orderId
                        + ", vip状态:" + (if (vipStatus == VIP_STATUS_AVAILABLE) "有效" else "无效")
                        + ", 账号保留状态:" + (if (notificationType == 5) "是" else "否")
                        + ' ')
    }


}
