/*
 * Wraps a payload of any type T with status, code and message.
 */
package com.milanix.networklib.bean

data class BaseBean<T>(
    val status: Boolean,
    val code: Int,
    val msg: String,
    val data: T
)
