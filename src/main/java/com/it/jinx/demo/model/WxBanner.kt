/*
 * Mutable holder for a banner's picture, URL and name, all nullable.
 */
package com.it.jinx.demo.model

class WxBanner {
    var pic: String? = null
    var url: String? = null
    var name: String? = null
}
