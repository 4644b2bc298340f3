/*
 * Mutable holder for a code, an EPC string and an inventory flag.
 */
package com.it.jinx.demo.model

class WareCode {
    /**
     * Nullable, but starts as false rather than null.
     */
    var isInventory: Boolean? = false
    var code: String? = null
    var epc: String? = null
}
