/*
 * Converts RxJava error callbacks into calls of the supplied lambda, casting the Throwable to
 * ApiException, which all upstream errors must be.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryQueryStatusErrorConsumer<T>(private val onError: (e: ApiException) -> Unit) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        onError(it as ApiException)
    }

}
