/*
 * Holds one image row linked to an anchor by anchorId; every field is nullable and null by
 * default.
 */
package com.it.jinx.demo.live.bean

//主播的图片相关
class PubAnchorPhoto {
    var id: Int? = null
    var anchorId: Int? = null
    var imgUrl: String? = null
    var imgType: Int? = null//	0：已公布形象照					1：未公布形象照
}
