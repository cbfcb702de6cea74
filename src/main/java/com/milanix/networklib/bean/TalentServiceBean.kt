/*
 * Pairs a page count, pageSum, with one page of TalentBean items.
 */
package com.milanix.networklib.bean

data class TalentServiceBean(
        val pageSum: Int,
        val docs: List<TalentBean>

)
