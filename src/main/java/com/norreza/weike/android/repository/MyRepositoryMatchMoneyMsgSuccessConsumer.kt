/*
 * Hands every emitted BaseBean of SpszListBean directly to the supplied success lambda, so
 * subscribers can pass a Kotlin function instead.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.SpszListBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryMatchMoneyMsgSuccessConsumer<T>(private val onSuccess: (result: BaseBean<SpszListBean>) -> Unit) : Consumer<BaseBean<SpszListBean>> {
    override fun accept(it: BaseBean<SpszListBean>) {
        onSuccess(it)
    }

}
