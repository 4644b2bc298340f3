/*
 * Carries a status number and a list of ID strings.
 */
package com.it.jinx.demo.push

class PushRead {
    var status: Int? = null
    /**
     * Starts as an empty list, so it reads as non-null until set to null.
     */
    var idList: List<String>? = mutableListOf()
}
