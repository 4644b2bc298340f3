/*
 * Holds eight nullable Int fields, each null until assigned.
 */
package com.it.jinx.demo.model

class BoxNum() {
    var bq: Int? = null
    var cf: Int? = null
    var fbd: Int? = null
    var zs: Int? = null
    var ks: Int? = null
    var yc: Int? = null
    var sku: Int? = null
    var id: Int? = null
}
