/*
 * Holds a selectable tag with a nullable id and name; isSelect starts false.
 */
package com.it.jinx.demo.live.bean

class Label {
    var isSelect: Boolean? = false//是否选中
    var id: Int? = null
    var name: String? = null
}
