/*
 * Adapts an RxJava success callback into a Kotlin lambda and passes the bank card response bean
 * through unchanged.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BankAddBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 新增编辑银行卡成功回调
 * @param onSuccess 请求成功回调
 */
internal class AddEditBankCardSuccessConsumer(
    private val onSuccess: (BaseBean<BankAddBean>) -> Unit
) : Consumer<BaseBean<BankAddBean>> {

    override fun accept(it: BaseBean<BankAddBean>) {

        // Runs synchronously on whichever thread the stream delivers its result.
        onSuccess.invoke(it)

    }

}
