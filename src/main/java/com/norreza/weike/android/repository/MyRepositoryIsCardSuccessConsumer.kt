/*
 * Passes each emitted BaseBean of CardBean unchanged to the supplied success lambda, letting
 * callers subscribe with a plain Kotlin function.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CardBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryIsCardSuccessConsumer<T>(private val onSuccess: (result: BaseBean<CardBean>) -> Unit) : Consumer<BaseBean<CardBean>> {
    override fun accept(it: BaseBean<CardBean>) {
        onSuccess(it)
    }

}
