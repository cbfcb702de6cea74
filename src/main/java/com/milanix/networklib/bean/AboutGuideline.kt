/*
 * Gson-mapped holder pairing a list of Doc items with a url.
 */
package com.milanix.networklib.bean

data class AboutGuideline(
    var docs: List<Doc>,
    var url: String
)
