/*
 * Describes a serializable purchasable item with its id, type, token, price and billing cycle, and
 * optionally an Offer whose zero price marks a free trial.
 */
package com.sysalor.googlepay.data

import java.io.Serializable

data class Product(
    //商品id
    var id: String,
    //类型
    var type: String,
    //token
    var token: String,
    //价格文本，含货币符号，如￥11.00
    var price: String,
    //价格数值
    var priceAmountMicros: Long,
    //货币代码
    var priceCurrencyCode: String,
    //周期单位
    var cycleUnit: CycleUnit = CycleUnit.DAY,
    //周期时长
    var cycleCount: Int = 1,
    var describe: String,
    var offer: Offer? = null
) : Serializable {

    /**
     * 商品是否有免费试用期
     */
    fun hasFreeTrialPeriod(): Boolean {
        // True only when an offer exists with 0 micros; a null offer gives null, which does not
        // equal 0L, so the result is false.
        return offer?.priceAmountMicros == 0L
    }

    companion object

}
