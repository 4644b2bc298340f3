package com.it.jinx.demo.model

/**
 * One SKU of a warehouse count, with the codes expected for it.
 */
class WareSku {
    var sku: String? = null  //sku
    var styleId: String? = null  //款号
    var styleName: String? = null  //款名
    var colorName: String? = null  //颜色
    var sizeName: String? = null  //尺码
    var imgUrl: String? = null  //图片
    var qty: Int? = null  //已盘数量
    @get:JvmName("getIsFinish")
    @set:JvmName("setIsFinish")
    var isFinish: Int? = 0  //0 未完成，1 完成
    var epcs: MutableList<WareCode>? = ArrayList()  //唯一码
}
