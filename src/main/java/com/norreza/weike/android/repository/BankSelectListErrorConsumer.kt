/*
 * Wraps a lambda as an RxJava error consumer, casting each failure to ApiException.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.functions.Consumer

/**
 * 获取银行选择列表失败回调
 * @param onError 请求失败回调
 */
internal class BankSelectListErrorConsumer(
    private val onError: (ApiException) -> Unit
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {

        // Other Throwable types throw ClassCastException here instead of reaching onError.
        onError.invoke(it as ApiException)

    }

}
