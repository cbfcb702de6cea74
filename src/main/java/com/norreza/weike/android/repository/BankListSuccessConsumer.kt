/*
 * Wraps a lambda as an RxJava success consumer whose response carries a list of BankBean items.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BankBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 获取银行卡列表成功回调
 * @param onSuccess 请求成功回调
 */
internal class BankListSuccessConsumer(
    private val onSuccess: (BaseBean<List<BankBean>>) -> Unit
) : Consumer<BaseBean<List<BankBean>>> {

    override fun accept(it: BaseBean<List<BankBean>>) {

        // The list arrives as emitted, and the list may be empty.
        onSuccess.invoke(it)

    }

}
