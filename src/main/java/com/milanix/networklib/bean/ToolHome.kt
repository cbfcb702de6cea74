/*
 * Holds a parsed tool home page response as Gson-mapped beans. The outer ToolHome carries lists of
 * enterprise services, home recommendations and two tool recommendation lists, plus SEO text. The
 * nested types hold one entry each. @SerializedName binds snake_case JSON keys to camelCase
 * properties, and fields without it are matched by their own names. There are no methods and no
 * shared state; the types only carry data.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Every constructor property lacks a default, so Kotlin generates no no-argument constructor. Gson
 * then creates instances without running the constructor, so the non-null types here are not
 * checked against keys that are absent from the JSON.
 */
data class ToolHome(
    var enterpriseServices: List<EnterpriseService>,
    @SerializedName("home_recommend")
    var homeRecommend: List<HomeRecommend>,
    @SerializedName("seo_desc")
    var seoDesc: String,
    @SerializedName("seo_keywords")
    var seoKeywords: String,
    @SerializedName("seo_title")
    var seoTitle: String,
    @SerializedName("task_tool_recommend")
    var taskToolRecommend: List<ToolItem>,
    @SerializedName("witkey_tool_recommend")
    var witkeyToolRecommend: List<ToolItem>
) {
    /**
     * Each entry is one enterprise service. child is its only nullable property, so an entry
     * without sub-tools can hold null rather than an empty list.
     */
    data class EnterpriseService(
        var brief: String,
        var child: List<ToolItem>?,
        var client: String,
        @SerializedName("created_at")
        var createdAt: Int,
        var enable: Int,
        var gidstr: String,
        var id: Int,
        var listorder: Int,
        var location: String,
        var logo: String,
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
    )

    /**
     * Unlike the other types, this is a plain class whose properties all have initial values,
     * giving it an implicit no-argument constructor. Gson can run that constructor, so a key
     * missing from the JSON leaves a number at 0 and a string at null.
     */
    class HomeRecommend {
        @SerializedName("active_buy_limit")
        var activeBuyLimit //活动限购
                = 0

        @SerializedName("active_end_time")
        var activeEndTime //活动结束时间
                = 0

        @SerializedName("active_price")
        var activePrice //活动价格
                = 0

        @SerializedName("active_start_time")
        var activeStartTime //活动起始时间
                = 0

        @SerializedName("active_vip_price")
        var activeVipPrice //活动会员价
                = 0

        @SerializedName("ad_img")
        var adImg //广告图片
                : String? = null

        @SerializedName("add_time")
        var addTime //创建时间
                = 0
        /**
         * A private Kotlin property gets no getter or setter. brief1 and the other private fields
         * below can therefore be set by Gson's reflection from the key of the same name, but they
         * cannot be read from outside this class.
         */
        private var brief1 //简短描述
                : String? = null
        private var brief2 //简短描述(用分号连接在一起)
                : String? = null

        @SerializedName("cate_id1")
        var cateId1 //所属一级分类
                = 0

        @SerializedName("cate_id2")
        var cateId2 //所属二级分类
                = 0
        private var client: String? = null
        private var content //详细描述
                : String? = null
        private var cover //缩略图
                : String? = null

        @SerializedName("created_at")
        var createdAt //创建时间
                = 0

        @SerializedName("current_vip_price")
        var currentVipPrice //现在市场价格
                = 0
        private var demand //类型
                = 0
        private var desc //详细描述
                : String? = null

        @SerializedName("focus_num")
        var focusNum //关注数
                = 0
        private var hotnew //是否更新、1表示已更新
                = 0

        @SerializedName("indus_id")
        var indusId //web行业id
                = 0

        @SerializedName("indus_name")
        var indusName //行业名称
                : String? = null

        @SerializedName("indus_pid")
        var indusPid //web行业父id
                = 0

        @SerializedName("industry_indus_id")
        var industryIndusId //行业所属id
                = 0
        private var isdel //是否删除
                = 0
        private var listorder //排序
                = 0
        private var location //店铺地址
                : String? = null

        @SerializedName("min_price")
        var minPrice //会员价
                = 0
        private var name //商品名称
                : String? = null

        @SerializedName("obj_id")
        var objId //对象id
                = 0

        @SerializedName("obj_type")
        var objType //对象类型
                : String? = null

        @SerializedName("op_uid")
        var opUid //操作员id
                = 0

        @SerializedName("op_username")
        var opUsername //操作员姓名
                : String? = null
        private var price //原来市场价格
                = 0

        @SerializedName("price_type")
        var priceType //价格类型
                : String? = null
        private var product //服务商id
                = 0

        @SerializedName("product_id")
        var productId //product_id
                : String? = null
        private var sales // 出售数量
                = 0

        @SerializedName("seo_desc")
        var seoDesc //SEO描述
                : String? = null

        @SerializedName("seo_keywords")
        var seoKeywords //SEO关键字
                : String? = null

        @SerializedName("seo_title")
        var seoTitle //SEO标题
                : String? = null
        private var show //是否显示：1是，0：否
                = 0

        @SerializedName("site_url")
        var siteUrl //跳转网址
                : String? = null
        private var title //商品标题
                : String? = null

        @SerializedName("up_time")
        var upTime //上次更新的时间
                = 0

        @SerializedName("update_at")
        var updateAt //更新时间
                = 0
        private var url //	跳转的ID
                : String? = null

        @SerializedName("url_type")
        var urlType //区分是否跳转外部直链，1为跳转外链（url字段将为此外链），0为跳转其它链接
                = 0
    }
}
