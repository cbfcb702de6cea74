/*
 * Data class with a fixed name, a mutable selection flag and two mutable price strings.
 */
package com.milanix.networklib.bean

data class ZzfwItem(val name:String,var isSelect:Boolean,
                    var current_price:String,var original_price:String
)
