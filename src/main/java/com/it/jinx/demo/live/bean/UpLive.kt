/*
 * Carries a room's id, anchor, room id, and view and like counts; any count left unset stays null.
 */
package com.it.jinx.demo.live.bean

//修改直播间访问量等信息
class UpLive() {
    var id: Int? = null
    var anchorId: Int? = null
    var liveRoomId: String? = null
    var viewCount: Int? = null
    var likesCount: Int? = null
}
