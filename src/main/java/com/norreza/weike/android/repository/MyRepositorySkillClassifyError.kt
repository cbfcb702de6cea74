/*
 * Adapts an RxJava error Consumer to a Kotlin callback by casting each Throwable to ApiException;
 * any other type throws ClassCastException.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositorySkillClassifyError<T>(private val onError: (e: ApiException) -> Unit) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        onError(it as ApiException)
    }
}
