package com.it.jinx.demo.model

/**
 * 用户退出
 */
class LoginOut(var loginOut: Boolean?) {

}
