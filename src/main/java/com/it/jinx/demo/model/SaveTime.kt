/*
 * Holds an integer id, a time string and a tenant id, all null by default.
 */
package com.it.jinx.demo.model

class SaveTime {
    var id: Int?= null
    var time : String?= null
    var tenantId : String?= null
}
