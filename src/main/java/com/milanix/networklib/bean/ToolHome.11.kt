/*
 * Describes, as nested immutable data classes, the JSON payload that Gson reads into ToolHome:
 * activity images, scrolling ad blocks, categories, menus, a seckill section and SEO text. No
 * class holds logic, so data flows one way, from the parsed response into whatever reads these
 * properties. Keys come from @SerializedName where it is present and otherwise from the property
 * name exactly as written, which is why some properties keep snake_case names such as
 * activity_img. Renaming an unannotated property changes the JSON key it reads.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these objects by reflection and does not run the Kotlin constructor when there is no
 * no-argument constructor. So a key missing from the JSON leaves a non-null property such as
 * seoTitle or seckillList holding null, and the NullPointerException comes at first use rather
 * than at parse time.
 */
data class ToolHome(
    @SerializedName("active_area")
    val activeArea: ActiveArea,
    @SerializedName("bg_flash_scroll")
    val bgFlashScroll: List<BgFlashScroll>,
    val cate: List<Cate>,
    // 菜单
    @SerializedName("top_menu")
    val topMenu: List<TopMenu>,
    @SerializedName("quick_menu")
    val quickMenu: List<QuickMenu>,
    @SerializedName("part_list")
    val partList: List<PartList>,
    @SerializedName("seckill_list")
    val seckillList: SeckillList,
    @SerializedName("seo_title")
    val seoTitle: String,
    @SerializedName("seo_keywords")
    val seoKeywords: String,
    @SerializedName("seo_desc")
    val seoDesc: String



) {
    /**
     * Gift is a single object while the other three are arrays, so a JSON array under gift makes
     * parsing throw JsonSyntaxException instead of yielding a list.
     */
    data class ActiveArea(
        val active: List<Active>,
        val gift: Gift,
        val huabei: List<Huabei>,
        val unionpay: List<Unionpay>
    ) {
        /**
         * Active, Gift, Huabei and Unionpay share one shape but are separate types, so a value of
         * one cannot be passed where another is expected.
         */
        data class Active(
            val activity_img: String
        )

        data class Gift(
            val activity_img: String
        )

        data class Huabei(
            val activity_img: String
        )

        data class Unionpay(
            val activity_img: String
        )
    }

    /**
     * SeckillList declares its own BgFlashScroll with the same outer fields but different entries,
     * so the two types are not interchangeable even though they read the same key.
     */
    data class BgFlashScroll(
        val data: List<Data>,
        val options: Options,
        val position: Int,
        @SerializedName("type_value")
        val typeValue: String
    ) {
        data class Data(
            val actType: Int,
            val actTypeValue: String,
            val ad_code: String,
            val desc: String,
            val img: String,
            val title: String
        )

        /**
         * Only col is parsed as a number. Gson's String handling also accepts a JSON number in
         * height, lineHeight or width, turning 40 into the text "40", so any unit or numeric
         * conversion is left to the reader.
         */
        data class Options(
            val col: Int,
            val height: String,
            val lineHeight: String,
            val width: String
        )
    }

    /**
     * colNum and showType are read as integers, so a fractional or text value fails the whole
     * ToolHome parse, not just this category. An empty show_pic array gives an empty list.
     */
    data class Cate(
        val child: List<Child>,
        @SerializedName("cate_id")
        val cateId: Int,
        @SerializedName("cate_name")
        val cateName: String,
        @SerializedName("col_num")
        val colNum: Int,
        @SerializedName("model_code")
        val modelCode: String,
        @SerializedName("show_pic")
        val showPic: List<String>,
        @SerializedName("show_type")
        val showType: Int
    ) {
        /**
         * Cate.Child and QuickMenu.Child read the same keys but are distinct classes, so equals
         * between them is false even when cateId and cateName match.
         */
        data class Child(
            @SerializedName("cate_id")
            val cateId: Int,
            @SerializedName("cate_name")
            val cateName: String
        )
    }

    /**
     * child and titleList are parsed as independent lists, and nothing here ties their lengths or
     * indexes together.
     */
    data class QuickMenu(
        @SerializedName("cate_name")
        val cateName: String,
        val child: List<Child>,
        @SerializedName("title_list")
        val titleList: List<TitleList>
    ) {
        /**
         * Kept separate from Cate.Child, so changing one shape leaves the other untouched.
         */
        data class Child(
            @SerializedName("cate_id")
            val cateId: Int,
            @SerializedName("cate_name")
            val cateName: String
        )

        data class TitleList(
            val title: String,
            val url: String
        )
    }

    data class SeckillList(
        val bg_flash_scroll: List<BgFlashScroll>
    ) {
        data class BgFlashScroll(
            val data: List<Data>,
            val options: Options,
            val position: Int,
            @SerializedName("type_value")
            val typeValue: String
        ) {
            /**
             * nextStartTime and sessionStartTime are Int, so a value above 2,147,483,647 makes
             * Gson throw rather than wrap around. itemType is numeric here, while Witkey.itemType
             * is a String.
             */
            data class Data(
                @SerializedName("item_id")
                val itemId: Int,
                @SerializedName("item_name_title")
                val itemNameTitle: String,
                @SerializedName("item_name_title_desc")
                val itemNameTitleDesc: String,
                @SerializedName("item_type")
                val itemType: Int,
                @SerializedName("next_start_time")
                val nextStartTime: Int,
                @SerializedName("session_start_time")
                val sessionStartTime: Int
            )

            /**
             * Same fields as the outer BgFlashScroll.Options, but a separate type, so the two
             * cannot be assigned to each other.
             */
            data class Options(
                val col: Int,
                val height: String,
                val lineHeight: String,
                val width: String
            )
        }
    }

    /**
     * The JSON key arc is exposed as article, while witkey keeps its own name. Both are lists, so
     * a menu can carry zero or more entries of each kind.
     */
    data class TopMenu(
        @SerializedName("arc")
        val article: List<Article>,
        val witkey: List<Witkey>
    ) {
        /**
         * Fields typed Any? take whatever JSON shape arrives. Gson returns a Double for numbers, a
         * String for text, or a map for objects, so callers must check the type before using
         * min_price or user_buy_left. Int fields throw JsonSyntaxException if the server sends a
         * fraction or a non-numeric string.
         */
        data class Witkey(
            val accumulatable: Int,
            @SerializedName("active_buy_limit")
            val activeBuyLimit: Int,
            @SerializedName("active_end_time")
            val activeEndTime: Int,
            @SerializedName("active_price")
            val activePrice: Int,
            @SerializedName("active_start_time")
            val activeStartTime: Int,
            @SerializedName("active_vip_price")
            val activeVipPrice: Int,
            @SerializedName("ad_img")
            val adImg: String,
            @SerializedName("add_time")
            val addTime: Int,
            @SerializedName("big_pic")
            val bigPic: String,
            @SerializedName("cate_id1")
            val cateId1: Int,
            @SerializedName("cate_id2")
            val cateId2: Int,
            @SerializedName("choice_type")
            val choiceType: String,
            val content: String,
            val cover: String,
            @SerializedName("current_vip_price")
            val currentVipPrice: Int,
            val demand: Int,
            val desc: String,
            @SerializedName("focus_num")
            val focusNum: Int,
            @SerializedName("g_id")
            val gId: Int,
            @SerializedName("integral_cost")
            val integralCost: Int,
            @SerializedName("is_open")
            val isOpen: Int,
            val isdel: Int,
            @SerializedName("item_cash")
            val itemCash: Int,
            @SerializedName("item_code")
            val itemCode: String,
            @SerializedName("item_desc")
            val itemDesc: String,
            @SerializedName("item_id")
            val itemId: Int,
            @SerializedName("item_limit")
            val itemLimit: Int,
            @SerializedName("item_name")
            val itemName: String,
            @SerializedName("item_standard")
            val itemStandard: String,
            @SerializedName("item_type")
            val itemType: String,
            @SerializedName("item_up_limit")
            val itemUpLimit: Int,
            val location: String,
            @SerializedName("min_price")
            val minPrice: Any?,
            @SerializedName("mobile_ex_price")
            val mobileExPrice: Int,
            @SerializedName("mobile_ex_price_end_time")
            val mobileExPriceEndTime: Int,
            @SerializedName("mobile_ex_price_start_time")
            val mobileExPriceStartTime: Int,
            @SerializedName("model_code")
            val modelCode: String,
            val name: String,
            @SerializedName("obj_id")
            val objId: Int,
            @SerializedName("obj_type")
            val objType: String,
            val pid: Int,
            val price: Int,
            @SerializedName("price_type")
            val priceType: String,
            val product: Int,
            @SerializedName("product_id")
            val productId: String,
            val sales: Int,
            @SerializedName("seo_desc")
            val seoDesc: String,
            @SerializedName("seo_keywords")
            val seoKeywords: String,
            @SerializedName("seo_title")
            val seoTitle: String,
            @SerializedName("site_url")
            val siteUrl: String,
            @SerializedName("small_pic")
            val smallPic: String,
            val sort: Int,
            val status: Int,
            val tags: String,
            @SerializedName("task_pic")
            val taskPic: String,
            val title: String,
            @SerializedName("up_time")
            val upTime: Int,
            @SerializedName("user_buy_left")
            val userBuyLeft: Any?,
            @SerializedName("user_type")
            val userType: String,
            val vipfree: Int,
            val weights: Int,
            @SerializedName("yun_item_cash")
            val yunItemCash: Int,
            @SerializedName("yun_mobile_ex_price")
            val yunMobileExPrice: Int
        )
    }
}
