package com.milanix.networklib.bean

/**
 * Pairs a user id with its online status, both held as strings.
 */
data class OnlineStatusBean(
    var online: String,
    var uid: String
)
