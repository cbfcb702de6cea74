/*
 * Holds one file's id, name variants and size as plain immutable values.
 */
package com.milanix.networklib.bean

data class FileBean(
    val file_id: Long,
    val name: String,
    val full_name: String,
    val local_name: String,
    val size: Int
)
