/*
 * Passes each BaseBean<SkillData> that reaches this RxJava Consumer straight to the onSuccess
 * callback, unchanged and on the calling thread.
 */
package com.norreza.weike.android.repository

import com.norreza.epwk_lib.model.SkillData
import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositorySkillClassifySuccess<T>(private val onSuccess: (it: BaseBean<SkillData>) -> Unit) : Consumer<BaseBean<SkillData>> {
    override fun accept(it: BaseBean<SkillData>) {
        onSuccess(it)
    }
}
