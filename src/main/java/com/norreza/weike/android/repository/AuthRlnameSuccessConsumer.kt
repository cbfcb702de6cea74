/*
 * Wraps a lambda as an RxJava success consumer that passes the FaceBean response through as
 * emitted.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.FaceBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 实名认证成功回调
 * @param onSuccess 请求成功回调
 */
internal class AuthRlnameSuccessConsumer(
    private val onSuccess: (BaseBean<FaceBean>) -> Unit
) : Consumer<BaseBean<FaceBean>> {

    override fun accept(it: BaseBean<FaceBean>) {

        // Runs synchronously on the thread where the stream emits its result.
        onSuccess.invoke(it)

    }

}
