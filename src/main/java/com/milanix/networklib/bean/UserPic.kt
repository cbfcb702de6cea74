/*
 * Holds two strings, default and up, as a data class compared by value.
 */
package com.milanix.networklib.bean

data class UserPic(
    var default: String,
    var up: String
)
