/*
 * Mutable bill line holder whose quantity counts and style, size and color names start null until
 * assigned.
 */
package com.it.jinx.demo.model

class BillDetail() {
    var count: Int? = null
    var saleInQty: Int? = null
    var saleOutQty: Int? = null
    var inQty: Int? = null
    var outQty: Int? = null
    var sku: String? = null
    var styleName: String? = null
    var styleId: String? = null
    var sizeName: String? = null
    var colorName: String? = null
    /**
     * Unlike the other fields, this starts as an empty ArrayList rather than null.
     */
    var codes: MutableList<String>? = ArrayList<String>()
}
