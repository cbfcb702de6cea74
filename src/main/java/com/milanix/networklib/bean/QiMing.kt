/*
 * Holds two text strings, each defaulting to empty when omitted.
 */
package com.milanix.networklib.bean

data class QiMing (
        var original_text: String = "",
        var annotate_text: String = ""
)
