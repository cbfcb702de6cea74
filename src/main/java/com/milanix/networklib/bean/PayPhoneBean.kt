/*
 * Holds five read-only values, with equals, hashCode, toString and copy generated because it is a
 * data class.
 */
package com.milanix.networklib.bean

/**
 * expired_at is kept as a plain String, and nothing here parses it as a date.
 */
data class PayPhoneBean(val expired_at: String, val retCode: String, val retMsg: String, val retUrl: String, val type: Int)
