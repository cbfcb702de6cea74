/*
 * Gson-mapped holder pairing a list of AboutLabelDoc items with a url.
 */
package com.milanix.networklib.bean

data class AboutLabel(
    var docs: List<AboutLabelDoc>,
    var url: String
)
