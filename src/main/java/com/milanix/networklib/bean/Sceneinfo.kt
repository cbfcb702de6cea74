package com.milanix.networklib.bean

/**
 * Properties keep their JSON key names, new_zone included, so Gson can map them without
 * annotations.
 */
data class Sceneinfo(
    val new_zone: Int,
    val remark: String,
    val scene: String,
    val retUrl: String
)
