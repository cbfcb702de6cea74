package com.milanix.networklib.bean

/**
 * 首页主要内容
 */
data class HomePage(
        val hostTaskRecom: hostTaskRecom,
        val recommendTalent: List<recommendTalent>,
        var tool: List<Tool>,
        var enterpriseServices: List<enterpriseServices>,
        var hostIndustry: List<hostIndustry>,
        var hire_list: List<hire_list>,
        //动态
        var dynamic: List<hire_list>,
        val findJob: findTalent,
        val moreRecommend: List<moreRecommend>,
        val activityAd: activityAd,
        val stock_code: stock_code,


)
