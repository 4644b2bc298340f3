package com.it.jinx.demo.model

/**
 * A storage location of a warehouse.
 */
class StoreLocation {
    var id: Int? = null  //库位ID
    var locationName: String? = null  //库位名称
}
