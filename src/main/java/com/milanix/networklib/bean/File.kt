/*
 * Describes one file entry: string id and stored name, with Int width and height; CaseInfoBean
 * holds a list of these.
 */
package com.milanix.networklib.bean

data class File(val file_id: String, val height: Int, val save_name: String, val width: Int)
