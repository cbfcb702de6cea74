/*
 * Immutable holder for a guide entry's title, description, sub-description and integer type.
 */
package com.milanix.networklib.bean

data class PerfectUserInfoGuideBean(
    val desc: String,
    val sub_desc: String,
    val title: String,
    val type: Int
)
