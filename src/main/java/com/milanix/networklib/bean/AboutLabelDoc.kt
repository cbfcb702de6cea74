/*
 * Gson maps JSON key special_key onto specialKey; url maps by name.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class AboutLabelDoc(
        @SerializedName("special_key")
        var specialKey: String,
        var url: String
)
