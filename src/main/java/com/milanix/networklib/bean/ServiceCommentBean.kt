/*
 * Bundles a list of ServiceCommentAssistMark entries with assist_mark_avg and goodsMarkRate
 * Strings.
 */
package com.milanix.networklib.bean

data class ServiceCommentBean(
    val assist_mark: List<ServiceCommentAssistMark>,
    val assist_mark_avg: String,
    val goodsMarkRate: String
)
