/*
 * Immutable holder of an ico string list plus order, title, url and w_level_desc.
 */
package com.milanix.networklib.bean

data class WLevelIco(
    val ico: List<String>,
    val order: String,
    val title: String,
    val url: String,
    val w_level_desc: String
)
