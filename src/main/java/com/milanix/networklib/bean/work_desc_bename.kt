package com.milanix.networklib.bean

/**
 * 起名稿件的一个名字：annotate_text 为名字，original_text 为释义；show 为列表展开状态
 */
data class work_desc_bename(
    var annotate_text: String,
    var original_text: String,
    var isShow: Int = 0
)
