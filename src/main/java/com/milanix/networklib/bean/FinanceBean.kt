/*
 * Bundles an InOut value, a list of Finance entries and three Int counts.
 */
package com.milanix.networklib.bean

data class FinanceBean(
    val in_out: InOut,
    val list: List<Finance>,
    val page: Int,
    val pageTotal: Int,
    val total: Int

)
