/*
 * Menu node with an id, owner id, name, level and a nullable permission list.
 */
package com.it.jinx.demo.model

class Menu() {
    var id: String? = null
    var ownerId: String? = null
    var name: String? = null
    var level: String? = null
    var permissions: MutableList<Permission>? = null
}
