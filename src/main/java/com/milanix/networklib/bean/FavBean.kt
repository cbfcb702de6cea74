/*
 * Carries the isfav flag as a plain Int rather than a Boolean.
 */
package com.milanix.networklib.bean

data class FavBean(val isfav: Int)
