/*
 * Groups an id, task id and warehouse id with a nullable list of InventoryEpc entries.
 */
package com.it.jinx.demo.model

class SaveModel {
    var id : Int?= null   //id
    var taskId : String ?= null   //taskId
    var warehouseId : String ?= null   //warehouseId
    var epcs : List<InventoryEpc> ?= null   //全部的条码
}
