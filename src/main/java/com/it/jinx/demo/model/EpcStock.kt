package com.it.jinx.demo.model

/**
 * A code in the stock of a warehouse, as downloaded into KJDB.
 */
class EpcStock {
    var id: Int? = null  //主键
    var code: String? = null  //唯一码
    var sku: String? = null  //sku
    var styleId: String? = null  //款号
    var styleName: String? = null  //款名
    var colorId: String? = null  //颜色id
    var colorName: String? = null  //颜色
    var sizeId: String? = null  //尺码id
    var sizeName: String? = null  //尺码
    var warehouseId: String? = null  //仓库id
    var warehouseName: String? = null  //仓库名称
    var channelId: String? = null  //渠道id
    var ownerId: String? = null  //所属id
    var createId: String? = null  //创建人id
    var tenantId: String? = null  //租户ID
}
