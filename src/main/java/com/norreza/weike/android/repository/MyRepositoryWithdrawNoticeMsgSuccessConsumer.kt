/*
 * Forwards each successful WithdrawNoticeMsg response, a BaseBean wrapping a String, unchanged to
 * onSuccess so subscribers can pass a lambda.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 提现提示信息
 */

internal  class MyRepositoryWithdrawNoticeMsgSuccessConsumer(private val onSuccess: (response: BaseBean<String>) -> Unit) : Consumer<BaseBean<String>> {


    override fun accept(it: BaseBean<String>) {
        onSuccess(it)
    }
}
