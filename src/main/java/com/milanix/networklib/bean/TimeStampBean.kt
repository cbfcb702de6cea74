/*
 * Immutable pair of a Long timestemp and a date string, compared by value.
 */
package com.milanix.networklib.bean

data class TimeStampBean(
    val timestemp: Long,
    val date: String
)
