package com.it.jinx.demo.inventory.ware

class ExtraCode {


    /**
     * All fields are nullable strings, including the code and id fields.
     */
    var code : String?=null  //条码
    var colorName : String?=null //颜色
    var sizeName : String?=null //尺码
    var sku : String?=null //商品码
    var styleId : String?=null //款式码
    var styleName : String?=null //款式名称
    var warehouseName : String?=null //仓库名称
}
