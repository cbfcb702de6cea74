/*
 * Receives a BaseBean<BankSendBean> emitted on success by an RxJava stream and hands that same
 * object straight to the onSuccess callback.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BankSendBean
import com.milanix.networklib.bean.BaseBean

import io.reactivex.rxjava3.functions.Consumer

internal class SendSmsAddcardSuccessConsumer(
    private val onSuccess: (BaseBean<BankSendBean>) -> Unit
) : Consumer<BaseBean<BankSendBean>> {
    override fun accept(t: BaseBean<BankSendBean>) {
        onSuccess(t)
    }
}
