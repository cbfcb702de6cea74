/*
 * Models one shop record decoded from JSON by Gson, with nested types for its level badge, skills
 * and services. Keys in snake_case reach camelCase properties through @SerializedName, and
 * unannotated properties bind to keys of the identical name.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these fields reflectively without Kotlin null checks, so a missing key can leave a
 * non-null property holding null. shopActivityIco is typed Any?, so Gson yields whatever generic
 * shape the JSON has: a map, list, string, number or null.
 */
data class Child(
    @SerializedName("accepted_num")
    var acceptedNum: Int,
    var area: String,
    var avatar: String,
    @SerializedName("avatar_err")
    var avatarErr: String,
    var city: String,
    @SerializedName("credit_score")
    var creditScore: Int,
    var integrity: String,
    var province: String,
    @SerializedName("service_num")
    var serviceNum: Int,
    var services: List<Service>,
    @SerializedName("shop_activity_ico")
    var shopActivityIco: Any?,
    @SerializedName("shop_id")
    var shopId: String,
    @SerializedName("shop_level")
    var shopLevel: Int,
    @SerializedName("shop_level_big_imageurl")
    var shopLevelBigImageurl: String,
    @SerializedName("shop_level_ico")
    var shopLevelIco: ShopLevelIco,
    @SerializedName("shop_level_imageurl")
    var shopLevelImageurl: String,
    @SerializedName("shop_name")
    var shopName: String,
    @SerializedName("shop_url")
    var shopUrl: String,
    @SerializedName("show_credit_score")
    var showCreditScore: Int,
    var skill: List<Skill>,
    var uid: Int,
    @SerializedName("user_type")
    var userType: Int,
    @SerializedName("user_type_format")
    var userTypeFormat: String,
    @SerializedName("w_good_rate")
    var wGoodRate: String
) {
    /**
     * Nested level badge; ico holds a list of strings.
     */
    data class ShopLevelIco(
        var ico: List<String>,
        @SerializedName("shop_level_desc")
        var shopLevelDesc: String,
        var title: String,
        var url: String
    )

    /**
     * Uses the same indus_id and indus_name keys as Service.
     */
    data class Skill(
        @SerializedName("indus_id")
        var indusId: Int,
        @SerializedName("indus_name")
        var indusName: String,
        var uri: String
    )

    /**
     * Carries price both as a raw Int and as preformatted strings, which Gson fills independently
     * of each other.
     */
    data class Service(
        @SerializedName("indus_id")
        var indusId: Int,
        @SerializedName("indus_name")
        var indusName: String,
        var price: Int,
        @SerializedName("price_format")
        var priceFormat: String,
        @SerializedName("sale_num")
        var saleNum: Int,
        @SerializedName("service_id")
        var serviceId: Int,
        var title: String,
        var unit: String,
        @SerializedName("unite_price")
        var unitePrice: String,
        @SerializedName("unite_price_char")
        var unitePriceChar: String,
        var url: String
    )
}
