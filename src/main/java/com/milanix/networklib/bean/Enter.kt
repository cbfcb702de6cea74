/*
 * Pairs two text strings, first_txt and blue_txt, as one value with data-class equality.
 */
package com.milanix.networklib.bean

data class Enter (var first_txt: String,var blue_txt: String)
