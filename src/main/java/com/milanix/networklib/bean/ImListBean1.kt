/*
 * Models one conversation entry parsed by Gson, where each SerializedName maps a snake_case JSON
 * key onto a camelCase property.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Name and img carry no SerializedName, so under Gson's default naming they read keys spelled like
 * the properties themselves.
 */
data class ImListBean1(
    @SerializedName("channel_id") val channelId: String,
    @SerializedName("channel_type") val channelType: Int,
    @SerializedName("unread") val unread: Int,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("last_msg_seq") val lastMsgSeq: Long,
    @SerializedName("last_client_msg_no") val lastClientMsgNo: String,
    @SerializedName("offset_msg_seq") val offsetMsgSeq: Long,
    @SerializedName("readed_to_msg_seq") val readedToMsgSeq: Long,
    @SerializedName("version") val version: Long,
    @SerializedName("recents") var recents: List<WKMessageItem>,//消息
    var name: String,
    var img: String

)
