/*
 * Defines Gson-mapped models for a home page response. ToolHome receives three SEO strings from
 * snake_case JSON keys, and its nested HomeRecommend describes one recommended entry with pricing,
 * timing, category and link fields. Gson binds each property to the JSON key named in its
 * @SerializedName annotation, or to the property name itself where none is given.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

// SEO fields of ToolHome and its nested HomeRecommend data holder,
// which carries the home page recommendation values.
class ToolHome {
    /**
     * Private with no accessor in this class, so only reflection such as Gson's deserialization
     * writes or reads it. It stays null when the JSON has no seo_desc key.
     */
    @SerializedName("seo_desc")
    private var seoDesc: String? = null

    @SerializedName("seo_keywords")
    private var seoKeywords: String? = null

    @SerializedName("seo_title")
    private var seoTitle: String? = null

    /**
     * Nested rather than inner, so it holds no reference to a ToolHome and can be built on its
     * own. As a data class, its equals, hashCode and copy cover every listed property. Unannotated
     * properties such as brief1, demand and hotnew only match JSON keys spelled exactly like the
     * property.
     */
    data class HomeRecommend(
        @SerializedName("active_buy_limit") var activeBuyLimit: Int,
        @SerializedName("active_end_time") var activeEndTime: Int,
        @SerializedName("active_price") var activePrice: Int,
        @SerializedName("active_start_time") var activeStartTime: Int,
        @SerializedName("active_vip_price") var activeVipPrice: Int,
        @SerializedName("ad_img") var adImg: String,
        @SerializedName("add_time") var addTime: Int,
        var brief1: String,
        var brief2: String,
        @SerializedName("cate_id1") var cateId1: Int,
        @SerializedName("cate_id2") var cateId2: Int,
        var client: String,
        var content: String,
        var cover: String,
        @SerializedName("created_at") var createdAt: Int,
        @SerializedName("current_vip_price") var currentVipPrice: Int,
        var demand: Int,
        var desc: String,
        @SerializedName("focus_num") var focusNum: Int,
        var hotnew: Int,
        @SerializedName("indus_id") var indusId: Int,
        @SerializedName("indus_name") var indusName: String,
        @SerializedName("indus_pid") var indusPid: Int,
        @SerializedName("industry_indus_id") var industryIndusId: Int,
        var isdel: Int,
        var listorder: Int,
        var location: String,
        @SerializedName("min_price") var minPrice: Int,
        var name: String,
        @SerializedName("obj_id") var objId: Int,
        @SerializedName("obj_type") var objType: String,
        @SerializedName("op_uid") var opUid: Int,
        @SerializedName("op_username") var opUsername: String,
        var price: Int,
        @SerializedName("price_type") var priceType: String,
        var product: Int,
        @SerializedName("product_id") var productId: String,
        var sales: Int,
        @SerializedName("seo_desc") var seoDesc: String,
        @SerializedName("seo_keywords") var seoKeywords: String,
        @SerializedName("seo_title") var seoTitle: String,
        var show: Int,
        @SerializedName("site_url") var siteUrl: String,
        var title: String,
        @SerializedName("up_time") var upTime: Int,
        @SerializedName("update_at") var updateAt: Int,
        var url: String,
        @SerializedName("url_type") var urlType: Int
    )
}
