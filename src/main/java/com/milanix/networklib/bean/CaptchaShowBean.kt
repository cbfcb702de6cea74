/*
 * Wraps a single base64 string; two instances are equal when their strings match.
 */
package com.milanix.networklib.bean

data class CaptchaShowBean(val base64: String)
