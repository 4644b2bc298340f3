/*
 * Holds a mutable list of channel-type strings that starts empty rather than null.
 */
package com.it.jinx.demo.inventory.newbill.trans

class NewWare{


    var channelType: MutableList<String>?=ArrayList()   //渠道形势
}
