/*
 * Forwards each successful Wdfeerate response, a BaseBean wrapping WithdrawData, unchanged to
 * onSuccess, so subscribers can pass a plain lambda.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.WithdrawData
import io.reactivex.rxjava3.functions.Consumer

/**
 * 获取费率
 */

internal  class MyRepositoryWdfeerateSuccessConsumer(private val onSuccess: (response: BaseBean<WithdrawData>) -> Unit) : Consumer<BaseBean<WithdrawData>> {


    override fun accept(it: BaseBean<WithdrawData>) {
        onSuccess(it)
    }
}
