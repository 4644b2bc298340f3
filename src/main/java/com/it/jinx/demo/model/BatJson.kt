/*
 * Wraps one nullable string field named batJson, which is null by default.
 */
package com.it.jinx.demo.model

public class BatJson {
    var batJson: String? = null
}
