/*
 * Describes one file by id, name, url, local name and size, all read-only.
 */
package com.milanix.networklib.bean

data class FileBean1(
    val file_id: Long,
    val name: String,
    val url: String,
    val local_name: String,
    val size: Int
)
