/*
 * Wraps a lambda as an RxJava success consumer that hands the RealNameBean response on unchanged.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.RealNameBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 获取认证信息成功回调
 * @param onSuccess 请求成功回调
 */
internal class AuthInfoSuccessConsumer(
    private val onSuccess: (BaseBean<RealNameBean>) -> Unit
) : Consumer<BaseBean<RealNameBean>> {

    override fun accept(it: BaseBean<RealNameBean>) {

        // Runs synchronously on the thread where the stream emits its result.
        onSuccess.invoke(it)

    }

}
