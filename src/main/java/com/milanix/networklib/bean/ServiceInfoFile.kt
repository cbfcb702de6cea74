/*
 * Holds a save_name string together with integer width and height values.
 */
package com.milanix.networklib.bean

data class ServiceInfoFile(
    val height: Int,
    val save_name: String,
    val width: Int
)
