package com.it.jinx.demo.model

/**
 * The server's answer: status 200 is success, data holds the payload as JSON text.
 */
class RResult {
    var status: Int? = null  //状态码
    var message: String? = null  //提示信息
    var data: String? = null  //数据（JSON 文本）
}
