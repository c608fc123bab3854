/*
 * Holds one serializable pricing offer: display price, price in micros with currency code, and a
 * billing cycle given as unit plus count.
 */
package com.sysalor.googlepay.data

import java.io.Serializable

data class Offer(
    var type: String = OFFER_TYPE_OFFER,
    //价格文本，含货币符号，如￥11.00
    var price: String,
    //价格数值
    var priceAmountMicros: Long,
    //货币代码
    var priceCurrencyCode: String,
    //周期单位
    var cycleUnit: CycleUnit,
    //周期时长
    var cycleCount: Int,
    var describe: String
) : Serializable {
    companion object {
        /**
         * type defaults to this value; the free trial constant is the other named value.
         */
        const val OFFER_TYPE_OFFER = "offer"
        const val OFFER_TYPE_FREE_TRIAL = "freeTrial"
    }
}
