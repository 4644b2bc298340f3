/*
 * Paging query holder that defaults to page 1, 20 per page, total 0.
 */
package com.it.jinx.demo.inventory.storehouse

class StoreUpBean {


    var page:Int?=1
    var pageSize:Int?=20
    var total:Int?=0

    var billNo:String?=null        //单号
}
