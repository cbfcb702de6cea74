/*
 * Holds server JSON decoded with Gson, where each @SerializedName ties a property to a snake_case
 * key and unannotated properties use their own name under Gson's default naming. ToolHome carries
 * three nullable SEO strings. Nested inside it, TopMenu.Witkey and WitkeyToolRecommend both
 * describe one item record with the same 63 properties. Witkey writes out its own hashCode and
 * toString, while WitkeyToolRecommend keeps the data-class defaults. The types have no shared
 * state and no call order: Gson fills them, and callers read or reassign the var properties.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * The three properties are nullable, so a response that lacks seo_desc, seo_keywords or seo_title
 * decodes to null there without breaking Kotlin's non-null contract. The nested types are not
 * properties of ToolHome, so decoding a ToolHome never fills a Witkey or a WitkeyToolRecommend.
 */
class ToolHome(
    @SerializedName("seo_desc") val seoDesc: String?,
    @SerializedName("seo_keywords") val seoKeywords: String?,
    @SerializedName("seo_title") val seoTitle: String?,
) {

    /**
     * TopMenu declares no properties or methods of its own. It only scopes Witkey, which callers
     * therefore name as ToolHome.TopMenu.Witkey.
     */
    class TopMenu {

        /**
         * equals is still generated by the data class over every constructor property. hashCode
         * below folds those same properties, so two equal instances always hash equal. Every
         * property is a var, so changing one after the object is used as a HashMap key or HashSet
         * element changes its hash, and later lookups miss it. A new constructor property must
         * also be added by hand to hashCode and toString, or it affects neither.
         */
        data class Witkey(
            var accumulatable: Int,
            @SerializedName("active_buy_limit") var activeBuyLimit: Int,
            @SerializedName("active_end_time") var activeEndTime: Int,
            @SerializedName("active_price") var activePrice: Int,
            @SerializedName("active_start_time") var activeStartTime: Int,
            @SerializedName("active_vip_price") var activeVipPrice: Int,
            @SerializedName("ad_img") var adImg: String,
            @SerializedName("add_time") var addTime: Int,
            @SerializedName("big_pic") var bigPic: String,
            @SerializedName("cate_id1") var cateId1: Int,
            @SerializedName("cate_id2") var cateId2: Int,
            @SerializedName("choice_type") var choiceType: String,
            var content: String,
            var cover: String,
            @SerializedName("current_vip_price") var currentVipPrice: Int,
            var demand: Int,
            var desc: String,
            @SerializedName("focus_num") var focusNum: Int,
            @SerializedName("g_id") var gId: Int,
            @SerializedName("integral_cost") var integralCost: Int,
            @SerializedName("is_open") var isOpen: Int,
            var isdel: Int,
            @SerializedName("item_cash") var itemCash: Int,
            @SerializedName("item_code") var itemCode: String,
            @SerializedName("item_desc") var itemDesc: String,
            @SerializedName("item_id") var itemId: Int,
            @SerializedName("item_limit") var itemLimit: Int,
            @SerializedName("item_name") var itemName: String,
            @SerializedName("item_standard") var itemStandard: String,
            @SerializedName("item_type") var itemType: String,
            @SerializedName("item_up_limit") var itemUpLimit: Int,
            var location: String,
            @SerializedName("min_price") var minPrice: Any?,
            @SerializedName("mobile_ex_price") var mobileExPrice: Int,
            @SerializedName("mobile_ex_price_end_time") var mobileExPriceEndTime: Int,
            @SerializedName("mobile_ex_price_start_time") var mobileExPriceStartTime: Int,
            @SerializedName("model_code") var modelCode: String,
            var name: String,
            @SerializedName("obj_id") var objId: Int,
            @SerializedName("obj_type") var objType: String,
            var pid: Int,
            var price: Int,
            @SerializedName("price_type") var priceType: String,
            var product: Int,
            @SerializedName("product_id") var productId: String,
            var sales: Int,
            @SerializedName("seo_desc") var seoDesc: String,
            @SerializedName("seo_keywords") var seoKeywords: String,
            @SerializedName("seo_title") var seoTitle: String,
            @SerializedName("site_url") var siteUrl: String,
            @SerializedName("small_pic") var smallPic: String,
            var sort: Int,
            var status: Int,
            var tags: String,
            @SerializedName("task_pic") var taskPic: String,
            var title: String,
            @SerializedName("up_time") var upTime: Int,
            @SerializedName("user_buy_left") var userBuyLeft: Any?,
            @SerializedName("user_type") var userType: String,
            var vipfree: Int,
            var weights: Int,
            @SerializedName("yun_item_cash") var yunItemCash: Int,
            @SerializedName("yun_mobile_ex_price") var yunMobileExPrice: Int
        ) {
            // The hash is built with the 31-multiplier scheme in declaration order. Each step
            // multiplies the running result by 31 and adds the next property's hash, and
            // Int.hashCode is the value itself. Example: accumulatable=1, activeBuyLimit=2,
            // activeEndTime=0 gives 1, then 31*1+2=33, then 31*33+0=1023. Swapping two steps
            // changes the value but keeps equal objects hashing equal.
            override fun hashCode(): Int {
                // The seed is the first property's hash, not a constant, as in the code Kotlin
                // generates for data classes.
                var result = accumulatable.hashCode()
                result = 31 * result + activeBuyLimit.hashCode()
                result = 31 * result + activeEndTime.hashCode()
                result = 31 * result + activePrice.hashCode()
                result = 31 * result + activeStartTime.hashCode()
                result = 31 * result + activeVipPrice.hashCode()
                result = 31 * result + adImg.hashCode()
                result = 31 * result + addTime.hashCode()
                result = 31 * result + bigPic.hashCode()
                result = 31 * result + cateId1.hashCode()
                result = 31 * result + cateId2.hashCode()
                result = 31 * result + choiceType.hashCode()
                result = 31 * result + content.hashCode()
                result = 31 * result + cover.hashCode()
                result = 31 * result + currentVipPrice.hashCode()
                result = 31 * result + demand.hashCode()
                result = 31 * result + desc.hashCode()
                result = 31 * result + focusNum.hashCode()
                result = 31 * result + gId.hashCode()
                result = 31 * result + integralCost.hashCode()
                result = 31 * result + isOpen.hashCode()
                result = 31 * result + isdel.hashCode()
                result = 31 * result + itemCash.hashCode()
                result = 31 * result + itemCode.hashCode()
                result = 31 * result + itemDesc.hashCode()
                result = 31 * result + itemId.hashCode()
                result = 31 * result + itemLimit.hashCode()
                result = 31 * result + itemName.hashCode()
                result = 31 * result + itemStandard.hashCode()
                result = 31 * result + itemType.hashCode()
                result = 31 * result + itemUpLimit.hashCode()
                result = 31 * result + location.hashCode()
                // minPrice is Any?, so null contributes 0. Otherwise the hash depends on the
                // runtime type Gson chose: by default a JSON number becomes a Double, and a string
                // stays a String. The number 5 and the string "5" therefore hash differently and
                // also compare unequal.
                result = 31 * result + (minPrice?.hashCode() ?: 0)
                result = 31 * result + mobileExPrice.hashCode()
                result = 31 * result + mobileExPriceEndTime.hashCode()
                result = 31 * result + mobileExPriceStartTime.hashCode()
                result = 31 * result + modelCode.hashCode()
                result = 31 * result + name.hashCode()
                result = 31 * result + objId.hashCode()
                result = 31 * result + objType.hashCode()
                result = 31 * result + pid.hashCode()
                result = 31 * result + price.hashCode()
                result = 31 * result + priceType.hashCode()
                result = 31 * result + product.hashCode()
                result = 31 * result + productId.hashCode()
                result = 31 * result + sales.hashCode()
                result = 31 * result + seoDesc.hashCode()
                result = 31 * result + seoKeywords.hashCode()
                result = 31 * result + seoTitle.hashCode()
                result = 31 * result + siteUrl.hashCode()
                result = 31 * result + smallPic.hashCode()
                result = 31 * result + sort.hashCode()
                result = 31 * result + status.hashCode()
                result = 31 * result + tags.hashCode()
                result = 31 * result + taskPic.hashCode()
                result = 31 * result + title.hashCode()
                result = 31 * result + upTime.hashCode()
                // userBuyLeft follows the same rule as minPrice: null adds 0, and anything else
                // adds the hash of whatever Double, String, Boolean, list or map Gson produced for
                // it.
                result = 31 * result + (userBuyLeft?.hashCode() ?: 0)
                result = 31 * result + userType.hashCode()
                result = 31 * result + vipfree.hashCode()
                result = 31 * result + weights.hashCode()
                result = 31 * result + yunItemCash.hashCode()
                // Int arithmetic wraps on overflow without error, so with many large values the
                // running result can turn negative. This is still a valid hash.
                result = 31 * result + yunMobileExPrice.hashCode()
                // The wrapped value is returned unchanged, with no final mixing step, so it
                // matches the hash Kotlin would generate for the same properties.
                return result
            }

            // The output follows the data-class default layout, "Witkey(" then name=value pairs in
            // declaration order, joined by ", " and closed with ")".
            override fun toString(): String {
                // String values are inserted raw, without quotes. A value that itself contains ",
                // " or "=" therefore cannot be told apart from the separators when the text is
                // read back. Null minPrice or userBuyLeft prints as null, and a Double from Gson
                // prints with a fraction, such as 5.0.
                return "Witkey(accumulatable=$accumulatable, activeBuyLimit=$activeBuyLimit, activeEndTime=$activeEndTime, activePrice=$activePrice, activeStartTime=$activeStartTime, activeVipPrice=$activeVipPrice, adImg=$adImg, addTime=$addTime, bigPic=$bigPic, cateId1=$cateId1, cateId2=$cateId2, choiceType=$choiceType, content=$content, cover=$cover, currentVipPrice=$currentVipPrice, demand=$demand, desc=$desc, focusNum=$focusNum, gId=$gId, integralCost=$integralCost, isOpen=$isOpen, isdel=$isdel, itemCash=$itemCash, itemCode=$itemCode, itemDesc=$itemDesc, itemId=$itemId, itemLimit=$itemLimit, itemName=$itemName, itemStandard=$itemStandard, itemType=$itemType, itemUpLimit=$itemUpLimit, location=$location, minPrice=$minPrice, mobileExPrice=$mobileExPrice, mobileExPriceEndTime=$mobileExPriceEndTime, mobileExPriceStartTime=$mobileExPriceStartTime, modelCode=$modelCode, name=$name, objId=$objId, objType=$objType, pid=$pid, price=$price, priceType=$priceType, product=$product, productId=$productId, sales=$sales, seoDesc=$seoDesc, seoKeywords=$seoKeywords, seoTitle=$seoTitle, siteUrl=$siteUrl, smallPic=$smallPic, sort=$sort, status=$status, tags=$tags, taskPic=$taskPic, title=$title, upTime=$upTime, userBuyLeft=$userBuyLeft, userType=$userType, vipfree=$vipfree, weights=$weights, yunItemCash=$yunItemCash, yunMobileExPrice=$yunMobileExPrice)"
            }

        }
    }

    /**
     * Carries the same property set and names as TopMenu.Witkey, but uses the default data-class
     * equals, hashCode and toString. itemCode here reads the "item_code" key, as Witkey's itemCode
     * does. Copying one type into the other by name therefore moves values that came from the
     * same JSON keys.
     */
    data class WitkeyToolRecommend(
        var accumulatable: Int,
        @SerializedName("active_buy_limit") var activeBuyLimit: Int,
        @SerializedName("active_end_time") var activeEndTime: Int,
        @SerializedName("active_price") var activePrice: Int,
        @SerializedName("active_start_time") var activeStartTime: Int,
        @SerializedName("active_vip_price") var activeVipPrice: Int,
        @SerializedName("ad_img") var adImg: String,
        @SerializedName("add_time") var addTime: Int,
        @SerializedName("big_pic") var bigPic: String,
        @SerializedName("cate_id1") var cateId1: Int,
        @SerializedName("cate_id2") var cateId2: Int,
        @SerializedName("choice_type") var choiceType: String,
        var content: String,
        var cover: String,
        @SerializedName("current_vip_price") var currentVipPrice: Int,
        var demand: Int,
        var desc: String,
        @SerializedName("focus_num") var focusNum: Int,
        @SerializedName("g_id") var gId: Int,
        @SerializedName("integral_cost") var integralCost: Int,
        @SerializedName("is_open") var isOpen: Int,
        var isdel: Int,
        @SerializedName("item_cash") var itemCash: Int,
        @SerializedName("item_code") var itemCode: String,
        @SerializedName("item_desc") var itemDesc: String,
        @SerializedName("item_id") var itemId: Int,
        @SerializedName("item_limit") var itemLimit: Int,
        @SerializedName("item_name") var itemName: String,
        @SerializedName("item_standard") var itemStandard: String,
        @SerializedName("item_type") var itemType: String,
        @SerializedName("item_up_limit") var itemUpLimit: Int,
        var location: String,
        @SerializedName("min_price") var minPrice: Any?,
        @SerializedName("mobile_ex_price") var mobileExPrice: Int,
        @SerializedName("mobile_ex_price_end_time") var mobileExPriceEndTime: Int,
        @SerializedName("mobile_ex_price_start_time") var mobileExPriceStartTime: Int,
        @SerializedName("model_code") var modelCode: String,
        var name: String,
        @SerializedName("obj_id") var objId: Int,
        @SerializedName("obj_type") var objType: String,
        var pid: Int,
        var price: Int,
        @SerializedName("price_type") var priceType: String,
        var product: Int,
        @SerializedName("product_id") var productId: String,
        var sales: Int,
        @SerializedName("seo_desc") var seoDesc: String,
        @SerializedName("seo_keywords") var seoKeywords: String,
        @SerializedName("seo_title") var seoTitle: String,
        @SerializedName("site_url") var siteUrl: String,
        @SerializedName("small_pic") var smallPic: String,
        var sort: Int,
        var status: Int,
        var tags: String,
        @SerializedName("task_pic") var taskPic: String,
        var title: String,
        @SerializedName("up_time") var upTime: Int,
        @SerializedName("user_buy_left") var userBuyLeft: Any?,
        @SerializedName("user_type") var userType: String,
        var vipfree: Int,
        var weights: Int,
        @SerializedName("yun_item_cash") var yunItemCash: Int,
        @SerializedName("yun_mobile_ex_price") var yunMobileExPrice: Int
    )

}
