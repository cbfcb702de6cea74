/*
 * Generic wrapper: status, code and message accompany a T-typed data payload.
 */
package com.milanix.networklib.bean

data class BaseBean1<T>(val status: Boolean,val code:Int,val message:String,val data:T)
