/*
 * Groups exactly four Content values, content1 through content4, in fixed named slots.
 */
package com.milanix.networklib.bean

data class Summary(
    val content1: Content,
    val content2: Content,
    val content3: Content,
    val content4: Content
)
