/*
 * Wraps one mutable text value, integrity, in a data class.
 */
package com.milanix.networklib.bean

data class UserInfo(
    var integrity: String
)
