/*
 * Describes one shop entry that Gson fills from JSON. Annotated properties read snake_case keys,
 * the others read keys matching their own names, and the shop level icon data sits in its own
 * nested object.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var, so a parsed item can be changed in place. integrity is a Long, while
 * shopId and uid are Ints.
 */
data class TalentItem(
        var area: String,
        var avatar: String,
        @SerializedName("avatar_err") var avatarErr: String,
        var city: String,
        var integrity: Long,
        @SerializedName("integrity_img") var integrityImg: String,
        @SerializedName("integrity_img_big") var integrityImgBig: String,
        var province: String,
        @SerializedName("shop_id") var shopId: Int,
        @SerializedName("shop_level_format") var shopLevelFormat: String,
        @SerializedName("shop_level_ico") var shopLevelIco: ShopLevelIco,
        @SerializedName("shop_level_imageurl") var shopLevelImageurl: String,
        @SerializedName("shop_level_small_imageurl") var shopLevelSmallImageurl: String,
        @SerializedName("shop_name") var shopName: String,
        @SerializedName("shop_url") var shopUrl: String,
        var uid: Int,
        @SerializedName("user_type_format") var userTypeFormat: String,
        var username: String

    ) {
        /**
         * Nested only for grouping and holds no reference to the outer item. It is read from the
         * shop_level_ico object.
         */
        data class ShopLevelIco(
            var ico: List<String>,
            @SerializedName("shop_level_desc") var shopLevelDesc: String,
            var title: String,
            var url: String
        )
    }
