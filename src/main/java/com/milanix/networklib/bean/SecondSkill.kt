/*
 * Immutable data class pairing an indus_id with an indus_name, both Strings.
 */
package com.milanix.networklib.bean

data class SecondSkill(
    val indus_id: String,
    val indus_name: String
)
