/*
 * Data holder for eleven mutable properties, two of which Gson maps to snake_case JSON keys
 * through SerializedName.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Without SerializedName, Gson's default naming reads each property's Kotlin name as its JSON key,
 * so renaming one changes the key it expects.
 */
data class FqxrBaan(
    @SerializedName("auth_mobile")
    var authMobile: Int,

    @SerializedName("auth_type")
    var authType: String,
    var confirmTaskMob: Boolean,
    var lastPartPayRate: String,
    var maxPartCash: String,
    var maxPayCash: String,

    var mobile: String,
    var partCash: String,
    var privacyMobile: String,
    var satisfaction: String,
    var taskCash: String,

)
