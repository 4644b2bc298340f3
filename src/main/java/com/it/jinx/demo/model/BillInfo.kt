/*
 * Holds nullable bill header fields: bill number, business, customer, shop and warehouse id and
 * name.
 */
package com.it.jinx.demo.model

class BillInfo() {
    var billNo: String? = null
    var businessName: String? = null
    var customerName: String? = null
    var shopName: String? = null
    var warehouseId: String? = null
    var warehouseName: String? = null
}
