/*
 * Forwards each BaseBean<CaiwuTypeBean> that an RxJava stream delivers to the given callback
 * unchanged, doing no checks or transformation of its own.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaiwuTypeBean
import io.reactivex.rxjava3.functions.Consumer

internal class SelecttypeSuccessConsumer<T>(private val onSuccess: (BaseBean<CaiwuTypeBean>) -> Unit) :
    Consumer<BaseBean<CaiwuTypeBean>> {
    override fun accept(it: BaseBean<CaiwuTypeBean>) {
        onSuccess(it)
    }
}
