/*
 * Holds six string fields for one entry: cash, ico, level, name, type and url.
 */
package com.milanix.networklib.bean

data class ServiceInfoIntegrityInfoList(
    val cash: String,
    val ico: String,
    val level: String,
    val name: String,
    val type: String,
    val url: String
)
