/*
 * Forwards each BaseBean<BankAddBean> that an RxJava stream delivers to the given callback
 * unchanged, doing no checks of its own.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BankAddBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

internal class SetDefaultUrlSuccessConsumer<T>(private val onSuccess: (BaseBean<BankAddBean>) -> Unit) : Consumer<BaseBean<BankAddBean>> {
    override fun accept(it: BaseBean<BankAddBean>) {
        onSuccess(it)
    }

}
