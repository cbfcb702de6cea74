/*
 * Holds one page of message items with per-type counts; property names serve directly as JSON
 * keys.
 */
package com.milanix.networklib.bean

data class MessageBean(
    val list: List<MessageItem>,
    val msg_count: List<MsgType>,
    val total: Int,
    val page: Int,
    val show_history: Int
){

}
