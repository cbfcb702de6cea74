/*
 * Holds one Gson-parsed response body. Snake_case JSON keys such as auth_mobile are mapped through
 * @SerializedName, and the other fields match by property name.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class QrdjBean(
        @SerializedName("auth_mobile")
        var authMobile:Int,
        @SerializedName("auth_type")
        var authType:String,
        var confirmTaskMob:Boolean,
        var list:List<Item1>,
        var mobile:String,
        @SerializedName("part_cash")
        var partCash:String,
        var privacyMobile:String,
        @SerializedName("task_cash")
        var taskCash:String
)
