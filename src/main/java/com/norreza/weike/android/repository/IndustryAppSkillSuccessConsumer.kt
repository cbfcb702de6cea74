/*
 * Forwards each BaseBean<SkillData> that an RxJava stream delivers to the given callback
 * unchanged, doing no checks of its own.
 */
package com.norreza.weike.android.repository

import com.norreza.epwk_lib.model.SkillData
import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

internal class IndustryAppSkillSuccessConsumer<T>(private val onSuccess: (BaseBean<SkillData>) -> Unit) :
    Consumer<BaseBean<SkillData>> {
    override fun accept(it: BaseBean<SkillData>) {
        onSuccess(it)
    }
}
