/*
 * Carries a bill's code lists, warehouse and location, stock operation type, bill type, in-stock
 * flag and remark, plus SaveCode and StoreGood lists; every field is nullable and starts null.
 */
package com.it.jinx.demo.model

import com.it.jinx.demo.inventory.storeware.StoreGood

class UpCode {
    var billNo : String? = null    // 单据编码
    var codeList : List<String> ? = null    // 二维码列表
    var codes : List<String> ? = null    // 二维码列表
    var saleType : String? = null    // 单据类型
    var warehouseId : String? = null    // 仓库id
    var stockOprType : String? = null    // 出入库类型
    var billType : String? = null    // 单据类型
    var inStock : Int? = null    //  入库
    var locationId : String? = null    //  仓库位置id
    /**
     * Each SaveCode record here carries its own code, SKU, warehouse and bill fields.
     */
    var recordFormList : List<SaveCode>? = null
    var list : List<StoreGood>? = null   //入库列表
    var remark : String? = null   //备注
}
