/*
 * Maps a JSON response into Kotlin objects through Gson. The top-level ToolHome holds a status
 * trio (api_no, code, msg), page SEO text and a data object, which Gson turns into a nested
 * WitkeyToolRecommend record. Each @SerializedName gives the exact JSON key for its property, so
 * renaming a Kotlin property does not change the key it reads, but editing an annotation string
 * does. Gson fills both classes by reflection, writing fields directly rather than matching
 * constructor parameters, so parameter order has no effect on parsing. Both classes hold only
 * final vals and no behaviour, so their values do not change after parsing.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Declared as a plain class rather than a data class, so two instances are equal only by identity
 * and toString shows no field values. Because Gson can allocate it without running the
 * constructor, a key missing from the JSON leaves an Int property at 0 and a String or data
 * property at null, whatever its declared type. A JSON value for code such as 1.5, or one beyond
 * Int range, makes parsing fail instead of being rounded.
 */
class ToolHome (
    @SerializedName("api_no")
    private val apiNo: Int,
    @SerializedName("code")
    private val code: Int,
    @SerializedName("data")
    private val `data`: WitkeyToolRecommend,
    @SerializedName("msg")
    private val msg: String,
    @SerializedName("seo_desc")
    private val seoDesc: String,
    @SerializedName("seo_keywords")
    private val seoKeywords: String,
    @SerializedName("seo_title")
    private val seoTitle: String
) {
    /**
     * Declared as a data class, so equals, hashCode, toString and copy use every constructor
     * property, and two parsed records compare field by field. The keys seo_desc, seo_keywords and
     * seo_title appear both here and on ToolHome, and each copy is read from its own level of the
     * JSON. The properties min_price and user_buy_left are typed Any?, so Gson picks the runtime
     * type from the JSON value: 12 becomes the Double 12.0, "12" stays a String, an object becomes
     * a Map, an array becomes a List and null stays null. Callers must check the type before using
     * these values. Time fields such as add_time are Int, so their values must fit within Int
     * range.
     */
    data class WitkeyToolRecommend(
        @SerializedName("accumulatable")
        private val accumulatable: Int,
        @SerializedName("active_buy_limit")
        private val activeBuyLimit: Int,
        @SerializedName("active_end_time")
        private val activeEndTime: Int,
        @SerializedName("active_price")
        private val activePrice: Int,
        @SerializedName("active_start_time")
        private val activeStartTime: Int,
        @SerializedName("active_vip_price")
        private val activeVipPrice: Int,
        @SerializedName("ad_img")
        private val adImg: String,
        @SerializedName("add_time")
        private val addTime: Int,
        @SerializedName("big_pic")
        private val bigPic: String,
        @SerializedName("cate_id1")
        private val cateId1: Int,
        @SerializedName("cate_id2")
        private val cateId2: Int,
        @SerializedName("choice_type")
        private val choiceType: String,
        @SerializedName("content")
        private val content: String,
        @SerializedName("cover")
        private val cover: String,
        @SerializedName("current_vip_price")
        private val currentVipPrice: Int,
        @SerializedName("demand")
        private val demand: Int,
        @SerializedName("desc")
        private val desc: String,
        @SerializedName("focus_num")
        private val focusNum: Int,
        @SerializedName("g_id")
        private val gId: Int,
        @SerializedName("integral_cost")
        private val integralCost: Int,
        @SerializedName("is_open")
        private val isOpen: Int,
        @SerializedName("isdel")
        private val isdel: Int,
        @SerializedName("item_cash")
        private val itemCash: Int,
        @SerializedName("item_code")
        private val itemCode: String,
        @SerializedName("item_desc")
        private val itemDesc: String,
        @SerializedName("item_id")
        private val itemId: Int,
        @SerializedName("item_limit")
        private val itemLimit: Int,
        @SerializedName("item_name")
        private val itemName: String,
        @SerializedName("item_standard")
        private val itemStandard: String,
        @SerializedName("item_type")
        private val itemType: String,
        @SerializedName("item_up_limit")
        private val itemUpLimit: Int,
        @SerializedName("location")
        private val location: String,
        @SerializedName("min_price")
        private val minPrice: Any?,
        @SerializedName("mobile_ex_price")
        private val mobileExPrice: Int,
        @SerializedName("mobile_ex_price_end_time")
        private val mobileExPriceEndTime: Int,
        @SerializedName("mobile_ex_price_start_time")
        private val mobileExPriceStartTime: Int,
        @SerializedName("model_code")
        private val modelCode: String,
        @SerializedName("name")
        private val name: String,
        @SerializedName("obj_id")
        private val objId: Int,
        @SerializedName("obj_type")
        private val objType: String,
        @SerializedName("pid")
        private val pid: Int,
        @SerializedName("price")
        private val price: Int,
        @SerializedName("price_type")
        private val priceType: String,
        @SerializedName("product")
        private val product: Int,
        @SerializedName("product_id")
        private val productId: String,
        @SerializedName("sales")
        private val sales: Int,
        @SerializedName("seo_desc")
        private val seoDesc: String,
        @SerializedName("seo_keywords")
        private val seoKeywords: String,
        @SerializedName("seo_title")
        private val seoTitle: String,
        @SerializedName("site_url")
        private val siteUrl: String,
        @SerializedName("small_pic")
        private val smallPic: String,
        @SerializedName("sort")
        private val sort: Int,
        @SerializedName("status")
        private val status: Int,
        @SerializedName("tags")
        private val tags: String,
        @SerializedName("task_pic")
        private val taskPic: String,
        @SerializedName("title")
        private val title: String,
        @SerializedName("up_time")
        private val upTime: Int,
        @SerializedName("user_buy_left")
        private val userBuyLeft: Any?,
        @SerializedName("user_type")
        private val userType: String,
        @SerializedName("vipfree")
        private val vipfree: Int,
        @SerializedName("weights")
        private val weights: Int,
        @SerializedName("yun_item_cash")
        private val yunItemCash: Int,
        @SerializedName("yun_mobile_ex_price")
        private val yunMobileExPrice: Int
    )
}
