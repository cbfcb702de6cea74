/*
 * Passes a BaseBean<TKKBean> from a successful RxJava emission straight to the onSuccess callback,
 * handing over that same object unchanged.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.TKKBean

import io.reactivex.rxjava3.functions.Consumer

internal class RenderSuccessConsumer(
    private val onSuccess: (BaseBean<TKKBean>) -> Unit
) : Consumer<BaseBean<TKKBean>> {
    override fun accept(t: BaseBean<TKKBean>) {
        onSuccess(t)
    }
}
