package com.it.jinx.demo.model

import org.kymjs.kjframe.database.annotate.Id

/**
 * The local product master in KJDB; the unique code is the key, so a download updates in place.
 */
class Product {
    @field:Id
    var code: String? = null  //编码
    var sku: String? = null  //sku
    var styleId: String? = null  //款号
    var styleName: String? = null  //款名
    var colorId: String? = null  //颜色id
    var colorName: String? = null  //颜色
    var sizeId: String? = null  //尺码id
    var sizeName: String? = null  //尺码
    var price: String? = null  //价格
    var stockNum: Int? = null  //库存
    var tenantId: String? = null  //租户ID
}
