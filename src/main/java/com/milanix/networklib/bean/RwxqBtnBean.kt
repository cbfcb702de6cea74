/*
 * Holds a button's name, state and url, read from the snake_case keys button_name and
 * button_state.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class RwxqBtnBean(
        @SerializedName("button_name")
        var buttonName: String,
        @SerializedName("button_state")
        var buttonState: String,
        var url: String
)
