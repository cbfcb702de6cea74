/*
 * Hands a BaseBean<ShopCheck1> emitted on success by an RxJava stream straight to the onSuccess
 * callback, passing that same object on unchanged.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ShopCheck1

import io.reactivex.rxjava3.functions.Consumer

internal class ShopCheckSuccessConsumer(
    private val onSuccess: (BaseBean<ShopCheck1>) -> Unit
) : Consumer<BaseBean<ShopCheck1>> {
    override fun accept(t: BaseBean<ShopCheck1>) {
        onSuccess(t)
    }
}
