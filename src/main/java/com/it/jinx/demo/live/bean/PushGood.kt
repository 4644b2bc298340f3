package com.it.jinx.demo.live.bean

//直播过程中推送的商品
class PushGood {
    var no: Int? = null//序号
    var styleId: String? = null//款号
    var name: String? = null//商品名称
    var imgUrl: String? = null
    /**
     * Nullable Double starting null; check it before formatting or doing arithmetic.
     */
    var price: Double? = null//折后价
    var brandName: String? = null//品牌
}
