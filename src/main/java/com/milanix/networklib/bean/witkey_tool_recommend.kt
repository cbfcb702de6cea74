package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 推荐给威客的工具；ToolInfo 写入 Parcel 时按 Serializable 写出
 */
data class witkey_tool_recommend(
    var title: String,
    var desc: String,
    var cover: String,
    @SerializedName("min_price") var minPrice: String,
    @SerializedName("site_url") var siteUrl: String,
    @SerializedName("product_id") var productId: String
) : Serializable
