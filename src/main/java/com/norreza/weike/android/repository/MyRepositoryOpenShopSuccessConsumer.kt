/*
 * Passes each emitted BaseBean of Void to the success lambda; the Void type means no payload is
 * expected inside the wrapper.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryOpenShopSuccessConsumer<T>(private val onSuccess: (result: BaseBean<Void>) -> Unit) : Consumer<BaseBean<Void>> {
    override fun accept(it: BaseBean<Void>) {
        onSuccess(it)
    }

}
