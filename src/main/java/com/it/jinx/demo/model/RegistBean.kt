package com.it.jinx.demo.model

/**
 * All four fields are nullable Strings that stay null until assigned.
 */
class RegistBean {
    var unitName : String ?= null  //租户名字
    var nickname : String ?= null  //昵称
    var password : String ?= null     //密码
    var phone : String?= null  //手机
}

//都是String
