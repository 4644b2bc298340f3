/*
 * Holds one goods entry as a mutable bean with nullable fields, all null by default except
 * isSelect, which starts false.
 */
package com.it.jinx.demo.live.bean

//直播中购物车中的商品信息
class BagGoods {
    var isSelect: Boolean? = false//是否选中
    var id: Int? = null
    var tenantId: String? = null
    var styleId: String? = null
    var styleName: String? = null
    var sizeNames: String? = null
    var colorNames: String? = null
    var oneLevelName: String? = null
    var twoLevelName: String? = null
    var stockQty: Int? = null
    var onSaleStyleName: String? = null
    var brandName: String? = null
    var imgUrl: String? = null
    /**
     * Both prices are nullable Doubles, so any arithmetic needs a null check first.
     */
    var price: Double? = null
    var onSalePrice: Double? = null
}
