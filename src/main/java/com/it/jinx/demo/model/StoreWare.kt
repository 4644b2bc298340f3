package com.it.jinx.demo.model

import com.contrarywind.interfaces.IPickerViewData

/**
 * A warehouse in the location-adjust picker, which shows its name.
 */
class StoreWare : IPickerViewData {
    var id: Int? = null  //仓库ID
    var name: String? = null  //仓库名称

    override fun getPickerViewText(): String? {
        return name
    }
}
