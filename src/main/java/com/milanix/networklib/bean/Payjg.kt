/*
 * Mutable item record whose only numeric field, jiage, is a Float.
 */
package com.milanix.networklib.bean

/**
 * Every property has a default, so it can be built without arguments.
 */
data class Payjg(
    var item_code: String = "",
    var use_type: String = "",
    var standard: String = "",
    var mode: String = "",
    var name: String = "",
    var jiage: Float = 0.0f,
    var type: String = ""
)
