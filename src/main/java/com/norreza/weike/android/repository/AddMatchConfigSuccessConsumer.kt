/*
 * Forwards each successful RxJava emission, a response with a Void payload, straight to the
 * supplied lambda.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 添加匹配配置成功回调
 * @param onSuccess 请求成功回调
 */
internal class AddMatchConfigSuccessConsumer(
    private val onSuccess: (BaseBean<Void>) -> Unit
) : Consumer<BaseBean<Void>> {

    override fun accept(it: BaseBean<Void>) {

        // The bean is handed over exactly as emitted.
        onSuccess.invoke(it)

    }

}
