package com.it.jinx.demo.model

/**
 * 单据记录
 */
class BillRecord {

    /**
     * 变动库存
     */
    var qty: Int? = null

    /**
     * 任务id
     */
    var taskId: String? = null

    /**
     * 单据号
     */
    var billNo: String? = null

    /**
     * 更新时间
     */
    var updateDate: String? = null

    /**
     * 单据类型
     */
    var type: String? = null

    /**
     * 挂账仓库
     */
    var warehouseName: String? = null

    /**
     * 调入仓库
     */
    var warehouse2Name: String? = null

    /**
     * 任务类型
     */
    var taskTabName: String? = null

    /**
     * 员工
     */
    var nickname: String? = null
}
