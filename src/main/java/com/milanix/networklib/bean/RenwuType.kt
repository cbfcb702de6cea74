/*
 * Plain data holder for four text values, each matched by property name.
 */
package com.milanix.networklib.bean

data class RenwuType (
        var desc: String,
        var title: String,
        var url: String,
        var img: String
)
