/*
 * Holds code lists with the warehouse, stock operation type, bill type and bill number, all
 * nullable and initially null.
 */
package com.it.jinx.demo.model

class UploadCode {
    var codeList : List<String> ? = null    // 二维码列表
    var code : List<String> ? = null    // 二维码列表
    var warehouseId : String? = null    // 仓库id
    var stockOprType : String? = null    // 出入库类型
    var saleType : String? = null    // 单据类型
    var billNo : String? = null    // 单据编码
}
