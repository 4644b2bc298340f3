package com.it.jinx.demo.inventory.storeware

/**
 * A code of a location adjustment, as the server checks it and takes it back.
 */
class StoreGood {
    var code: String? = null  //唯一码
    var sku: String? = null  //sku
    var styleId: String? = null  //款号
    var styleName: String? = null  //款名
    var colorName: String? = null  //颜色
    var sizeName: String? = null  //尺码
    var inStock: Int = 0  //是否在库
    var warehouseId: Int = 0  //仓库id
    var warehouseName: String? = null  //仓库名称
    var adjustAfterId: Int? = null  //调整后库位id
    var adjustAfterName: String? = null  //调整后库位
}
