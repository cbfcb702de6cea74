/*
 * Describes a JSON payload for Gson to map onto a tree of classes: a top-level record holds a list
 * of Child entries, each Child holds its own image list and a list of Sku entries, and each Sku
 * holds images and TypeInfo rows. Properties marked with SerializedName read the snake_case key
 * given in the annotation, and every unmarked property reads the JSON key spelled exactly like the
 * property name. The classes are mutable data classes with no default values, so code that builds
 * one directly in Kotlin must pass every argument.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * The root of the tree, whose child array becomes a list of Child. Its product is a String, while
 * Child.product is an Int, so moving a value between the two needs a conversion.
 */
data class Qyfw(
    var brief: String,
    var child: List<Child>,
    var client: String,
    @SerializedName("created_at")
    var createdAt: Int,
    var enable: Int,
    var gidstr: String,
    var id: Int,
    var listorder: Int,
    var location: String,
    var logo: String,
    var new: Int,
    @SerializedName("op_uid")
    var opUid: Int,
    @SerializedName("op_username")
    var opUsername: String,
    var platform: String,
    var product: String,
    var self: Int,
    @SerializedName("update_at")
    var updateAt: Int,
    var url: String
) {
    /**
     * One element of the root's child list. Inside this class the bare name Img resolves to
     * Child.Img, so imgs holds Child.Img values. The nested Sku declares its own Img, so Sku.imgs
     * holds a different type. Here product is an Int and productId is a String.
     */
    data class Child(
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
        @SerializedName("app_img")
        var appImg: String,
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
        @SerializedName("img_url")
        var imgUrl: String,
        var imgs: List<Img>,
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
        var skus: List<Sku>,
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
    ) {
        // Element of Child.imgs, with the same three fields as Sku.Img. It is still a separate
        // type, so a value of one cannot be assigned where the other is expected without copying
        // its fields.
        data class Img(
            @SerializedName("img_id")
            var imgId: String,
            var localname: String,
            var url: String
        )

        // Element of Child.skus, carrying its own images and a list of TypeInfo rows. Inside this
        // class the bare name Img resolves to the innermost declaration, Sku.Img.
        data class Sku(
            @SerializedName("active_end_time")
            var activeEndTime: Int,
            @SerializedName("active_start_time")
            var activeStartTime: Int,
            @SerializedName("current_pid")
            var currentPid: String,
            var desc: String,
            var imgs: List<Img>,
            @SerializedName("product_id")
            var productId: String,
            var title: String,
            @SerializedName("type_info")
            var typeInfo: List<TypeInfo>
        ) {
            /**
             * Element of Sku.imgs, read from the same img_id, localname and url keys as Child.Img.
             */
            data class Img(
                @SerializedName("img_id")
                var imgId: String,
                var localname: String,
                var url: String
            )

            /**
             * Element of Sku.typeInfo. Its typeName field has no SerializedName, unlike the
             * snake_case keys around it, so Gson matches it only to a JSON key spelled typeName.
             */
            data class TypeInfo(
                @SerializedName("active_buy_limit")
                var activeBuyLimit: Int,
                @SerializedName("active_price")
                var activePrice: Int,
                var demand: Int,
                var price: Int,
                var typeName: String,
                @SerializedName("vip_price")
                var vipPrice: Int
            )
        }
    }
}
