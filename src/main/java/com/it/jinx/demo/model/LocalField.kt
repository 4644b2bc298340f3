/*
 * Field display names with Chinese default labels; each var is nullable and mutable, so a caller
 * can replace any default on a given instance.
 */
package com.it.jinx.demo.model

class LocalField {

    var ONE_LEVEL_NAME: String? = "大类"
    var TWO_LEVEL_NAME: String? = "小类"
    var ORGANIZATION_SHOP_NAME: String? = "门店"
    var COLOR_NAME: String? = "颜色"
    var PRODUCT_STYLE_NAME: String? = "商品名称"
    var PRICE_NAME: String? = "吊牌价"
    var PRODUCT_LEVEL_NAME: String? = "商品分类"
    var UNIT_NAME: String? = "单位"
    var PATTERN_NAME: String? = "款式"
    var SIZE_NAME: String? = "尺码"
    var SEASON_NAME: String? = "季节"

}
