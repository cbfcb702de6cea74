/*
 * Describes JSON responses as Kotlin classes that Gson fills by reflection, matching each field to
 * the key in its @SerializedName or, where none is given, to the field name itself. ToolHome
 * carries three SEO strings, and its nested TopMenu scopes the Task record, a flat row of item,
 * pricing, activity-window and display fields. The classes hold no logic and share no state;
 * values are read straight from the properties. ToolHome and Task have no no-argument constructor,
 * so Gson allocates them without running one, and a JSON key that is absent leaves its field at
 * the JVM default: null for a String and 0 for an Int, whatever the Kotlin type says.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * The three properties are private, so Kotlin callers outside this class get no getter for them.
 * Gson still reads and writes the backing fields directly, and the generated equals, hashCode and
 * toString include all three. Two ToolHome values with the same seo_desc, seo_keywords and
 * seo_title compare equal.
 */
data class ToolHome(
        @SerializedName("seo_desc")
        private val seoDesc: String,
        @SerializedName("seo_keywords")
        private val seoKeywords: String,
        @SerializedName("seo_title")
        private val seoTitle: String,
) {

    /**
     * TopMenu has no fields or constructor parameters of its own. It serves only as the enclosing
     * scope that names the record ToolHome.TopMenu.Task, and a ToolHome value holds neither a
     * TopMenu nor a Task.
     */
    class TopMenu {

        /**
         * Every property is a var, and the data class equals and hashCode cover all of them, so
         * changing any field after a Task is stored as a HashMap key or HashSet entry leaves it in
         * the wrong bucket. Numeric keys bound to Int reject a fractional JSON number, so a price
         * of 9.5 makes Gson throw, while mobile_ex_price and yun_mobile_ex_price, being Double,
         * accept 9.5 as is. minPrice and userBuyLeft are Any?, so Gson gives a Double for a
         * number, a String for text, a map or list for an object or array, and null for JSON null.
         */
        data class Task(
                var accumulatable: Int,
                @SerializedName("active_buy_limit")
                var activeBuyLimit: Int,
                /**
                 * 活动结束时间
                 */
                @SerializedName("active_end_time")
                var activeEndTime: Int,
                /**
                 * 活动价
                 */
                @SerializedName("active_price")
                var activePrice: Int,
                /**
                 * 活动开始时间
                 */
                @SerializedName("active_start_time")
                var activeStartTime: Int,
                /**
                 * 活动VIP价
                 */
                @SerializedName("active_vip_price")
                var activeVipPrice: Int,
                @SerializedName("ad_img")
                var adImg: String,
                /**
                 * 添加时间
                 */
                @SerializedName("add_time")
                var addTime: Int,
                /**
                 * 大图
                 */
                @SerializedName("big_pic")
                var bigPic: String,
                @SerializedName("cate_id1")
                var cateId1: Int,
                @SerializedName("cate_id2")
                var cateId2: Int,
                @SerializedName("choice_type")
                var choiceType: String,
                /**
                 * 内容
                 */
                var content: String,
                /**
                 * 封面
                 */
                var cover: String,
                /**
                 * 当前VIP价
                 */
                @SerializedName("current_vip_price")
                var currentVipPrice: Int,
                var demand: Int,
                /**
                 * 描述
                 */
                var desc: String,
                /**
                 * 关注数量
                 */
                @SerializedName("focus_num")
                var focusNum: Int,
                @SerializedName("g_id")
                var gId: Int,
                /**
                 * 兑换积分数
                 */
                @SerializedName("integral_cost")
                var integralCost: Int,
                /**
                 * 是否开启
                 */
                @SerializedName("is_open")
                var isOpen: Int,
                /**
                 * 是否删除
                 */
                var isdel: Int,
                @SerializedName("item_cash")
                var itemCash: Int,
                /**
                 * 商品编号
                 */
                @SerializedName("item_code")
                var itemCode: String,
                @SerializedName("item_desc")
                var itemDesc: String,
                /**
                 * 商品id
                 */
                @SerializedName("item_id")
                var itemId: Int,
                @SerializedName("item_limit")
                var itemLimit: Int,
                @SerializedName("item_name")
                var itemName: String,
                /**
                 * 规格
                 */
                @SerializedName("item_standard")
                var itemStandard: String,
                /**
                 * 商品类型
                 */
                @SerializedName("item_type")
                var itemType: String,
                @SerializedName("item_up_limit")
                var itemUpLimit: Int,
                /**
                 * 地址
                 */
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
                /**
                 * 名称
                 */
                var name: String,
                /**
                 * 对象id
                 */
                @SerializedName("obj_id")
                var objId: Int,
                /**
                 * 对象类型
                 */
                @SerializedName("obj_type")
                var objType: String,
                var pid: Int,
                var price: Int,
                @SerializedName("price_type")
                var priceType: String,
                var product: Int,
                /**
                 * 产品id
                 */
                @SerializedName("product_id")
                var productId: String,
                /**
                 * 销量
                 */
                var sales: Int,
                @SerializedName("seo_desc")
                var seoDesc: String,
                @SerializedName("seo_keywords")
                var seoKeywords: String,
                @SerializedName("seo_title")
                var seoTitle: String,
                @SerializedName("site_url")
                var siteUrl: String,
                /**
                 * 图片
                 */
                @SerializedName("small_pic")
                var smallPic: String,
                /**
                 * 排序
                 */
                var sort: Int,
                /**
                 * 状态
                 */
                var status: Int,
                /**
                 * 标签
                 */
                var tags: String,
                /**
                 * 任务图片
                 */
                @SerializedName("task_pic")
                var taskPic: String,
                var title: String,
                /**
                 * 修改时间
                 */
                @SerializedName("up_time")
                var upTime: Int,
                @SerializedName("user_buy_left")
                var userBuyLeft: Any?,
                /**
                 * 用户类型
                 */
                @SerializedName("user_type")
                var userType: String,
                var vipfree: Int,
                var weights: Int,
                @SerializedName("yun_item_cash")
                var yunItemCash: Int,
                @SerializedName("yun_mobile_ex_price")
                var yunMobileExPrice: Double
        )
    }
}
