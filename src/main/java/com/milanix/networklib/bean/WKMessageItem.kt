/*
 * Describes one message record decoded with Gson, whose SerializedName annotations map the
 * snake_case JSON keys onto camelCase properties.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * The properties are read-only and non-null in Kotlin, but Gson fills them by reflection, so a key
 * missing from the JSON can still leave one null.
 */
data class WKMessageItem(
    @SerializedName("header")
    val header: MessageHeader,
    @SerializedName("setting")
    val setting: Int,
    @SerializedName("message_id")
    val messageId: Long,
    @SerializedName("message_idstr")
    val messageIdStr: String,
    @SerializedName("client_msg_no")
    val clientMsgNo: String,
    @SerializedName("stream_idstr")
    val streamIdStr: String,
    @SerializedName("message_seq")
    val messageSeq: Long,
    @SerializedName("from_uid")
    val fromUid: String,
    @SerializedName("channel_id")
    val channelId: String,
    @SerializedName("channel_type")
    val channelType: Int,
    @SerializedName("expire")
    val expire: Int,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("payload")
    val payload: String
)
