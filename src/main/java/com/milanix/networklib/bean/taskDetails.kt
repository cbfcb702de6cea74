/*
 * Gson target for task details: a nullable Task holds bidUser and handWork, and each of those
 * holds nullable lists of small row types. Every property has a default (null, or 0 for
 * shopLevel), so missing JSON keys leave known values and each class has the no-arg constructor
 * Gson uses. SerializedName maps snake_case keys onto camelCase names; properties without it must
 * match the JSON key exactly. Readers walk from task to bidUser or handWork and then to a list,
 * checking for null at every level.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * 任务详情：参与者（竞标、悬赏投稿、服务）和交稿记录，供任务详情里的各列表适配器使用
 */
class taskDetails {
    /**
     * Null when the response carries no task key; nothing below it can then be reached.
     */
    var task: Task? = null

    class Task {
        @SerializedName("bid_user")
        var bidUser: BidUser? = null

        @SerializedName("hand_work")
        var handWork: HandWork? = null

        /**
         * 参与任务的人：bid 竞标/招标的雇佣者，notice 悬赏投稿者，service 推荐的服务
         */
        class BidUser {
            var bid: List<Bid>? = null
            var notice: List<Notice>? = null
            var service: List<Service>? = null

            class Bid {
                var avatar: String? = null
                var username: String? = null
                @SerializedName("shop_name")
                var shopName: String? = null
                var province: String? = null
                var city: String? = null
                @SerializedName("work_status_name")
                var workStatusName: String? = null
                @SerializedName("shop_type_format")
                var shopTypeFormat: String? = null
                /**
                 * A primitive Int, so a missing shop_level reads as 0 rather than null, unlike
                 * every other field here.
                 */
                @SerializedName("shop_level")
                var shopLevel: Int = 0
                @SerializedName("shop_level_imageurl")
                var shopLevelImageurl: String? = null
                @SerializedName("w_level_format")
                var wLevelFormat: String? = null
                var integrity: String? = null
                @SerializedName("integrity_img_big")
                var integrityImgBig: String? = null
            }

            class Notice {
                var avatar: String? = null
                var username: String? = null
                @SerializedName("shop_name")
                var shopName: String? = null
                var province: String? = null
                var city: String? = null
                @SerializedName("work_status_name")
                var workStatusName: String? = null
            }

            class Service {
                var pic: String? = null
                var title: String? = null
                @SerializedName("unite_price")
                var unitePrice: String? = null
                var unit: String? = null
            }
        }

        /**
         * 交稿记录：doc 为交稿人的头像与店铺
         */
        class HandWork {
            var doc: List<Doc>? = null

            /**
             * Separate from the top-level bean Doc despite sharing its name; where both are
             * imported, refer to this one as taskDetails.Task.HandWork.Doc.
             */
            class Doc {
                var avatar: String? = null
                var shop_id: String? = null
            }
        }
    }
}
