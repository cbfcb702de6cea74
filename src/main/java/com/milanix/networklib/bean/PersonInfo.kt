/*
 * Holds a user's profile as nested data classes that Gson fills from a JSON response, with
 * PersonInfo at the top and Info nesting EmployerVip, Online and Userpic, while Online nests
 * OuterUserInfo. @SerializedName binds each snake_case JSON key to a camelCase property, so
 * renaming a property that lacks the annotation changes which key Gson reads. No logic runs here;
 * the classes are mutable holders compared and copied by value.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson builds these objects without calling the Kotlin constructor, so a key missing from the JSON
 * leaves its non-null property null at runtime instead of failing at parse time.
 */
data class PersonInfo(
    var coin: Int,
    var couponCount: Int,
    var info: Info,
    var num: Int
) {
    data class Info(
        @SerializedName("auth_bank")
        var authBank: String,
        @SerializedName("auth_email")
        var authEmail: String,
        @SerializedName("auth_mobile")
        var authMobile: String,
        @SerializedName("auth_realname")
        var authRealname: String,
        @SerializedName("can_jump_auth_mobile")
        var canJumpAuthMobile: Boolean,
        @SerializedName("e_level")
        var eLevel: String,
        @SerializedName("e_vip")
        var eVip: String,
        var email: String,
        var employerVip: EmployerVip,
        @SerializedName("eptong_level")
        var eptongLevel: String,
        var integrity: String,
        @SerializedName("integrity_ids")
        var integrityIds: String,
        @SerializedName("is_close")
        var isClose: String,
        @SerializedName("is_vk_ux")
        var isVkUx: Boolean,
        var istop: Int,
        var isvip: Int,
        @SerializedName("little_helper")
        var littleHelper: Int,
        var mobile: String,
        var nickname: String,
        var online: Online,
        @SerializedName("prom_product_agree")
        var promProductAgree: Boolean,
        var qq: String,
        @SerializedName("sec_code")
        var secCode: String,
        var sex: String,
        @SerializedName("shop_id")
        var shopId: String,
        @SerializedName("shop_level")
        var shopLevel: Int,
        @SerializedName("shop_level_imageurl")
        var shopLevelImageurl: String,
        @SerializedName("shop_level_small_imageurl")
        var shopLevelSmallImageurl: String,
        @SerializedName("shop_level_text")
        var shopLevelText: String,
        var status: Int,
        var uid: Int,
        @SerializedName("user_role")
        var userRole: Int,
        @SerializedName("user_type")
        var userType: Int,
        var username: String,
        var userpic: Userpic,
        @SerializedName("vip_end_time")
        var vipEndTime: String,
        @SerializedName("w_level")
        var wLevel: String,
        @SerializedName("w_level_format")
        var wLevelFormat: String,
        var wechat: String
    ) {
        // Read from the employerVip key of Info.
        data class EmployerVip(
            var url: String
        )

        // Read from the separate online object, so its email, mobile and uid can differ from those
        // in Info; uid is a String here but an Int in Info.
        data class Online(
            var brand: String,
            @SerializedName("change_usr")
            var changeUsr: Int,
            var email: String,
            @SerializedName("last_login_ip")
            var lastLoginIp: String,
            @SerializedName("last_login_time")
            var lastLoginTime: String,
            var mobile: String,
            @SerializedName("outer_user_info")
            var outerUserInfo: OuterUserInfo,
            var qq: String,
            var uid: String,
            @SerializedName("user_role")
            var userRole: Int,
            var username: String
        ) {
            /**
             * Read from outer_user_info inside online.
             */
            data class OuterUserInfo(
                @SerializedName("group_id")
                var groupId: Int,
                @SerializedName("last_login_ip")
                var lastLoginIp: String,
                @SerializedName("last_login_time")
                var lastLoginTime: String,
                var uid: String
            )
        }

        // Read from userpic under the keys default and up; default is a soft keyword, so it works
        // as a property name.
        data class Userpic(
            var default: String,
            var up: String
        )
    }
}
