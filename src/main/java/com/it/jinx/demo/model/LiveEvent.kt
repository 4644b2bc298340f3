/*
 * Carries one Boolean closeLive that defaults to false but is still declared nullable.
 */
package com.it.jinx.demo.model

class LiveEvent {
    var closeLive: Boolean? = false
}
