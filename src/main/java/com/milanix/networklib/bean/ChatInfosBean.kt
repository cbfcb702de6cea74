/*
 * Holds a mutable map from string keys to chatInfoItem values.
 */
package com.milanix.networklib.bean

data class ChatInfosBean(
    var data: MutableMap<String, chatInfoItem>
)
