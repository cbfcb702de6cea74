/*
 * Read-only holder of four strings: alt, description, imageurl and url.
 */
package com.milanix.networklib.bean

data class AdListBean(val alt: String, val description: String, val imageurl: String, val url: String)
