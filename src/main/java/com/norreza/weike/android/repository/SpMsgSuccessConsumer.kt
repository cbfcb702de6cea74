/*
 * Forwards each BaseBean<MessageBean> that an RxJava stream delivers to the given callback
 * unchanged, doing no checks of its own.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.MessageBean
import io.reactivex.rxjava3.functions.Consumer

internal class SpMsgSuccessConsumer<T>(private val onSuccess: (BaseBean<MessageBean>) -> Unit) :
    Consumer<BaseBean<MessageBean>> {
    override fun accept(it: BaseBean<MessageBean>) {
        onSuccess(it)
    }
}
