package com.it.jinx.demo.model

class SaleListBean {
    var billNo : String?= null  // 单据编号
    var customerName : String?= null  // 供应商
    var businessName : String?= null  // 经办人
    var createDate : String?= null  // 制单日期
    /**
     * The quantities are nullable Int, so a missing count reads as null rather than zero.
     */
    var totSaleInQty : Int?= null  // 应退数量
    var totInQty : Int?= null  // 实退数量
    var totOutQty : Int?= null  // 已出库数量
    var totSaleOutQty : Int?= null  // 应出库数量
    var warehouseName : String?= null  // 仓库名称
    var warehouseId : String?= null  // 仓库Id
    var shop : String?= null  // 店铺
}
