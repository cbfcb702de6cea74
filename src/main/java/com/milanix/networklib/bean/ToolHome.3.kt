/*
 * Maps one nested JSON response onto Kotlin objects through Gson, with ToolHome as the root whose
 * lists hold Banner, HomeRecommend and Probe entries plus untyped SEO items. Each @SerializedName
 * ties a JSON key to a property, and unannotated properties match a key spelled exactly like the
 * property. Gson builds ToolHome through its no-argument constructor, so any key missing from the
 * JSON keeps its initial empty list, null string or false. The nested data classes have no
 * no-argument constructor, so Gson allocates them without running Kotlin's constructor or its null
 * checks.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * The non-null list types hold only while each key is absent or carries an array, because an
 * explicit JSON null such as "probe_list": null replaces the initial empty list with null.
 */
class ToolHome {

    /**
     * Elements are nullable because Gson keeps a null inside the array as an element instead of
     * skipping it. For example, [{...}, null] gives a list of size two whose second entry is null.
     */
    @SerializedName("banner_list")
    var bannerList: MutableList<Banner?> = mutableListOf()

    /**
     * This key is camelCase, unlike its neighbours, so the annotation must match the server's
     * spelling exactly; a different spelling would leave the list empty, with no parse error.
     */
    @SerializedName("homeRecommend")
    var homeRecommend: MutableList<HomeRecommend?> = mutableListOf()

    @SerializedName("probe_list")
    var probeList: MutableList<Probe?> = mutableListOf()

    /**
     * With no element type to follow, Gson picks each element's class from the JSON. For example,
     * [{"k":1}, "x"] gives a map from k to 1.0, followed by the String "x".
     */
    @SerializedName("seo_info")
    var seoInfo: MutableList<Any?> = mutableListOf()

    /**
     * These three strings belong to the root object. Each HomeRecommend carries its own seo_title,
     * seo_keywords and seo_desc under the same keys, and Gson reads those separately for each
     * item, so the two sets never overwrite each other.
     */
    @SerializedName("seo_title")
    var seoTitle: String? = null

    @SerializedName("seo_keywords")
    var seoKeywords: String? = null

    @SerializedName("seo_desc")
    var seoDesc: String? = null

    /**
     * Gson reads this from a JSON boolean, or from a string through Boolean.parseBoolean. "true"
     * gives true, but "1" gives false, and a bare number such as 1 makes the whole parse fail with
     * JsonSyntaxException.
     */
    @SerializedName("is_vip")
    var isVip: Boolean = false

    /**
     * Every Int property follows Gson's integer rules: "1999" as a string becomes 1999, while a
     * fraction such as 19.99 or a value beyond the Int range stops the parse. Because Kotlin's
     * constructor never runs, a String property declared non-null is still null when its key is
     * missing, and it fails only when code uses it. equals, hashCode and copy cover all the
     * constructor properties, so two items are equal only when every field matches.
     */
    data class HomeRecommend(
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
        var brief1: String,
        var brief2: String,
        @SerializedName("cate_id1")
        var cateId1: Int,
        @SerializedName("cate_id2")
        var cateId2: Int,
        var client: String,
        var content: String,
        var cover: String,
        @SerializedName("created_at")
        var createdAt: Int,
        @SerializedName("current_vip_price")
        var currentVipPrice: Int,
        var demand: Int,
        var desc: String,
        @SerializedName("focus_num")
        var focusNum: Int,
        var hotnew: Int,
        @SerializedName("indus_id")
        var indusId: Int,
        @SerializedName("indus_name")
        var indusName: String,
        @SerializedName("indus_pid")
        var indusPid: Int,
        @SerializedName("industry_indus_id")
        var industryIndusId: Int,
        var isdel: Int,
        var listorder: Int,
        var location: String,
        @SerializedName("min_price")
        var minPrice: Int,
        var name: String,
        @SerializedName("obj_id")
        var objId: Int,
        @SerializedName("obj_type")
        var objType: String,
        @SerializedName("op_uid")
        var opUid: Int,
        @SerializedName("op_username")
        var opUsername: String,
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
        var show: Int,
        @SerializedName("site_url")
        var siteUrl: String,
        var title: String,
        @SerializedName("up_time")
        var upTime: Int,
        @SerializedName("update_at")
        var updateAt: Int,
        var url: String,
        @SerializedName("url_type")
        var urlType: Int,
    )

    /**
     * Gson creates this class the same way as HomeRecommend, with the same null and zero defaults
     * for absent keys. Unlike HomeRecommend, minPrice and userBuyLeft are Any?, so each holds
     * whatever JSON type arrives. A number becomes a Double, text becomes a String, and an object
     * becomes a map. Callers must check the type before use.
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
        var yunMobileExPrice: Double,
    )
}
