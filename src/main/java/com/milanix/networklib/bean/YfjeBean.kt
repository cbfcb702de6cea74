/*
 * Data class holding one mutable string, sum; equality follows its value.
 */
package com.milanix.networklib.bean

data class YfjeBean(var sum:String)
