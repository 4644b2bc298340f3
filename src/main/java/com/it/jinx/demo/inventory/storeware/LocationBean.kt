/*
 * Nullable location ID and name, paired with its warehouse ID and name.
 */
package com.it.jinx.demo.inventory.storeware

class LocationBean {

    var locationId:Int?=null   //库位ID
    var locationName:String?=null //库位名称
    var warehouseId:Int?=null  //仓库ID
    var warehouseName:String?=null //仓库名称
}
