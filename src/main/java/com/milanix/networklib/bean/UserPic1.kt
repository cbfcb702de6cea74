/*
 * Pairs two mutable text values, default and up, in one data class.
 */
package com.milanix.networklib.bean

data class UserPic1(
    var default: String,
    var up: String
)
