/*
 * Pairs a nullable Boolean flag with a nullable Int id, both initially null.
 */
package com.it.jinx.demo.model

class DoCode() {
    var flag: Boolean? = null
    var id: Int? = null
}
