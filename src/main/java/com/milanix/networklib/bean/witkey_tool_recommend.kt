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
) : Serializable {
    /**
     * 工具的一个规格组（GjscAdapter 把其中的规格列成可选标签）
     */
    data class SkusDTO(
        @SerializedName("type_info") var typeInfo: List<TypeInfoDTO>
    ) : Serializable {
        /**
         * 一个规格：itemStandard 相同的规格同属一组，isSelect 为界面上的选中状态
         */
        data class TypeInfoDTO(
            @SerializedName("item_standard") var itemStandard: String,
            var typeName: String,
            var isSelect: Boolean = false
        ) : Serializable
    }
}
