/*
 * Relays each emitted BaseBean of MsgXq unchanged to the success lambda, adapting RxJava's
 * Consumer interface to a plain Kotlin function.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.MsgXq
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryMsgXqSuccessConsumer<T>(private val onSuccess: (result: BaseBean<MsgXq>) -> Unit) : Consumer<BaseBean<MsgXq>> {
    override fun accept(it: BaseBean<MsgXq>) {
        onSuccess(it)
    }

}
