/*
 * Adapts an RxJava error callback into a Kotlin lambda that takes ApiException.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.functions.Consumer

/**
 * 新增编辑银行卡失败回调
 * @param onError 请求失败回调
 */
internal class AddEditBankCardErrorConsumer(
    private val onError: (ApiException) -> Unit
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {

        // Any error that is not an ApiException throws ClassCastException here and never reaches
        // onError.
        onError.invoke(it as ApiException)

    }

}
