/*
 * Holds one mutable integer, decorateShop, in a data class.
 */
package com.milanix.networklib.bean

data class CommonRender(
    var decorateShop: Int
)
