/*
 * Gson model of a list of tools; big_pic and product_id are mapped by annotation, the other keys
 * by field name.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class AppTools(
    var tools: List<Tool>
) {
    data class Tool(
        @SerializedName("big_pic")
        var bigPic: String,
        @SerializedName("product_id")
        var productId: String,
        var title: String,
        var cover: String,
        var skus: List<ToolInfo.Sku>
    )

    data class Sku(
        var cover: String
    )
}
