/*
 * Defines Gson-mapped models that hold deserialized JSON: an outer holder of three SEO text fields
 * plus two nested data classes. Each @SerializedName ties a Kotlin property to a snake_case JSON
 * key, while properties without the annotation map by their own name. The nested classes are
 * static in Kotlin terms, so they can be built and parsed without a ToolHome instance. No methods
 * are declared, so these types only carry state that deserialization fills in.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor lets Gson create it with no arguments, so its three fields start
 * as null and stay null when the JSON omits their keys.
 */
class ToolHome() {

    /**
     * Private and without accessors in this class, so it is read or written through reflection
     * such as Gson's, which sets private fields directly.
     */
    @SerializedName("seo_desc")
    private var seoDesc: String? = null

    /**
     * Held as one raw String; no splitting of the keywords value happens here.
     */
    @SerializedName("seo_keywords")
    private var seoKeywords: String? = null

    @SerializedName("seo_title")
    private var seoTitle: String? = null


    /**
     * Mirrors one recommended entry, field by field. Time fields such as active_start_time are
     * Int, so a JSON value beyond 32 bits makes Gson throw while parsing. mobile_ex_price and
     * yun_mobile_ex_price are the only Double properties. min_price and user_buy_left are Any?, so
     * Gson yields a Double for a JSON number, a String for a string, a map for an object, and null
     * for null. As a data class, equals and hashCode compare every listed property.
     */
    data class TaskToolRecommend(
        var accumulatable: Int,
        @SerializedName("active_buy_limit")
        var activeBuyLimit: Int,
        @SerializedName("active_end_time")
        var activeEndTime: Int,
        @SerializedName("active_price")
        var activePrice: Int,
        @SerializedName("active_start_time")
        var activeStartTime: Int,
        @SerializedName("active_vip_price")
        var activeVipPrice: Int,
        @SerializedName("ad_img")
        var adImg: String,
        @SerializedName("add_time")
        var addTime: Int,
        @SerializedName("big_pic")
        var bigPic: String,
        @SerializedName("cate_id1")
        var cateId1: Int,
        @SerializedName("cate_id2")
        var cateId2: Int,
        @SerializedName("choice_type")
        var choiceType: String,
        var content: String,
        var cover: String,
        @SerializedName("current_vip_price")
        var currentVipPrice: Int,
        var demand: Int,
        var desc: String,
        @SerializedName("focus_num")
        var focusNum: Int,
        @SerializedName("g_id")
        var gId: Int,
        @SerializedName("integral_cost")
        var integralCost: Int,
        @SerializedName("is_open")
        var isOpen: Int,
        var isdel: Int,
        @SerializedName("item_cash")
        var itemCash: Int,
        @SerializedName("item_code")
        var itemCode: String,
        @SerializedName("item_desc")
        var itemDesc: String,
        @SerializedName("item_id")
        var itemId: Int,
        @SerializedName("item_limit")
        var itemLimit: Int,
        @SerializedName("item_name")
        var itemName: String,
        @SerializedName("item_standard")
        var itemStandard: String,
        @SerializedName("item_type")
        var itemType: String,
        @SerializedName("item_up_limit")
        var itemUpLimit: Int,
        var location: String,
        @SerializedName("min_price")
        var minPrice: Any?,
        @SerializedName("mobile_ex_price")
        var mobileExPrice: Double,
        @SerializedName("mobile_ex_price_end_time")
        var mobileExPriceEndTime: Int,
        @SerializedName("mobile_ex_price_start_time")
        var mobileExPriceStartTime: Int,
        @SerializedName("model_code")
        var modelCode: String,
        var name: String,
        @SerializedName("obj_id")
        var objId: Int,
        @SerializedName("obj_type")
        var objType: String,
        var pid: Int,
        var price: Int,
        @SerializedName("price_type")
        var priceType: String,
        var product: Int,
        @SerializedName("product_id")
        var productId: String,
        var sales: Int,
        @SerializedName("seo_desc")
        var seoDesc: String,
        @SerializedName("seo_keywords")
        var seoKeywords: String,
        @SerializedName("seo_title")
        var seoTitle: String,
        @SerializedName("site_url")
        var siteUrl: String,
        @SerializedName("small_pic")
        var smallPic: String,
        var sort: Int,
        var status: Int,
        var tags: String,
        @SerializedName("task_pic")
        var taskPic: String,
        var title: String,
        @SerializedName("up_time")
        var upTime: Int,
        @SerializedName("user_buy_left")
        var userBuyLeft: Any?,
        @SerializedName("user_type")
        var userType: String,
        var vipfree: Int,
        var weights: Int,
        @SerializedName("yun_item_cash")
        var yunItemCash: Int,
        @SerializedName("yun_mobile_ex_price")
        var yunMobileExPrice: Double
    )

    /**
     * Groups three lists by JSON key, and each element is parsed as that list's declared type.
     * Gson does not put an empty list in place of a missing key.
     */
    data class TopMenu(
        var svc: List<Svc>,
        var task: List<Task>,
        var witkey: List<Witkey>
    )
}
