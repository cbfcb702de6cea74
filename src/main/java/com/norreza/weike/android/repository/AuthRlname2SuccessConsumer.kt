/*
 * Wraps a lambda as an RxJava success consumer for a response with a Void payload.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 实名认证成功回调
 * @param onSuccess 请求成功回调
 */
internal class AuthRlname2SuccessConsumer(
    private val onSuccess: (BaseBean<Void>) -> Unit
) : Consumer<BaseBean<Void>> {

    override fun accept(it: BaseBean<Void>) {

        // The emitted bean is forwarded without changes.
        onSuccess.invoke(it)

    }

}
