/*
 * Mirrors RxSchedulers but maps errors to ApiException instead of ApiError. Put io() upstream of
 * mainThread(), so errors are converted before delivery moves to the main thread.
 */
package com.milanix.networklib.helper

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * ServiceProvider 请求链的线程切换：io() 在 io 线程请求并把错误转成 ApiException，mainThread() 在主线程回调
 */
object SchedulerUtils {

    /**
     * subscribeOn takes effect wherever it sits, but the error mapping covers only what is
     * upstream of this transformer.
     */
    @JvmStatic
    fun <T : Any> io(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io())
            .onErrorResumeNext { e: Throwable -> Observable.error(ApiException.from(e)) }
    }

    @JvmStatic
    fun <T : Any> mainThread(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.observeOn(AndroidSchedulers.mainThread())
    }
}
