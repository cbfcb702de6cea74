/*
 * Wraps a lambda as an RxJava error consumer, casting each failure to ApiException.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.functions.Consumer

/**
 * 获取认证信息失败回调
 * @param onError 请求失败回调
 */
internal class AuthInfoErrorConsumer(
    private val onError: (ApiException) -> Unit
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {

        // Any other Throwable type fails here with ClassCastException.
        onError.invoke(it as ApiException)

    }

}
