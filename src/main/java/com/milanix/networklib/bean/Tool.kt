/*
 * One tool entry's text, colors, logo and URL; Gson renames only toolName, from tool_name.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class Tool(
    var advantage: String,
    var brief: String,
    var btncolorE: String,
    var btncolorS: String,
    var logo: String,
    @SerializedName("tool_name")
    var toolName: String,
    var url: String
)
