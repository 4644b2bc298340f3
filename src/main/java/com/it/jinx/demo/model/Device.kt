package com.it.jinx.demo.model

/**
 * 设备信息
 */
class Device {

    // 手机号
    var phone: String? = null

    //ip地址
    var ipAddress: String? = null

    //mac地址
    var macAddress: String? = null
}
