/*
 * Wraps a lambda as an RxJava success consumer that passes the OrderBean response through as
 * emitted.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.OrderBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 购买付费项目成功回调
 * @param onSuccess 请求成功回调
 */
internal class BuyPayItemSuccessConsumer(
    private val onSuccess: (BaseBean<OrderBean>) -> Unit
) : Consumer<BaseBean<OrderBean>> {

    override fun accept(it: BaseBean<OrderBean>) {

        // Runs synchronously on the thread where the stream emits its result.
        onSuccess.invoke(it)

    }

}
