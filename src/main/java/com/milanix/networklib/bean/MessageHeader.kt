/*
 * Maps three snake_case JSON integers onto read-only camelCase properties through SerializedName.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class MessageHeader(
    @SerializedName("no_persist")
    val noPersist: Int,
    @SerializedName("red_dot")
    val redDot: Int,
    @SerializedName("sync_once")
    val syncOnce: Int
)
