/*
 * Wraps a lambda as an RxJava error consumer, casting each failure to ApiException.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.functions.Consumer

/**
 * 获取银行卡信息失败回调
 * @param onError 请求失败回调
 */
internal class BankInfoErrorConsumer(
    private val onError: (ApiException) -> Unit
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {

        // Any other Throwable type throws ClassCastException at this cast.
        onError.invoke(it as ApiException)

    }

}
