/*
 * Wraps a lambda as an RxJava success consumer that passes the BankBean response through as
 * emitted.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BankBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 获取银行卡信息成功回调
 * @param onSuccess 请求成功回调
 */
internal class BankInfoSuccessConsumer(
    private val onSuccess: (BaseBean<BankBean>) -> Unit
) : Consumer<BaseBean<BankBean>> {

    override fun accept(it: BaseBean<BankBean>) {

        // Runs synchronously on the thread where the stream emits its result.
        onSuccess.invoke(it)

    }

}
