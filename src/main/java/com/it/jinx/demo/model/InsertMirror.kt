/*
 * Holds a nullable sku, code, style, color and size ids, and a sale type, all null until set.
 */
package com.it.jinx.demo.model

class InsertMirror() {
    var sku: String? = null
    var code: String? = null
    var colorId: String? = null
    var sizeId: String? = null
    var styleId: String? = null
    var saleType: String? = null
}
