/*
 * Forwards each BaseBean<OrderInfoBean> that an RxJava stream delivers to the given callback
 * unchanged, doing no checks or transformation of its own.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.OrderInfoBean
import io.reactivex.rxjava3.functions.Consumer

internal class OrderInfoSuccessConsumer<T>(private val onSuccess: (BaseBean<OrderInfoBean>) -> Unit) :
    Consumer<BaseBean<OrderInfoBean>> {
    override fun accept(it: BaseBean<OrderInfoBean>) {
        onSuccess(it)
    }
}
