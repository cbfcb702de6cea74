/*
 * Adapts a successful RxJava emission of BaseBean<OrderStatusBean> to the onSuccess callback,
 * passing the same response through as it is, with no change made.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.OrderStatusBean

import io.reactivex.rxjava3.functions.Consumer

internal class SelectOrderChargeSuccessConsumer(
    private val onSuccess: (BaseBean<OrderStatusBean>) -> Unit
) : Consumer<BaseBean<OrderStatusBean>> {
    override fun accept(t: BaseBean<OrderStatusBean>) {
        onSuccess(t)
    }
}
