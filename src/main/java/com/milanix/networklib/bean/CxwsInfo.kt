/*
 * Holds a nested JSON payload that Gson turns into Kotlin objects. The top-level record has a few
 * scalar values, an IntegrityType with three string entries, and an IntegrityUser with three
 * per-category records. Gson reads each property from the JSON key named in its SerializedName
 * annotation, or from the property name itself when there is none, so renaming an unannotated
 * property changes which key it binds to. Nothing here runs logic; all behaviour comes from Gson
 * reflection and the members Kotlin generates for data classes.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var in the primary constructor, so the generated equals, hashCode and copy
 * all include it, and changing a field after storing an instance in a HashSet or as a map key
 * changes its hash. There is no no-arg constructor, so Gson builds these objects without calling
 * one. A key missing from the JSON therefore leaves its property at the JVM default (null for
 * String and nested objects, 0 or false for primitives), whatever the declared Kotlin type.
 */
data class CxwsInfo(
    var integrityCash: String,
    var integrityJionDay: Int,
    var closeDays: Int,
    var integrityType: IntegrityType,
    var integrityUser: IntegrityUser,
    var orderUrl: String
) {
    /**
     * Holds three parallel string entries, one per category; the middle one binds to the JSON key
     * carry_out. Gson also fills a String field from a JSON number or boolean, so a value of 5
     * arrives as "5" rather than failing.
     */
    data class IntegrityType(
        var aftermarket: String,
        @SerializedName("carry_out")
        var carryOut: String,
        var original: String
    )

    /**
     * Groups one record per category under the same three JSON keys as IntegrityType. Aftermarket,
     * CarryOut and Original declare identical property lists but are separate classes with no
     * common supertype. A value of one cannot be passed where another is expected, and any change
     * to the field set has to be made in all three.
     */
    data class IntegrityUser(
        var aftermarket: Aftermarket,
        @SerializedName("carry_out")
        var carryOut: CarryOut,
        var original: Original
    ) {
        /**
         * Snake_case JSON keys map to camelCase properties through the annotations, while id, uid
         * and username have none and match their keys directly. An Int field given a number with a
         * fractional part or outside the 32-bit range makes Gson throw a JsonSyntaxException for
         * the whole payload. String fields such as cashCost, tenderPrice and tenderTimes keep the
         * text exactly as sent.
         */
        data class Aftermarket(
            @SerializedName("auto_close_time")
            var autoCloseTime: Int,
            @SerializedName("avail_cash")
            var availCash: Int,
            @SerializedName("can_upgrade")
            var canUpgrade: Boolean,
            @SerializedName("cash_cost")
            var cashCost: String,
            @SerializedName("freeze_cash")
            var freezeCash: Int,
            var id: Int,
            @SerializedName("integ_balance")
            var integBalance: Int,
            @SerializedName("integ_points")
            var integPoints: Int,
            @SerializedName("integ_status")
            var integStatus: Int,
            @SerializedName("integ_status_name")
            var integStatusName: String,
            @SerializedName("integ_type")
            var integType: String,
            @SerializedName("integrity_name")
            var integrityName: String,
            @SerializedName("is_admin")
            var isAdmin: Boolean,
            @SerializedName("is_frozen")
            var isFrozen: Boolean,
            @SerializedName("is_reapply")
            var isReapply: Boolean,
            @SerializedName("is_refund")
            var isRefund: Boolean,
            @SerializedName("is_refunding")
            var isRefunding: Boolean,
            @SerializedName("is_repair")
            var isRepair: Boolean,
            @SerializedName("is_selected")
            var isSelected: Boolean,
            @SerializedName("is_upgrade")
            var isUpgrade: Boolean,
            @SerializedName("level_id")
            var levelId: Int,
            @SerializedName("level_integ_id")
            var levelIntegId: Int,
            @SerializedName("level_name")
            var levelName: String,
            @SerializedName("on_time")
            var onTime: Int,
            @SerializedName("order_id")
            var orderId: Int,
            @SerializedName("process_time")
            var processTime: Int,
            @SerializedName("tender_price")
            var tenderPrice: String,
            @SerializedName("tender_times")
            var tenderTimes: String,
            var uid: Int,
            var username: String,
            @SerializedName("year_score")
            var yearScore: Int
        )

        /**
         * Has the same shape and key mapping as Aftermarket, filled from the carry_out object
         * inside the user section. Two instances are equal under the generated equals only when
         * all thirty-one properties match.
         */
        data class CarryOut(
            @SerializedName("auto_close_time")
            var autoCloseTime: Int,
            @SerializedName("avail_cash")
            var availCash: Int,
            @SerializedName("can_upgrade")
            var canUpgrade: Boolean,
            @SerializedName("cash_cost")
            var cashCost: String,
            @SerializedName("freeze_cash")
            var freezeCash: Int,
            var id: Int,
            @SerializedName("integ_balance")
            var integBalance: Int,
            @SerializedName("integ_points")
            var integPoints: Int,
            @SerializedName("integ_status")
            var integStatus: Int,
            @SerializedName("integ_status_name")
            var integStatusName: String,
            @SerializedName("integ_type")
            var integType: String,
            @SerializedName("integrity_name")
            var integrityName: String,
            @SerializedName("is_admin")
            var isAdmin: Boolean,
            @SerializedName("is_frozen")
            var isFrozen: Boolean,
            @SerializedName("is_reapply")
            var isReapply: Boolean,
            @SerializedName("is_refund")
            var isRefund: Boolean,
            @SerializedName("is_refunding")
            var isRefunding: Boolean,
            @SerializedName("is_repair")
            var isRepair: Boolean,
            @SerializedName("is_selected")
            var isSelected: Boolean,
            @SerializedName("is_upgrade")
            var isUpgrade: Boolean,
            @SerializedName("level_id")
            var levelId: Int,
            @SerializedName("level_integ_id")
            var levelIntegId: Int,
            @SerializedName("level_name")
            var levelName: String,
            @SerializedName("on_time")
            var onTime: Int,
            @SerializedName("order_id")
            var orderId: Int,
            @SerializedName("process_time")
            var processTime: Int,
            @SerializedName("tender_price")
            var tenderPrice: String,
            @SerializedName("tender_times")
            var tenderTimes: String,
            var uid: Int,
            var username: String,
            @SerializedName("year_score")
            var yearScore: Int
        )

        /**
         * Has the same shape as the other two records, filled from the original key. Gson accepts
         * either JSON true/false or a string for the Boolean properties, and a string gives true
         * only when it reads "true" in any letter case. A numeric 0 or 1 in one of those fields
         * makes Gson throw.
         */
        data class Original(
            @SerializedName("auto_close_time")
            var autoCloseTime: Int,
            @SerializedName("avail_cash")
            var availCash: Int,
            @SerializedName("can_upgrade")
            var canUpgrade: Boolean,
            @SerializedName("cash_cost")
            var cashCost: String,
            @SerializedName("freeze_cash")
            var freezeCash: Int,
            var id: Int,
            @SerializedName("integ_balance")
            var integBalance: Int,
            @SerializedName("integ_points")
            var integPoints: Int,
            @SerializedName("integ_status")
            var integStatus: Int,
            @SerializedName("integ_status_name")
            var integStatusName: String,
            @SerializedName("integ_type")
            var integType: String,
            @SerializedName("integrity_name")
            var integrityName: String,
            @SerializedName("is_admin")
            var isAdmin: Boolean,
            @SerializedName("is_frozen")
            var isFrozen: Boolean,
            @SerializedName("is_reapply")
            var isReapply: Boolean,
            @SerializedName("is_refund")
            var isRefund: Boolean,
            @SerializedName("is_refunding")
            var isRefunding: Boolean,
            @SerializedName("is_repair")
            var isRepair: Boolean,
            @SerializedName("is_selected")
            var isSelected: Boolean,
            @SerializedName("is_upgrade")
            var isUpgrade: Boolean,
            @SerializedName("level_id")
            var levelId: Int,
            @SerializedName("level_integ_id")
            var levelIntegId: Int,
            @SerializedName("level_name")
            var levelName: String,
            @SerializedName("on_time")
            var onTime: Int,
            @SerializedName("order_id")
            var orderId: Int,
            @SerializedName("process_time")
            var processTime: Int,
            @SerializedName("tender_price")
            var tenderPrice: String,
            @SerializedName("tender_times")
            var tenderTimes: String,
            var uid: Int,
            var username: String,
            @SerializedName("year_score")
            var yearScore: Int
        )
    }
}
