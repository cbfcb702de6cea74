/*
 * Hands each emitted BaseBean of OpenHintBean to the success lambda without changes, bridging
 * RxJava's Consumer interface to a Kotlin function.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.OpenHintBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryOpenHintSuccessConsumer<T>(private val onSuccess: (result: BaseBean<OpenHintBean>) -> Unit) : Consumer<BaseBean<OpenHintBean>> {
    override fun accept(it: BaseBean<OpenHintBean>) {
        onSuccess(it)
    }

}
