/*
 * Gson mapping for a price response: a sum string plus two priced items. @SerializedName maps
 * snake_case keys; unannotated fields use their own names.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class ShowPrice(
    var rows: Rows,
    var sum: String
) {
    data class Rows(
        @SerializedName("work_cunnar")
        var workCunnar: WorkCunnar,
        var workhide: Workhide
    ) {
        data class WorkCunnar(
            @SerializedName("item_code")
            var itemCode: String,
            @SerializedName("item_name")
            var itemName: String,
            var price: String
        )

        /**
         * This class has the same shape as WorkCunnar but is a distinct type, filled from the
         * workhide key.
         */
        data class Workhide(
            @SerializedName("item_code")
            var itemCode: String,
            @SerializedName("item_name")
            var itemName: String,
            var price: String
        )
    }
}
