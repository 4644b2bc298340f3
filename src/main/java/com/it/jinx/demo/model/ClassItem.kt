package com.it.jinx.demo.model

/**
 * A row of TagItemHelper's ITEM table.
 */
class ClassItem(var icon: Int, var uid: String?, var cat: String?, var name: String?, var count: Int)
