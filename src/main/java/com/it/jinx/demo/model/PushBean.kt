/*
 * Plain mutable holder for an id, type and bill number, all null by default.
 */
package com.it.jinx.demo.model

class PushBean {
    var id : String ?= null     // id
    var type : String?= null  //     类型
    var billNo : String?= null  //  单据编号
}
