/*
 * Describes JSON data for Gson to fill by reflection, matching each field to its @SerializedName
 * key or, where none is given, to its own name. ToolHome holds a page's three SEO strings. The
 * nested TopMenu groups svc, task and witkey lists, and each Svc entry maps one record field by
 * field.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson uses the default no-argument constructor here, so any SEO key missing from the JSON leaves
 * its field null.
 */
class ToolHome  {
    /**
     * These fields are private, and no accessor appears in the class, so only reflection, as Gson
     * uses, reads or writes them.
     */
    @SerializedName(value = "seo_desc")
    private var seoDesc: String? = null

    @SerializedName(value = "seo_keywords")
    private var seoKeywords: String? = null

    @SerializedName(value = "seo_title")
    private var seoTitle: String? = null


    /**
     * TopMenu is a nested type, not a property of ToolHome, so parsing a ToolHome never fills it.
     * A TopMenu has to be parsed from JSON as a separate call.
     */
    data class TopMenu(
        val svc: List<Svc>,
        var task: List<Task>,
        var witkey: List<Witkey>
    ) {
        /**
         * Svc has no no-argument constructor, so Gson creates it without running the constructor.
         * Kotlin's null checks then never run: a missing string key leaves null in a String field,
         * and a missing number leaves 0 in an Int field. A decimal value such as 9.5 for price or
         * min_price fails the parse, because every numeric field is Int.
         */
        data class Svc(
            @SerializedName(value = "active_buy_limit")
            var activeBuyLimit: Int,
            @SerializedName(value = "active_end_time")
            var activeEndTime: Int,
            @SerializedName(value = "active_price")
            var activePrice: Int,
            @SerializedName(value = "active_start_time")
            var activeStartTime: Int,
            @SerializedName(value = "active_vip_price")
            var activeVipPrice: Int,
            @SerializedName(value = "ad_img")
            var adImg: String,
            @SerializedName(value = "add_time")
            var addTime: Int,
            var brief1: String,
            var brief2: String,
            @SerializedName(value = "cate_id1")
            var cateId1: Int,
            @SerializedName(value = "cate_id2")
            var cateId2: Int,
            var client: String,
            var content: String,
            var cover: String,
            @SerializedName(value = "created_at")
            var createdAt: Int,
            @SerializedName(value = "current_vip_price")
            var currentVipPrice: Int,
            var demand: Int,
            var desc: String,
            @SerializedName(value = "focus_num")
            var focusNum: Int,
            var hotnew: Int,
            @SerializedName(value = "indus_id")
            var indusId: Int,
            @SerializedName(value = "indus_name")
            var indusName: String,
            @SerializedName(value = "indus_pid")
            var indusPid: Int,
            @SerializedName(value = "industry_indus_id")
            var industryIndusId: Int,
            var isdel: Int,
            var listorder: Int,
            var location: String,
            @SerializedName(value = "min_price")
            var minPrice: Int,
            var name: String,
            @SerializedName(value = "obj_id")
            var objId: Int,
            @SerializedName(value = "obj_type")
            var objType: String,
            @SerializedName(value = "op_uid")
            var opUid: Int,
            @SerializedName(value = "op_username")
            var opUsername: String,
            var price: Int,
            @SerializedName(value = "price_type")
            var priceType: String,
            var product: Int,
            @SerializedName(value = "product_id")
            var productId: String,
            var sales: Int,
            @SerializedName(value = "seo_desc")
            var seoDesc: String,
            @SerializedName(value = "seo_keywords")
            var seoKeywords: String,
            @SerializedName(value = "seo_title")
            var seoTitle: String,
            var show: Int,
            @SerializedName(value = "site_url")
            var siteUrl: String,
            var sort: Int,
            var status: Int,
            var tags: String,
            var title: String,
            @SerializedName(value = "up_time")
            var upTime: Int,
            @SerializedName(value = "update_at")
            var updateAt: Int,
            var url: String,
            @SerializedName(value = "url_type")
            var urlType: Int
        )
    }

}
