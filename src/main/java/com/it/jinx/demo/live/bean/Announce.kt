/*
 * Holds one live-room record as a mutable bean: every field is nullable and starts null except
 * isOpen, which starts false. The tags and products lists hold Label and BagGoods items.
 */
package com.it.jinx.demo.live.bean

import java.util.Date

//直播相关
class Announce {
    /**
     * Nullable despite its false default, so readers must still handle null.
     */
    var isOpen: Boolean? = false//是否展开
    var id: Int? = null
    var tradeareaId: String? = null
    var imgUrl: String? = null
    var liveRoomId: String? = null
    var liveType: String? = null
    var liveStatus: Int? = null
    var liveTags: String? = null
    var liveProducts: String? = null
    var likesCount: Int? = null
    var viewCount: Int? = null
    var tenantId: String? = null
    var anchorId: Int? = null
    var liveName: String? = null
    var liveStartDate: Date? = null
    var liveEndDate: Date? = null
    var tags: List<Label>? = null
    var products: List<BagGoods>? = null
    var anchor: Anchor? = null
}
