/*
 * Forwards each BaseBean<AppTools> that an RxJava stream delivers to the given callback unchanged,
 * doing no checks of its own.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.AppTools
import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

internal class AppToolSuccessConsumer<T>(private val onSuccess: (BaseBean<AppTools>) -> Unit) :
    Consumer<BaseBean<AppTools>> {
    override fun accept(it: BaseBean<AppTools>) {
        onSuccess(it)
    }
}
