package com.milanix.networklib.bean

/**
 * Holds one read-only order identifier string named order_id.
 */
data class OrderBean(val order_id: String)
