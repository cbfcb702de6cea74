/*
 * Forwards an RxJava error from the WithdrawNoticeMsg request to onError; each Throwable received
 * must be an ApiException for the cast.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.functions.Consumer

/**
 * 提现提示信息
 */

internal  class MyRepositoryWithdrawNoticeMsgErrorConsumer(private val onError: (exception: ApiException) -> Unit) : Consumer<Throwable> {


    override fun accept(it: Throwable) {
        onError(it as ApiException)
    }
}
