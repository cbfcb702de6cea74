/*
 * Same shape as TalentServiceBean, but the properties are named pageTotal and list.
 */
package com.milanix.networklib.bean

data class TalentServiceBean1(
        val pageTotal: Int,
        val list: List<TalentBean>

)
