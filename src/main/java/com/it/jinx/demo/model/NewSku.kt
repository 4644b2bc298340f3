package com.it.jinx.demo.model

import com.it.jinx.demo.inventory.newbill.trans.TransSaveBean

/**
 * A SKU line of a new transfer bill, copied by name from TransSaveBean.
 */
class NewSku {
    var sku: String? = null  //sku
    var styleId: String? = null  //款号
    var styleName: String? = null  //款名
    var colorId: String? = null  //颜色id
    var colorName: String? = null  //颜色
    var sizeId: String? = null  //尺码id
    var sizeName: String? = null  //尺码
    var price: Double? = null  //零售价
    var qty: Int? = null  //数量
    var codeQty: Int? = null  //码数
    var totPrice: Double? = null  //金额
    var remark: String? = null  //备注
    var recordList: MutableList<TransSaveBean>? = ArrayList()  //唯一码
}
