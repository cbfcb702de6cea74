/*
 * Carries the same six text fields as ToolItem, but as a separate type that cannot stand in for
 * it.
 */
package com.milanix.networklib.bean

data class ToolItem1(
    var title: String,
    var desc: String,
    var cover: String,
    var price: String,
    var site_url: String,
    var product_id: String
)
