/*
 * Holds one nullable image URL string, which stays null until it is set.
 */
package com.it.jinx.demo.model

class SaveImg {
    var url : String ? = null
}
