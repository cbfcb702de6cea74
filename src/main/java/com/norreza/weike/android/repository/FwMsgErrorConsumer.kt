/*
 * Hands each RxJava error to the callback after casting it to ApiException, so any other Throwable
 * type fails the cast.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.functions.Consumer

internal class FwMsgErrorConsumer<T>(private val onError: (ApiException) -> Unit) :
    Consumer<Throwable> {
    override fun accept(it: Throwable) {
        onError(it as ApiException)
    }
}
