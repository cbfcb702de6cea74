/*
 * Holds a single mutable integer flag, ifprom, as a data class.
 */
package com.milanix.networklib.bean

data class IfPromBean(
    var ifprom: Int)
