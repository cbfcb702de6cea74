/*
 * Holds one category read by Gson; the annotations map snake_case JSON keys, and url uses its own
 * name as its key.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class MIndus(
    @SerializedName("indus_id")
    var indusId: Int,
    @SerializedName("indus_name")
    var indusName: String,//分类名
    @SerializedName("indus_pic")
    var indusPic: String,//分类图标
    @SerializedName("seo_catname")
    var seoCatname: String,//分类中文名称
    var url: String
)
