/*
 * Holds order, title, url and w_level_desc, all typed as strings, including order.
 */
package com.milanix.networklib.bean

data class ServiceInfoWLevelIco(
    val order: String,
    val title: String,
    val url: String,
    val w_level_desc: String
)
