package com.it.jinx.demo.model

/**
 * 权限
 */
class Permission {
    /**
     * Every field is nullable with no default, so unset values stay null.
     */
    var id: String? = null //id
    var name: String? = null //名称
    var ownerId: String? = null//租户id
    var level: String? = null //权限等级
}
