/*
 * Wraps a lambda as an RxJava success consumer that passes the BankSendBean response along
 * unchanged.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BankSendBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 金额验证成功回调
 * @param onSuccess 请求成功回调
 */
internal class AuthCashSuccessConsumer(
    private val onSuccess: (BaseBean<BankSendBean>) -> Unit
) : Consumer<BaseBean<BankSendBean>> {

    override fun accept(it: BaseBean<BankSendBean>) {

        // Runs synchronously on the thread where the stream emits its result.
        onSuccess.invoke(it)

    }

}
