/*
 * Mutable message record: a header, Long and String ids, sequence number, sender, channel, expiry,
 * timestamp and a String payload.
 */
package com.milanix.networklib.bean

data class MessagesDTO(
    var header: HeaderDTO,
    var setting: Int,
    var message_id: Long,
    var message_idstr: String,
    var client_msg_no: String,
    var stream_idstr: String,
    var message_seq: Int,
    var from_uid: String,
    var channel_id: String,
    var channel_type: Int,
    var expire: Int,
    var timestamp: Int,
    var payload: String
)
