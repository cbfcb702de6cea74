/*
 * Gson-mapped models: ToolHome holds three nullable SEO strings, and its nested TopMenu holds four
 * integer counters alongside two nested record types, Svc and Task. Each @SerializedName ties a
 * Kotlin field to a snake_case JSON key, both when reading and when writing JSON. Fields without
 * the annotation use their own Kotlin name under Gson's default field naming. Svc exposes public
 * data-class properties, while TopMenu and Task keep private fields that their constructors fill
 * in init blocks. No class holds a field of another's type; nesting only groups the names, so
 * ToolHome.TopMenu.Task can be built without a ToolHome or TopMenu instance.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

// SEO text fields of ToolHome and the nested TopMenu types Svc and Task,
// which hold service and task data.
class ToolHome {
    /**
     * ToolHome has a no-argument constructor, so Gson can call it and these fields start as null.
     * A key missing from the JSON leaves its field null rather than causing an error. Being
     * private with no accessors here, the fields are reachable from outside the class only by
     * reflection, as Gson does.
     */
    @SerializedName("seo_desc")
    private var seoDesc: String? = null

    @SerializedName("seo_keywords")
    private var seoKeywords: String? = null

    @SerializedName("seo_title")
    private var seoTitle: String? = null

    /**
     * Takes its four counters under snake_case parameter names and copies them into private
     * camelCase fields in the init block at the end of the class. Kotlin runs property
     * initializers and init blocks in declaration order, so each field is first set to 0 and then
     * overwritten, even though that init block comes after the nested classes.
     */
    class TopMenu(
        deal_off: Int,
        deal_price: Int,
        del_svc: Int,
        hot_svc: Int
    ) {
        /**
         * TopMenu has no no-argument constructor, so under Gson's usual handling, with no
         * InstanceCreator registered, it is allocated without running its constructor. Neither the
         * 0 initializers nor the init block run; fields take their values straight from the JSON,
         * and a missing key keeps the JVM default of 0.
         */
        @SerializedName("deal_off")
        private var dealOff = 0

        /**
         * Gson reads Int fields like this from any integral value: 15, 15.0 and the string "15"
         * all give 15, while 15.5 makes Gson throw instead of truncating.
         */
        @SerializedName("deal_price")
        private var dealPrice = 0

        @SerializedName("del_svc")
        private var delSvc = 0

        @SerializedName("hot_svc")
        private var hotSvc = 0


        /**
         * Every constructor parameter is a var property, so the generated equals, hashCode,
         * toString, copy and componentN functions cover all of them, and two Svc values are equal
         * only when every field matches. As a nested, not inner, class it needs no TopMenu
         * instance. It also lacks a no-argument constructor, so Gson fills it by reflection rather
         * than through this constructor.
         */
        data class Svc(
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
            var sort: Int,
            var status: Int,
            var tags: String,
            var title: String,
            @SerializedName("up_time")
            var upTime: Int,
            @SerializedName("update_at")
            var updateAt: Int,
            var url: String,
            @SerializedName("url_type")
            var urlType: Int
        )

        class Task(accumulatable: Int,
                   activeBuyLimit: Int,
                   activeEndTime: Int,
                   activePrice: Int,
                   activeStartTime: Int,
                   activeVipPrice: Int,
                   adImg: String,
                   addTime: Int,
                   bigPic: String,
                   cateId1: Int,
                   cateId2: Int,
                   choiceType: String,
                   content: String,
                   cover: String,
                   currentVipPrice: Int,
                   demand: Int,
                   desc: String,
                   focusNum: Int,
                   gId: Int,
                   integralCost: Int,
                   isOpen: Int,
                   isdel: Int,
                   itemCash: Int,
                   itemCode: String,
                   itemDesc: String,
                   itemId: Int,
                   itemLimit: Int,
                   itemName: String,
                   itemStandard: String,
                   itemType: String,
                   itemUpLimit: Int,
                   location: String,
                   minPrice: Any?,
                   mobileExPrice: Double,
                   mobileExPriceEndTime: Int,
                   mobileExPriceStartTime: Int,
                   modelCode: String,
                   name: String,
                   objId: Int,
                   objType: String,
                   pid: Int,
                   price: Int,
                   priceType: String,
                   product: Int,
                   productId: String,
                   sales: Int,
                   seoDesc: String,
                   seoKeywords: String,
                   seoTitle: String,
                   siteUrl: String,
                   smallPic: String,
                   sort: Int,
                   status: Int,
                   tags: String,
                   taskPic: String,
                   title: String,
                   upTime: Int,
                   userBuyLeft: Any?,
                   userType: String,
                   vipfree: Int,
                   weights: Int,
                   yunItemCash: Int,
                   yunMobileExPrice: Double) {
            // Declared without an initializer, so Kotlin requires the init block to assign this
            // and every other Task field before construction ends. A field added here needs a
            // matching assignment there or the class will not compile. Fields without
            // @SerializedName, like this one, match a JSON key spelled exactly as the field name.
            private var accumulatable: Int
            @SerializedName("active_buy_limit")
            private var activeBuyLimit: Int
            @SerializedName("active_end_time")
            private var activeEndTime: Int
            @SerializedName("active_price")
            private var activePrice: Int
            @SerializedName("active_start_time")
            private var activeStartTime: Int
            @SerializedName("active_vip_price")
            private var activeVipPrice: Int
            @SerializedName("ad_img")
            private var adImg: String
            @SerializedName("add_time")
            private var addTime: Int
            @SerializedName("big_pic")
            private var bigPic: String
            @SerializedName("cate_id1")
            private var cateId1: Int
            @SerializedName("cate_id2")
            private var cateId2: Int
            @SerializedName("choice_type")
            private var choiceType: String
            private var content: String
            private var cover: String
            @SerializedName("current_vip_price")
            private var currentVipPrice: Int
            private var demand: Int
            private var desc: String
            @SerializedName("focus_num")
            private var focusNum: Int
            @SerializedName("g_id")
            private var gId: Int
            @SerializedName("integral_cost")
            private var integralCost: Int
            @SerializedName("is_open")
            private var isOpen: Int
            private var isdel: Int
            @SerializedName("item_cash")
            private var itemCash: Int
            @SerializedName("item_code")
            private var itemCode: String
            @SerializedName("item_desc")
            private var itemDesc: String
            @SerializedName("item_id")
            private var itemId: Int
            @SerializedName("item_limit")
            private var itemLimit: Int
            @SerializedName("item_name")
            private var itemName: String
            @SerializedName("item_standard")
            private var itemStandard: String
            @SerializedName("item_type")
            private var itemType: String
            @SerializedName("item_up_limit")
            private var itemUpLimit: Int
            private var location: String
            // Typed Any?, so with Gson's default settings the stored Java type follows the JSON. A
            // number such as 12 arrives as the Double 12.0 and a string stays a String. An object
            // becomes a map, an array a list, and null stays null, so readers must check the type
            // before use. The neighbouring mobileExPrice is a Double and accepts fractions such as
            // 9.9, which the Int fields reject.
            @SerializedName("min_price")
            private var minPrice: Any?
            @SerializedName("mobile_ex_price")
            private var mobileExPrice: Double
            @SerializedName("mobile_ex_price_end_time")
            private var mobileExPriceEndTime: Int
            @SerializedName("mobile_ex_price_start_time")
            private var mobileExPriceStartTime: Int
            @SerializedName("model_code")
            private var modelCode: String
            private var name: String
            @SerializedName("obj_id")
            private var objId: Int
            @SerializedName("obj_type")
            private var objType: String
            private var pid: Int
            private var price: Int
            @SerializedName("price_type")
            private var priceType: String
            private var product: Int
            @SerializedName("product_id")
            private var productId: String
            private var sales: Int
            @SerializedName("seo_desc")
            private var seoDesc: String
            @SerializedName("seo_keywords")
            private var seoKeywords: String
            @SerializedName("seo_title")
            private var seoTitle: String
            @SerializedName("site_url")
            private var siteUrl: String
            @SerializedName("small_pic")
            private var smallPic: String
            private var sort: Int
            private var status: Int
            private var tags: String
            @SerializedName("task_pic")
            private var taskPic: String
            private var title: String
            @SerializedName("up_time")
            private var upTime: Int
            // Also Any?, with the same default Gson typing as minPrice, so a count sent as 3 reads
            // back as the Double 3.0.
            @SerializedName("user_buy_left")
            private var userBuyLeft: Any?
            @SerializedName("user_type")
            private var userType: String
            private var vipfree: Int
            private var weights: Int
            @SerializedName("yun_item_cash")
            private var yunItemCash: Int
            @SerializedName("yun_mobile_ex_price")
            private var yunMobileExPrice: Double

            // In each this.x = x, the bare name is the constructor parameter, which shadows the
            // property of the same name inside the init block. Dropping this. would try to
            // reassign a read-only parameter and fail to compile. The assignments do not follow
            // declaration order, which is harmless because none of them reads another field.
            init {
                this.activePrice = activePrice
                this.activeVipPrice = activeVipPrice
                this.adImg = adImg
                this.addTime = addTime
                this.currentVipPrice = currentVipPrice
                this.demand = demand
                this.desc = desc
                this.focusNum = focusNum
                this.location = location
                this.modelCode = modelCode
                this.name = name
                this.price = price
                this.priceType = priceType
                this.product = product
                this.sales = sales
                this.seoDesc = seoDesc
                this.seoKeywords = seoKeywords
                this.seoTitle = seoTitle
                this.siteUrl = siteUrl
                this.sort = sort
                this.status = status
                this.tags = tags
                this.taskPic = taskPic
                this.title = title
                this.upTime = upTime
                this.weights = weights
                this.cover = cover
                this.isOpen = isOpen
                this.itemId = itemId
                this.accumulatable = accumulatable
                this.activeBuyLimit = activeBuyLimit
                this.activeEndTime = activeEndTime
                this.activeStartTime = activeStartTime
                this.bigPic = bigPic
                this.cateId1 = cateId1
                this.cateId2 = cateId2
                this.choiceType = choiceType
                this.content = content
                this.gId = gId
                this.integralCost = integralCost
                this.isdel = isdel
                this.itemCash = itemCash
                this.itemCode = itemCode
                this.itemDesc = itemDesc
                this.itemLimit = itemLimit
                this.itemName = itemName
                this.itemStandard = itemStandard
                this.itemType = itemType
                this.itemUpLimit = itemUpLimit
                this.minPrice = minPrice
                this.mobileExPrice = mobileExPrice
                this.mobileExPriceEndTime = mobileExPriceEndTime
                this.mobileExPriceStartTime = mobileExPriceStartTime
                this.objId = objId
                this.objType = objType
                this.pid = pid
                this.productId = productId
                this.smallPic = smallPic
                this.userBuyLeft = userBuyLeft
                this.userType = userType
                this.vipfree = vipfree
                this.yunItemCash = yunItemCash
                this.yunMobileExPrice = yunMobileExPrice
            }
        }

        /**
         * Runs after all TopMenu property initializers, replacing their 0 defaults with the
         * constructor arguments. The snake_case parameter names differ from the camelCase fields,
         * so here this. only adds clarity and is not needed to avoid shadowing.
         */
        init {
            this.dealOff = deal_off
            this.dealPrice = deal_price
            this.delSvc = del_svc
            this.hotSvc = hot_svc
        }
    }
}
