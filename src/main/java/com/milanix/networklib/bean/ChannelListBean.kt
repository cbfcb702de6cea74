/*
 * Holds one page of messages bounded by start and end sequence numbers.
 */
package com.milanix.networklib.bean

data class ChannelListBean(
    var start_message_seq: Int,
    var end_message_seq:Int,
    var more:Int,
    var messages: MutableList<MessagesDTO>
)
