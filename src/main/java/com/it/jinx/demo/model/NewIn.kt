/*
 * Holds a nullable epc string and a nullable wy string.
 */
package com.it.jinx.demo.model

class NewIn() {
    var epc: String? = null
    var wy: String? = null
}
