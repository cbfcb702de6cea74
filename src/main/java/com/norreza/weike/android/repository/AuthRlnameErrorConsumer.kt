/*
 * Wraps a lambda as an RxJava error consumer, casting each failure to ApiException.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.functions.Consumer

/**
 * 实名认证失败回调
 * @param onError 请求失败回调
 */
internal class AuthRlnameErrorConsumer(
    private val onError: (ApiException) -> Unit
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {

        // Other Throwable types throw ClassCastException here and skip onError.
        onError.invoke(it as ApiException)

    }

}
