/*
 * Wraps a single list of AnliBean entries in the property list.
 */
package com.milanix.networklib.bean

data class TaskInfoAnli(
        var list:ArrayList<AnliBean>
)
