/*
 * A warehouse record keyed in KJDB by its id; the two-argument constructor fills only id and name,
 * leaving shop and tenant null.
 */
package com.it.jinx.demo.model

import org.kymjs.kjframe.database.annotate.Id

/**
 * The chosen warehouse (NetworkConst.warehouse).
 */
class Warehouse() {
    @field:Id
    var wareHouseId: String? = null  //仓库id
    var wareHouseName: String? = null  //仓库名称
    var shopId: String? = null  //店铺id
    var tenantId: String? = null  //租户ID

    constructor(wareHouseId: String?, wareHouseName: String?) : this() {
        this.wareHouseId = wareHouseId
        this.wareHouseName = wareHouseName
    }
}
