/*
 * Passes every emitted BaseBean of PayChannel straight to the success lambda without changes,
 * bridging RxJava's Consumer to a plain Kotlin function.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.PayChannel
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryQuickPayCardTypeSuccessConsumer<T>(private val onSuccess: (result: BaseBean<PayChannel>) -> Unit) : Consumer<BaseBean<PayChannel>> {
    override fun accept(it: BaseBean<PayChannel>) {
        onSuccess(it)
    }

}
