/*
 * Wraps a lambda as an RxJava error consumer that narrows each failure to ApiException.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.functions.Consumer

/**
 * 申请失败回调
 * @param onError 请求失败回调
 */
internal class ApplyErrorConsumer(
    private val onError: (ApiException) -> Unit
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {

        // Failures of any other type throw ClassCastException here instead of reaching onError.
        onError.invoke(it as ApiException)

    }

}
