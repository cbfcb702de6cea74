package com.milanix.networklib.client

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.client.exception.ApiError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * ServiceProvider 请求链的公共变换
 */
object RxHelper {

    /**
     * 在 io 线程请求，在主线程回调
     */
    @JvmStatic
    fun <T : Any> applySchedulers(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * status 为 false 时以 ApiError(code, msg) 结束；其他错误也转成 ApiError
     */
    @JvmStatic
    fun <T : Any> handleResult(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.flatMap { result ->
            if (result is BaseBean<*> && !result.status) Observable.error(ApiError(result.code, result.msg ?: ""))
            else Observable.just(result)
        }.onErrorResumeNext { e: Throwable -> Observable.error(ApiError.from(e)) }
    }
}
