/*
 * Holds a single read-only integer, work_switch, as immutable data.
 */
package com.milanix.networklib.bean

data class Switch(
        val work_switch: Int
)
