package com.it.jinx.demo.live.bean

//主播
class Anchor {
    var id: Int? = null
    var name: String? = null  //姓名
    var imgUrl: String? = null  //头像
    var phone: String? = null  //手机
    var stature: Int? = null  //身高
    var weight: Int? = null  //体重
    var status: Int? = null  //0 审核中 1 审核失败 2 已通过
    var fansNum: Int? = null  //粉丝数
    var liveNum: Int? = null  //直播次数
    var photos: MutableList<PubAnchorPhoto>? = null  //照片
    var tradeareaId: String? = null  //商圈id
}
