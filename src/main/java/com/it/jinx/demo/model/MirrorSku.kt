/*
 * Sku summary line with name, color, size, count and a Double price, plus an epcs list that starts
 * empty rather than null.
 */
package com.it.jinx.demo.model

class MirrorSku() {
    var sku: String? = null
    var name: String? = null
    var color: String? = null
    var size: String? = null
    var epcs: MutableList<String>? = ArrayList<String>()
    var count: Int? = null
    var price: Double? = null
}
