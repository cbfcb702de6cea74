/*
 * Holds a list of assist marks together with an assist mark average and a goods mark rate, both
 * kept as strings.
 */
package com.milanix.networklib.bean

data class Stats(
    val assist_mark: List<ServiceInfoAssistMark>,
    val assist_mark_avg: String,
    val goods_mark_rate: String
)
