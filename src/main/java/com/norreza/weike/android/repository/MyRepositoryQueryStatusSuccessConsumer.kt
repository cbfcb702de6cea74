/*
 * Relays each emitted BaseBean of OrderStatusBean unchanged to the supplied success lambda,
 * adapting RxJava's Consumer interface so subscription code can pass a Kotlin function.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.OrderStatusBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryQueryStatusSuccessConsumer<T>(private val onSuccess: (result: BaseBean<OrderStatusBean>) -> Unit) : Consumer<BaseBean<OrderStatusBean>> {
    override fun accept(it: BaseBean<OrderStatusBean>) {
        onSuccess(it)
    }

}
