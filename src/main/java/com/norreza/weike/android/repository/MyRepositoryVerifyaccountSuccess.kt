/*
 * Passes each BaseBean<BankAddBean> that reaches this RxJava Consumer straight to the onSuccess
 * callback, unchanged and on the thread calling accept.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BankAddBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryVerifyaccountSuccess<T>(private val onSuccess: (it: BaseBean<BankAddBean>) -> Unit) : Consumer<BaseBean<BankAddBean>> {
    override fun accept(it: BaseBean<BankAddBean>) {
        onSuccess(it)
    }
}
