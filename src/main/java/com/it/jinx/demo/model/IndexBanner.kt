/*
 * Banner data that holds goal and current as strings, alongside separate Int fields goal_i and
 * current_i, all null by default.
 */
package com.it.jinx.demo.model

class IndexBanner() {
    var type: Int? = null
    var title: String? = null
    var total: String? = null
    var goal: String? = null
    var current: String? = null
    var goal_i: Int? = null
    var current_i: Int? = null
}
