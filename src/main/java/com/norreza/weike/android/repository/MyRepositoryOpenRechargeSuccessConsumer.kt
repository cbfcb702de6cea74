/*
 * Relays every emitted BaseBean of ZYPayBean unchanged to the supplied success lambda, adapting
 * RxJava's Consumer to a plain Kotlin function type.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ZYPayBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryOpenRechargeSuccessConsumer<T>(private val onSuccess: (result: BaseBean<ZYPayBean>) -> Unit) : Consumer<BaseBean<ZYPayBean>> {
    override fun accept(it: BaseBean<ZYPayBean>) {
        onSuccess(it)
    }

}
