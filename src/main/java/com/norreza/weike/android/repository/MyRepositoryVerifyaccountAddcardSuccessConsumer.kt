/*
 * Forwards each successful Verifyaccount Addcard response, a BaseBean wrapping BankAddBean,
 * unchanged to onSuccess, so subscribers can pass a plain lambda.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BankAddBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 添加新卡
 */

internal  class MyRepositoryVerifyaccountAddcardSuccessConsumer(private val onSuccess: (response: BaseBean<BankAddBean>) -> Unit) : Consumer<BaseBean<BankAddBean>> {


    override fun accept(it: BaseBean<BankAddBean>) {
        onSuccess(it)
    }
}
