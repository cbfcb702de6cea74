/*
 * Immutable record of one case: mostly String fields, two Int fields (edit_flag, check_status),
 * and a list of File entries.
 */
package com.milanix.networklib.bean

data class CaseInfoBean(
    val app_case_pic: String,
    val case_desc: String,
    val case_id: String,
    val case_name: String,
    val case_name_index: String,
    val case_pic: String,
    val cate_id: String,
    val cate_pid: String,
    val edit_flag: Int,
    val file: List<File>,
    val is_draft: String,
    val kf_istop: String,
    val last_id: String,
    val listorder: String,
    val next_id: String,
    val picurl: String,
    val shop_id: String,
    val uid: String,
    val url: String,
    val cate_name: String,
    val check_status: Int
)
