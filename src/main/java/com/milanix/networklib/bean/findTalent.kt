/*
 * Wraps a list of Child entries, each giving a title, logo, button text and app url.
 */
package com.milanix.networklib.bean

/**
 * 首页“找工作”入口及其子入口
 */
data class findTalent(
    val child: List<Child>
) {
    data class Child(
        val title: String,
        val black_logo: String,
        val btn_name: String,
        val app_url: String
    )
}
