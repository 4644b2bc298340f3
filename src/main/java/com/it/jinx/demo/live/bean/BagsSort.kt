/*
 * Feeds a two-level category tree to a picker: each node and each Children entry reports its own
 * name as its picker text.
 */
package com.it.jinx.demo.live.bean

import com.contrarywind.interfaces.IPickerViewData

class BagsSort : IPickerViewData {
    var id: Int? = null
    var name: String? = null
    var children: ArrayList<Children>? = null

    /**
     * Returns null while name is unset.
     */
    override fun getPickerViewText(): String? {
        return name
    }

    class Children : IPickerViewData {
        var id: Int? = null
        var name: String? = null
        override fun getPickerViewText(): String? {
            return name
        }
    }
}
