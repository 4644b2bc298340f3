/*
 * Carries one nullable liveRoom string, which stays null until a caller sets it.
 */
package com.it.jinx.demo.live.bean

//用于界面显示的刷新
class LiveRefresh() {
    var liveRoom: String? = null
}
