/*
 * Holds a single nullable address string, which stays null until assigned.
 */
package com.it.jinx.demo.model

public class BT {

    var address: String? = null
}
