/*
 * Carries one nullable start flag, which defaults to false rather than null.
 */
package com.it.jinx.demo.live.bean

//开始推流消息
class StartPush() {
    var start: Boolean? = false
}
