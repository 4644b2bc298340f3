package com.it.jinx.demo.model

/**
 * The summary of one stock-take task; the counts are text, ready for setText.
 */
class InventoryDetail {
    var taskId: String? = null  //任务号
    var countQty: String? = null  //数量
    var countSku: String? = null  //sku数
    var countStyle: String? = null  //款数
    var remark: String? = null  //备注
    var createDate: String? = null  //创建时间
    var userName: String? = null  //操作人
    var epcList: MutableList<InventoryEpc>? = null  //唯一码列表
    var skuList: MutableList<InventorySku>? = null  //sku列表
}
