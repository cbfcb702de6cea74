/*
 * Pairs a number with its update time; both values are held as strings.
 */
package com.milanix.networklib.bean

data class Credential(val number: String, val update_time_format: String)
