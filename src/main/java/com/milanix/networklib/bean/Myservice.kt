/*
 * Describes a service record as Gson reads it from JSON. Annotated properties take their
 * snake_case key, and unannotated ones such as uid and service_id use the property name as the
 * key. Nested JSON objects become Service and then UnitePriceStr.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class Myservice(
    @SerializedName("f_id")
    var fId: String,

    @SerializedName("keep_type")
    var keepType: String,

    @SerializedName("obj_id")
    var objId: String,

    @SerializedName("obj_name")
    var objName: String,

    @SerializedName("obj_type")
    var objType: String,

    @SerializedName("on_date")
    var onDate: Int,

    @SerializedName("origin_id")
    var originId: Int,

    var service: Service,

    var uid: String,

    var service_id: String,

    @SerializedName("unite_price")
    var unitePrice: String,

    var username: String
) {
    /**
     * Maps the nested service object; fields without SerializedName, such as shop_id, must match
     * their JSON keys exactly.
     */
    data class Service(
        var integrity_img_big: String,
        var city: String,
        var indus_name: String,
        var uid: String,
        var shop_id: String,
        var pic: String,

        @SerializedName("sale_num")
        var saleNum: Int,

        @SerializedName("unite_price_char")
        var unitePriceChar: String,

        @SerializedName("unite_price_str")
        var unitePriceStr: UnitePriceStr,

        var url: String
    ) {
        /**
         * Holds a price split into an amount and its unit, both kept as strings.
         */
        data class UnitePriceStr(
            var money: String,
            var unit: String
        )
    }

}
