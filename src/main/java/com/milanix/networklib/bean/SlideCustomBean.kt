/*
 * Holds one slide's fields; s_pic_format is the only var, so only it can be reassigned after
 * construction.
 */
package com.milanix.networklib.bean

data class SlideCustomBean(
    var s_pic_format: String,
    val s_id: String,
    val s_type: String,
    val is_add: Int,
)
