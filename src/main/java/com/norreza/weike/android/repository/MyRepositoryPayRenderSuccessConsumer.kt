/*
 * Delivers each emitted BaseBean of SytBean unchanged to the supplied success lambda, bridging
 * RxJava's Consumer interface to a Kotlin function.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.SytBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryPayRenderSuccessConsumer<T>(private val onSuccess: (result: BaseBean<SytBean>) -> Unit) : Consumer<BaseBean<SytBean>> {
    override fun accept(it: BaseBean<SytBean>) {
        onSuccess(it)
    }

}
