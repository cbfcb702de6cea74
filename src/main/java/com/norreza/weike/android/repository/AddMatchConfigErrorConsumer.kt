/*
 * Turns an RxJava Throwable callback into a lambda call, narrowing each error to ApiException
 * first.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.functions.Consumer

/**
 * 添加匹配配置失败回调
 * @param onError 请求失败回调
 */
internal class AddMatchConfigErrorConsumer(
    private val onError: (ApiException) -> Unit
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {

        // Only ApiException errors reach onError; any other Throwable fails at this cast.
        onError.invoke(it as ApiException)

    }

}
