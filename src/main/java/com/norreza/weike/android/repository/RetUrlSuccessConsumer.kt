/*
 * Forwards each BaseBean<PayPhoneBean> that an RxJava stream delivers to the given callback
 * unchanged, doing no checks of its own.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.PayPhoneBean
import io.reactivex.rxjava3.functions.Consumer

internal class RetUrlSuccessConsumer<T>(private val onSuccess: (BaseBean<PayPhoneBean>) -> Unit) :
    Consumer<BaseBean<PayPhoneBean>> {
    override fun accept(it: BaseBean<PayPhoneBean>) {
        onSuccess(it)
    }
}
