package com.it.jinx.demo.inventory.storeware

/**
 * A location-adjust bill in the list.
 */
class StoreListBean {
    var billNo: String? = null  //单号
    var adjustQty: Int? = null  //调整数量
    var createName: String? = null  //调整人
    var warehouseName: String? = null  //调整仓库
    var adjustAfterName: String? = null  //调整后库位
    var createDate: Long? = null  //调整时间
}
