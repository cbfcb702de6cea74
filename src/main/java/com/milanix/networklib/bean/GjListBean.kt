/*
 * Holds one record parsed from JSON by Gson. Each property with @SerializedName reads the
 * snake_case key named in its annotation, and every other property reads the key spelled exactly
 * like the property.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any? accept a JSON value of any kind, whether string, number, object or null,
 * so readers must check the runtime type before use. The properties work_files, is_zbgy, username,
 * work_desc_bename, is_bename and isShow carry no annotation, so renaming any of them changes the
 * JSON key Gson reads. isShow defaults to 0 when the object is built in Kotlin code.
 */
data class GjListBean(
    var avatar: String,
    @SerializedName("avatar_err")
    var avatarErr: String,
    var currency: Any?,
    var cycle: Int,
    @SerializedName("hide_work")
    var hideWork: Int,
    var integrity: String,
    @SerializedName("integrity_img")
    var integrityImg: String,
    @SerializedName("integrity_img_big")
    var integrityImgBig: String,
    @SerializedName("is_hide_work")
    var isHideWork: Boolean,
    @SerializedName("now_status")
    var nowStatus: Any?,
    var quote: String,
    @SerializedName("shop_id")
    var shopId: Int,
    @SerializedName("shop_level")
    var shopLevel: Int,
    @SerializedName("shop_level_big_imageurl")
    var shopLevelBigImageurl: String,
    @SerializedName("shop_level_format")
    var shopLevelFormat: String,
    @SerializedName("shop_level_imageurl")
    var shopLevelImageurl: String,
    @SerializedName("shop_name")
    var shopName: String,
    @SerializedName("shop_url")
    var shopUrl: String,
    @SerializedName("show_credit_score")
    var showCreditScore: Int,
    @SerializedName("sincerity_money")
    var sincerityMoney: Any?,
    var uid: Int,
    @SerializedName("user_integrity_cash_cost")
    var userIntegrityCashCost: String,
    @SerializedName("user_type")
    var userType: Int,
    @SerializedName("user_type_format")
    var userTypeFormat: String,
    @SerializedName("w_level")
    var wLevel: Int,
    @SerializedName("w_level_format")
    var wLevelFormat: String,
    @SerializedName("work_desc")
    var workDesc: String,
    @SerializedName("work_id")
    var workId: Int,
    @SerializedName("work_place")
    var workPlace: String,
    @SerializedName("work_status")
    var workStatus: Int,
    @SerializedName("work_title")
    var workTitle: String,
    var work_files: ArrayList<workFile>,
    var is_zbgy: Int,
    var username: String,
    var work_desc_bename: ArrayList<work_desc_bename>,
    var is_bename:Boolean,
    var isShow:Int = 0,
)
