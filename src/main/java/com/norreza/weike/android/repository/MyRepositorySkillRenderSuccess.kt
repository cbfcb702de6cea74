/*
 * Passes each BaseBean<SkillBase> that reaches this RxJava Consumer straight to the onSuccess
 * callback, unchanged and on the calling thread.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.SkillBase
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositorySkillRenderSuccess<T>(private val onSuccess: (it: BaseBean<SkillBase>) -> Unit) : Consumer<BaseBean<SkillBase>> {
    override fun accept(it: BaseBean<SkillBase>) {
        onSuccess(it)
    }
}
