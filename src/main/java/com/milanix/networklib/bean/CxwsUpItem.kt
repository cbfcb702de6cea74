/*
 * Holds one membership level or package option as parsed from JSON by Gson, with @SerializedName
 * mapping snake_case keys onto camelCase properties. Money values such as price, diffPrice and
 * availCash stay as strings, so any arithmetic must parse them first.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class CxwsUpItem(

    /**
     * 是否允许购买版本
     */
    @SerializedName("allow_buy")
    var allowBuy: String,
    /**
     * 会员余额
     */
    @SerializedName("avail_cash")
    var availCash: String,

    var brand: String,
    var currency: String,

    /**
     * 当前会员等级id
     */
    @SerializedName("current_level_id")
    var currentLevelId: String,
    /**
     * 差价
     */
    @SerializedName("diff_price")
    var diffPrice: String,

    @SerializedName("integ_id")
    var integId: Int,

    @SerializedName("integ_name")
    var integName: String,

    @SerializedName("integ_status")
    var integStatus: Int,

    @SerializedName("integ_type")
    var integType: String,

    @SerializedName("is_repair")
    var isRepair: Boolean,

    @SerializedName("level_desc")
    var levelDesc: String,

    @SerializedName("level_id")
    var levelId: Int,

    @SerializedName("level_name")
    var levelName: String,

    var listorder: Int,
    var price: String,

    //套餐价格
    @SerializedName("price_config")
    var priceConfig: String,

    @SerializedName("record_id")
    var recordId: Int,

    //套餐规则
    @SerializedName("rule_config")
    var ruleConfig: String,

    //剩余未支付积分
    var score: Int,
    @SerializedName("year_score")
    var yearScore: Int,

    @SerializedName("year_version")
    var yearVersion: String,

    var isSelect:Boolean
)
