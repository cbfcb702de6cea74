/*
 * Forwards an RxJava error to the onError callback as an ApiException, so only errors of that type
 * may arrive here.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException

import io.reactivex.rxjava3.functions.Consumer

internal class RecordNumberErrorConsumer(
    private val onError: (ApiException) -> Unit
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onError(t as ApiException)
    }
}
