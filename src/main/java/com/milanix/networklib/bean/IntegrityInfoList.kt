/*
 * One entry of the integrity record, listed inside IntegrityInfo.
 */
package com.milanix.networklib.bean

data class IntegrityInfoList(
    val cash: String,
    val ico: String,
    val level: String,
    val name: String,
    val type: String,
    val url: String
)
