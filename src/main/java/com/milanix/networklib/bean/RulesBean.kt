/*
 * Immutable data class pairing an art_title string with a content string.
 */
package com.milanix.networklib.bean

data class RulesBean(
    val art_title: String,
    val content: String
)
