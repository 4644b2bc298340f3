package com.it.jinx.demo.inventory.ware

import org.kymjs.kjframe.database.annotate.Id

/**
 * A code in the stock of the warehouse to count, kept in KJDB. The key is local, so the server's
 * own id never lands in it.
 */
class InventoryCode {
    @field:Id
    var localId: Int? = null  //本地主键
    var code: String? = null  //唯一码
    var sku: String? = null  //sku
    var styleId: String? = null  //款号
    var styleName: String? = null  //款名
    var colorName: String? = null  //颜色
    var sizeName: String? = null  //尺码
    var imgUrl: String? = null  //图片
}
