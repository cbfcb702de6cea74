/*
 * Forwards each BaseBean<ClassSkillBean> that an RxJava stream delivers to the given callback
 * unchanged, doing no checks or transformation of its own.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ClassSkillBean
import io.reactivex.rxjava3.functions.Consumer

internal class IndustryAppClassSkillSuccessConsumer<T>(private val onSuccess: (BaseBean<ClassSkillBean>) -> Unit) :
    Consumer<BaseBean<ClassSkillBean>> {
    override fun accept(it: BaseBean<ClassSkillBean>) {
        onSuccess(it)
    }
}
