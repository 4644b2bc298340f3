/*
 * Product record that combines identifiers such as sku, code and epc with style, color and size
 * names and ids, a Double price and an image URL; every field starts as null.
 */
package com.it.jinx.demo.model

class MirrorGood() {
    var sku: String? = null
    var id: String? = null
    var tenantId: String? = null
    var code: String? = null
    var epc: String? = null
    var styleName: String? = null
    var colorName: String? = null
    var sizeName: String? = null
    var price: Double? = null
    var imgUrl: String? = null
    var colorId: String? = null
    var sizeId: String? = null
    var styleId: String? = null
    var saleType: String? = null
}
