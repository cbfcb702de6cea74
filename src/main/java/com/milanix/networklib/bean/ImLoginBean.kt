/*
 * Carries a token and uid pair as mutable string properties.
 */
package com.milanix.networklib.bean

data class ImLoginBean(
    var token: String,
    var uid: String
)
