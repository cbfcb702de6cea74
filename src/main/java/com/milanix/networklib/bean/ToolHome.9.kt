/*
 * Maps JSON onto Kotlin objects through Gson, which matches each field to a JSON key by its
 * @SerializedName value or, where none is given, by the property name itself. ToolHome holds three
 * optional text fields read at the top level. TopMenu is only a nested type: ToolHome has no field
 * of that type, so parsing ToolHome fills just the three text fields, and TopMenu with its Task
 * and Witkey parts must be parsed on its own. The classes carry no logic; data flows one way, from
 * the parsed JSON into the fields.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson creates ToolHome through its no-argument constructor, so each field starts at its null
 * initializer and keeps that value when the matching key is missing or the JSON holds null.
 */
class ToolHome {

    /**
     * Being private with no accessor, this value is reached here only through reflection; Gson
     * writes it from "seo_title" even though it is declared val.
     */
    @SerializedName("seo_title")
    private val seoTitle: String? = null

    /**
     * Filled from "seo_keywords"; Gson turns a JSON number or boolean here into its string form,
     * while an object or array makes parsing fail.
     */
    @SerializedName("seo_keywords")
    private val seoKeywords: String? = null

    /**
     * Filled from "seo_desc"; the same key also appears inside Task, where it is declared non-null
     * instead.
     */
    @SerializedName("seo_desc")
    private val seoDesc: String? = null

    /**
     * Every parameter lacks a default, so TopMenu has no no-argument constructor and Gson
     * allocates it without running the constructor; Kotlin's null checks are then skipped, and a
     * missing "task" or "witkey" key leaves that property null despite its non-null type.
     */
    data class TopMenu(
        val task: Task,
        val witkey: Witkey
    ) {
        /**
         * Int fields reject a JSON number with a fraction, such as 9.9 for price, and Gson then
         * throws a JsonSyntaxException, whereas mobileExPrice and yunMobileExPrice are Double and
         * accept it. minPrice and userBuyLeft are Any?, so Gson picks their runtime type from the
         * JSON: a number becomes Double, text a String, an object a map and an array a list. A
         * missing Int key reads as 0 and a missing String key as null.
         */
        data class Task(
            val accumulatable: Int,
            @SerializedName("active_buy_limit")
            val activeBuyLimit: Int,
            @SerializedName("active_end_time")
            val activeEndTime: Int,
            @SerializedName("active_price")
            val activePrice: Int,
            @SerializedName("active_start_time")
            val activeStartTime: Int,
            @SerializedName("active_vip_price")
            val activeVipPrice: Int,
            @SerializedName("ad_img")
            val adImg: String,
            @SerializedName("add_time")
            val addTime: Int,
            @SerializedName("big_pic")
            val bigPic: String,
            @SerializedName("cate_id1")
            val cateId1: Int,
            @SerializedName("cate_id2")
            val cateId2: Int,
            @SerializedName("choice_type")
            val choiceType: String,
            val content: String,
            val cover: String,
            @SerializedName("current_vip_price")
            val currentVipPrice: Int,
            val demand: Int,
            val desc: String,
            @SerializedName("focus_num")
            val focusNum: Int,
            @SerializedName("g_id")
            val gId: Int,
            @SerializedName("integral_cost")
            val integralCost: Int,
            @SerializedName("is_open")
            val isOpen: Int,
            val isdel: Int,
            @SerializedName("item_cash")
            val itemCash: Int,
            @SerializedName("item_code")
            val itemCode: String,
            @SerializedName("item_desc")
            val itemDesc: String,
            @SerializedName("item_id")
            val itemId: Int,
            @SerializedName("item_limit")
            val itemLimit: Int,
            @SerializedName("item_name")
            val itemName: String,
            @SerializedName("item_standard")
            val itemStandard: String,
            @SerializedName("item_type")
            val itemType: String,
            @SerializedName("item_up_limit")
            val itemUpLimit: Int,
            val location: String,
            @SerializedName("min_price")
            val minPrice: Any?,
            @SerializedName("mobile_ex_price")
            val mobileExPrice: Double,
            @SerializedName("mobile_ex_price_end_time")
            val mobileExPriceEndTime: Int,
            @SerializedName("mobile_ex_price_start_time")
            val mobileExPriceStartTime: Int,
            @SerializedName("model_code")
            val modelCode: String,
            val name: String,
            @SerializedName("obj_id")
            val objId: Int,
            @SerializedName("obj_type")
            val objType: String,
            val pid: Int,
            val price: Int,
            @SerializedName("price_type")
            val priceType: String,
            val product: Int,
            @SerializedName("product_id")
            val productId: String,
            val sales: Int,
            @SerializedName("seo_desc")
            val seoDesc: String,
            @SerializedName("seo_keywords")
            val seoKeywords: String,
            @SerializedName("seo_title")
            val seoTitle: String,
            @SerializedName("site_url")
            val siteUrl: String,
            @SerializedName("small_pic")
            val smallPic: String,
            val sort: Int,
            val status: Int,
            val tags: String,
            @SerializedName("task_pic")
            val taskPic: String,
            val title: String,
            @SerializedName("up_time")
            val upTime: Int,
            @SerializedName("user_buy_left")
            val userBuyLeft: Any?,
            @SerializedName("user_type")
            val userType: String,
            val vipfree: Int,
            val weights: Int,
            @SerializedName("yun_item_cash")
            val yunItemCash: Int,
            @SerializedName("yun_mobile_ex_price")
            val yunMobileExPrice: Double
        )

        data class Witkey(
            val accumulatable: Int,
            @SerializedName("active_cash")
            val activeCash: Double,
            @SerializedName("active_day")
            val activeDay: Int,
            @SerializedName("active_view_num")
            val activeViewNum: Int,
            val address: Any,
            @SerializedName("admin_user1")
            val adminUser1: Int,
            @SerializedName("admin_user2")
            val adminUser2: Int,
            @SerializedName("admin_user3")
            val adminUser3: Int,
            @SerializedName("browse_number")
            val browseNumber: Int,
            @SerializedName("company_address")
            val companyAddress: Any,
            @SerializedName("company_filesize")
            val companyFilesize: Any,
            @SerializedName("company_name")
            val companyName: Any,
            @SerializedName("company_original_name")
            val companyOriginalName: Any,
            @SerializedName("company_picture")
            val companyPicture: Any,
            @SerializedName("company_status")
            val companyStatus: Int,
            @SerializedName("company_user")
            val companyUser: Any,
            val create_time: Int,
            val demand: Int,
            @SerializedName("general_status")
            val generalStatus: Int,
            @SerializedName("head_pic")
            val headPic: String,
            @SerializedName("head_pic_covered")
            val headPicCovered: String,
            val institution: Int,
            val intro: Any,
            @SerializedName("is_common")
            val isCommon: Int,
            @SerializedName("is_hot")
            val isHot: Int,
            @SerializedName("is_open")
            val isOpen: Int,
            val isdel: Int,
            @SerializedName("is_frozen")
            val isFrozen: Int,
            val is_consultant: Int,
            @SerializedName("live_num")
            val liveNum: Int,
            @SerializedName("level_num")
            val levelNum: Int,
            val location: Any,
            val logo: Any,
            val name: String,
            var obj_id: Int,
            val rank: Int,
            val realname: Any,
            val sales: Int,
            @SerializedName("service_scope")
            val serviceScope: Any,
            val shop_address: Any,
            @SerializedName("shop_name")
            val shopName: String,
            @SerializedName("site_url")
            val siteUrl: String,
            @SerializedName("small_pic")
            val smallPic: Any,
            val status: Int,
            val tags: String,
            @SerializedName("time_slot")
            val timeSlot: Int,
            @SerializedName("time_slot_desc")
            val timeSlotDesc: String,
            @SerializedName("third_shop_url")
            val thirdShopUrl: Any,
            @SerializedName("town_certification")
            val townCertification: Any,
            val type: String,
            @SerializedName("up_status")
            val upStatus: Int,
            val url: Any,
            @SerializedName("user_type")
            val userType: Any,
            val vipfree: Int,
            val weights: Int
        )
    }
}
