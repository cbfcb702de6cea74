/*
 * One attached file: its name, URL and an integer if_img flag.
 */
package com.milanix.networklib.bean

data class TaskFiles(
        var name: String,
        var url: String,
        var if_img: Int
)
