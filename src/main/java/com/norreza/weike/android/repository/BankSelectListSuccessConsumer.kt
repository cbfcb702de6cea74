/*
 * Wraps a lambda as an RxJava success consumer whose response carries a mutable ArrayList of
 * BankNewBean items.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BankNewBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 获取银行选择列表成功回调
 * @param onSuccess 请求成功回调
 */
internal class BankSelectListSuccessConsumer(
    private val onSuccess: (BaseBean<ArrayList<BankNewBean>>) -> Unit
) : Consumer<BaseBean<ArrayList<BankNewBean>>> {

    override fun accept(it: BaseBean<ArrayList<BankNewBean>>) {

        // The same list instance goes to onSuccess, so changes made there affect the emitted bean.
        onSuccess.invoke(it)

    }

}
