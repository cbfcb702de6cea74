/*
 * Forwards each BaseBean<TKKBean> that an RxJava stream delivers to the given callback unchanged,
 * doing no checks of its own.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.TKKBean
import io.reactivex.rxjava3.functions.Consumer

internal class TaskPayOrderActionSuccessConsumer<T>(private val onSuccess: (BaseBean<TKKBean>) -> Unit) :
    Consumer<BaseBean<TKKBean>> {
    override fun accept(it: BaseBean<TKKBean>) {
        onSuccess(it)
    }
}
