/*
 * Two levels: each group's Child entries carry two brief lines and a url, with no further nesting.
 */
package com.milanix.networklib.bean

/**
 * 首页企业服务分组：分组名与其下的服务
 */
data class enterpriseServices(
    val indusName: String,
    val child: List<Child>
) {
    data class Child(
        val indusName: String,
        val brief1: String,
        val brief2: String,
        val url: String
    )
}
