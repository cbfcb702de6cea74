/*
 * Groups four ValueState values, one per contact channel, in one immutable record.
 */
package com.milanix.networklib.bean

data class ContactInfo(val mobile: ValueState, val email: ValueState, val qq: ValueState, val weixin: ValueState)
