/*
 * Forwards an RxJava error to the onError callback after casting it to ApiException, so only
 * ApiException errors may reach it.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException

import io.reactivex.rxjava3.functions.Consumer

internal class QuickPayCardTypeErrorConsumer(
    private val onError: (ApiException) -> Unit
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        onError(throwable as ApiException)
    }
}
