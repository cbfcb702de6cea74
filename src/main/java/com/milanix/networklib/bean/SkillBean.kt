/*
 * Immutable record of an industry entry with a uri; all three fields are non-null strings.
 */
package com.milanix.networklib.bean

data class SkillBean(
    val indus_id: String,//行业id
    val indus_name: String,//行业名称
    val uri: String
)
