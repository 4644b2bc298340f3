package com.it.jinx.demo.model

/**
 * Kept in KJDB: row 1 holds the server address, row 2 the logged-in user and token.
 */
class UrlEntity {
    var id: Int? = null  //主键
    var url: String? = null  //服务器地址
    var userName: String? = null  //用户名
    var phone: String? = null  //手机
    var tenantId: String? = null  //租户ID
    var imageUrl: String? = null  //头像
    var loginTime: String? = null  //登录时间
    var token: String? = null  //token
}
