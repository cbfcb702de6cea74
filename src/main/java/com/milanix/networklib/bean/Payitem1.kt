/*
 * Holds one named pay entry as nested data classes built for Gson. Payitem1 wraps a Value, which
 * carries a Buy, an optional list of Sku entries and a HaveUse. Fields marked with SerializedName
 * read snake_case JSON keys, and the rest match their own property names.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class Payitem1(
    var name: String,
    var value: Value,
    var isUser: Boolean,
){
    /**
     * sku is the only property declared nullable in these classes, so readers must check it before
     * iterating.
     */
    data class Value(
        var buy: Buy,
        var desc: String,
        var img: String,
        var sku: List<Sku>?,
        var title: String,
        var is_force_buy: Int,
        var have_use:HaveUse,
        var is_force_buy_format: String,
        var jump_url: String
    ) {

        /**
         * remainTimes reads the remain_times key, while end_time, emp_buy and use_vip keep their
         * own names as keys.
         */
        data class Buy(
            @SerializedName("remain_times")
            var  remainTimes : String,
            var end_time: String,
            var  emp_buy:Boolean ,
            var use_vip:Int
        )
        /**
         * Every price and limit field is a String, so any arithmetic needs parsing first. Only
         * vipfree is numeric.
         */
        data class Sku(
            @SerializedName("active_price")
            var activePrice: String,
            @SerializedName("current_price")
            var currentPrice: String,
            @SerializedName("original_price")
            var  original_price:String,
            @SerializedName("item_limit")
            var itemLimit: String,
            @SerializedName("item_standard")
            var itemStandard: String,
            @SerializedName("limit_desc")
            var limitDesc: String,
            var price: String,
            var standard: String,
            var typeName: String,
            var unit: String,
            @SerializedName("vip_price")
            var vipPrice: String,
            var vipfree: Int
        )
        data class HaveUse(
            var code: String,
            var desc: String,
        )
    }

}
