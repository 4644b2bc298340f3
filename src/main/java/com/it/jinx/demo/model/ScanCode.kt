/*
 * Wraps a single code string, which is null until it is assigned.
 */
package com.it.jinx.demo.model

class ScanCode {
     var code : String?= null      //编码
}
