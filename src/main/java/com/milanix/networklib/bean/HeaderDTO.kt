/*
 * Groups three Int properties; being a data class, equality compares all three.
 */
package com.milanix.networklib.bean

data class HeaderDTO(
    var no_persist: Int,
    var red_dot: Int,
    var sync_once: Int
)
