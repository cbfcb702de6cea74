/*
 * Holds a limit check result: a state string, a message and an integer isvip value.
 */
package com.milanix.networklib.bean

data class TaskCheckWorkHandLimitBean(
    val isvip: Int,
    val msg: String,
    val state: String
)
