package com.it.jinx.demo.model

/**
 * One read code of a stock-take, kept in KJDB with its task.
 */
class InventoryEpc {
    var id: Int? = null  //主键
    var epc: String? = null  //唯一码
    var epcCode: String? = null  //标签原码
    var epcType: Int? = null  //辨识类型
    var sku: String? = null  //sku
    var styleId: String? = null  //款号
    var styleName: String? = null  //款名
    var colorId: String? = null  //颜色id
    var colorName: String? = null  //颜色
    var sizeId: String? = null  //尺码id
    var sizeName: String? = null  //尺码
    var tenantId: String? = null  //租户ID
    var warehouseId: String? = null  //仓库id
    var taskId: String? = null  //任务号
}
