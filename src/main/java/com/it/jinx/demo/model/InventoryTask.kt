package com.it.jinx.demo.model

/**
 * A stock-take task; local ones are kept in KJDB until they are uploaded.
 */
class InventoryTask {
    var id: Int? = null  //主键
    var taskId: String? = null  //任务号
    var countTask: Int? = null  //盘点数量
    var createDate: String? = null  //创建时间 yyyy-MM-dd HH:mm:ss
    var flag: Boolean? = false  //是否完成
    var tenantId: String? = null  //租户ID
    var warehouseId: String? = null  //仓库id
}
