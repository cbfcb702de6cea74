/*
 * Models an integrity response parsed with Gson: three item lists, grouped as aftermarket,
 * carry_out and original, plus a brief string. Annotated fields map snake_case JSON keys onto
 * camelCase properties.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class Cxws(var integrityLevel: IntegrityLevel, var integrityBrief: String) {

    data class IntegrityLevel(
        var aftermarket: ArrayList<cxwsItem>,
        @SerializedName("carry_out") var carryOut: ArrayList<cxwsItem>,
        var original: ArrayList<cxwsItem>,
    )

    /**
     * The unannotated price and isSelect fields read JSON keys that match their own names.
     */
    data class cxwsItem(
        @SerializedName("diff_price") var diffPrice: Int,
        @SerializedName("integ_id") var integId: Int,
        @SerializedName("integ_type") var integType: String,
        @SerializedName("level_desc") var levelDesc: String,
        @SerializedName("level_id") var levelId: Int,
        @SerializedName("level_name") var levelName: String,
        var price: Int,
        var isSelect: Boolean
    ) {

    }
}
