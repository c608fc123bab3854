package remove.watermark.watermarkremove.mvvm.model.bean

//验证订单的入参
data class VerifyVIParam (
    // 对应的order id
    var orderId:String? = null,
    // 商品id
    var productId:String? = null,
    // purchaseTime
    var purchaseTime:String? = null,
    // purchaseToken
    var purchaseToken:String? = null,
):RequestParams()
