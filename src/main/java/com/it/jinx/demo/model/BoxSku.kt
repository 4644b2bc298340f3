/*
 * Groups three nullable lists of SaveCode, TransSaveBean and StoreGood items, all null by default;
 * only listEpc is declared mutable.
 */
package com.it.jinx.demo.model

import com.it.jinx.demo.inventory.newbill.trans.TransSaveBean
import com.it.jinx.demo.inventory.storeware.StoreGood

class BoxSku() {
    var listEpc: MutableList<SaveCode>? = null
    var listCode: List<TransSaveBean>? = null
    var listStore: List<StoreGood>? = null
}
