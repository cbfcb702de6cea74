/*
 * Models a response read with Gson, holding open flags as strings, email and mobile lists, left
 * counts and a username.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class SpszListBean(
    @SerializedName("email_open")
    var emailOpen: String,
    var emails: List<SZ>,
    @SerializedName("mobile_open")
    var mobileOpen: String,
    var mobiles: List<SZ>,
    @SerializedName("msg_open")
    var msgOpen: String,
    var leftemail: Int,
    var leftemobile: Int,
    var username: String
) {
    /**
     * Entry type shared by the emails and mobiles lists.
     */
    data class SZ(
        @SerializedName("ext_id")
        var extId: Int,
        var value: String,
        var type: String
    )
}
