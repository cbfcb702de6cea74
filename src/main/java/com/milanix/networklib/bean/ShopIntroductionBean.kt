package com.milanix.networklib.bean

/**
 * @Package:        com.milanix.networklib.bean
 * @Description:     商家介绍
 */
data class ShopIntroductionBean(
    val slide:List<ShopSlideCustomBean>,
    val custom:List<ShopSlideCustomBean>
)
