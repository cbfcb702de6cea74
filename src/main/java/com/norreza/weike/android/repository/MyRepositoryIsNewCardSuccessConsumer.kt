/*
 * Bridges an RxJava success callback to a Kotlin lambda, handing each emitted BaseBean of
 * CardNewBean straight to it without changes.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CardNewBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryIsNewCardSuccessConsumer<T>(private val onSuccess: (result: BaseBean<CardNewBean>) -> Unit) : Consumer<BaseBean<CardNewBean>> {
    override fun accept(it: BaseBean<CardNewBean>) {
        onSuccess(it)
    }

}
