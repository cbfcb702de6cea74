/*
 * Receives a BaseBean<MessageBean> from a successful RxJava stream and passes that same object
 * straight to the onSuccess callback.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.MessageBean

import io.reactivex.rxjava3.functions.Consumer

internal class ReadMsgSuccessConsumer(
    private val onSuccess: (BaseBean<MessageBean>) -> Unit
) : Consumer<BaseBean<MessageBean>> {
    override fun accept(t: BaseBean<MessageBean>) {
        onSuccess(t)
    }
}
