/*
 * Pairs a nullable Product with a nullable integer code, and both start out null.
 */
package com.it.jinx.demo.model

class Search {
    var product : Product?= null
    var code : Int ? = null
}
