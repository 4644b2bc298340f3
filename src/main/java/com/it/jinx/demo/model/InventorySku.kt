package com.it.jinx.demo.model

/**
 * One SKU row of a stock-take: how many codes were read for it, and which.
 */
class InventorySku {
    var sku: String? = null  //sku
    var code: String? = null  //唯一码前6位
    var styleId: String? = null  //款号
    var styleName: String? = null  //款名
    var colorId: String? = null  //颜色id
    var colorName: String? = null  //颜色
    var sizeId: String? = null  //尺码id
    var sizeName: String? = null  //尺码
    var tenantId: String? = null  //租户ID
    var qty: Int? = null  //数量
    var epcs: MutableList<String>? = ArrayList()  //唯一码
}
