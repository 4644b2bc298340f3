/*
 * Mutable holder for a transfer bill: bill number and status, original and current warehouse and
 * unit IDs, totals, and NewSku detail rows.
 */
package com.it.jinx.demo.inventory.newbill.trans

import com.it.jinx.demo.model.NewSku

class SaveTrans {


    var billNo:String?=null            //调拨单号
    var billStatus:Int?=null             //单据状态
    var oldWarehouseId:Int?=null   //原始调出仓库Id
    var warehouseId:Int?=null   //调出仓库Id
    var warehouse2Id:Int?=null  //调出仓库二Id
    var oldUnitId:Int?=null   //原始调出单位Id
    var unitId:Int?=null    //调出单位Id
    var unit2Id:Int?=null   //调入单位Id
    var remark:String?=null    //备注
    var totQty:Int?=null
    /**
     * The actual quantity is a String, unlike the Int total quantity.
     */
    var actQty:String?=null
    var totPrice:Double?=null
    var dtlList:List<NewSku>?=null
}
