package com.it.jinx.demo.live.bean

//记录的商品数据
class RecordGood {
    var styleId: String? = null//款号
    var liveId: String? = null//直播间
    /**
     * Nullable Long starting null; check it before using it as a time.
     */
    var liveTime: Long? = null//对应的直播视频时间
}
