/*
 * Data class holding a single mutable CommonRender value.
 */
package com.milanix.networklib.bean

data class ShopZX(
    var commonRender: CommonRender
)
