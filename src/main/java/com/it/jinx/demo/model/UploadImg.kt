/*
 * Pairs a nullable image URL with a nullable integer type, and both start out null.
 */
package com.it.jinx.demo.model

class UploadImg {
    var url : String ?= null  //图片地址
    var type : Int ?= null
}
