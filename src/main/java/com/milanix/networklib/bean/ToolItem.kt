/*
 * Holds one tool entry's six text fields as a mutable value type.
 */
package com.milanix.networklib.bean

data class ToolItem(
    var title: String,
    var desc: String,
    var cover: String,
    var price: String,
    var site_url: String,
    var product_id: String
)
