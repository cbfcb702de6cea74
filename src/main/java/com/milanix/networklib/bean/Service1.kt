/*
 * Holds one service record as read-only values: mostly String fields (prices and times included),
 * a list of ServiceInfoFile entries, the slide_pic_list strings, a Mark and an integer edit_flag.
 */
package com.milanix.networklib.bean

/**
 * Being a data class, it gets equals, hashCode, toString, copy and componentN from every
 * constructor property, so two instances with equal fields compare equal.
 */
data class Service1(
    val app_pic: String,
    val content: String,
    val file: List<ServiceInfoFile>,
    val indusName: String,
    val indus_id: String,
    val indus_pid: String,
    val mark: Mark,
    val mobile_price_end_time: String,
    val mobile_price_start_time: String,
    val p_indusName: String,
    val pic: String,
    val price: String,
    val price_format: String,
    val qrcode_url: String,
    val sale_num: String,
    val service_id: String,
    val slide_pic_list: List<String>,
    val title: String,
    val unit: String,
    val unite_price: String,
    val unite_price_char: String,
    val edit_flag: Int
)
