/*
 * Passes each emitted BaseBean of ShopCheck straight to the supplied success lambda, so
 * subscription code can use a Kotlin function type.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ShopCheck
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryOpenCheckSuccessConsumer<T>(private val onSuccess: (result: BaseBean<ShopCheck>) -> Unit) : Consumer<BaseBean<ShopCheck>> {
    override fun accept(it: BaseBean<ShopCheck>) {
        onSuccess(it)
    }

}
