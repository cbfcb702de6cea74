/*
 * Hands each BaseBean<Bahm> emitted on success by an RxJava stream directly to the onSuccess
 * callback, with no change.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.Bahm
import com.milanix.networklib.bean.BaseBean

import io.reactivex.rxjava3.functions.Consumer

internal class RecordNumberSuccessConsumer(
    private val onSuccess: (BaseBean<Bahm>) -> Unit
) : Consumer<BaseBean<Bahm>> {
    override fun accept(t: BaseBean<Bahm>) {
        onSuccess(t)
    }
}
