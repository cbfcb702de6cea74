/*
 * Fetches the home page data and banner ads through the shared RetrofitApi instance and passes
 * each result to caller-supplied callbacks. Each request is composed with RxHelper.handleResult
 * and RxHelper.rxSchedulerHelper, then subscribed. The subscription is added to
 * compositeDisposable, which is inherited from BaseRepository.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.AD
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.HomePage
import com.milanix.networklib.helper.RxHelper
import com.milanix.networklib.helper.exception.ApiException
import com.milanix.networklib.http.RetrofitApi

class HomeRepository: BaseRepository() {

    fun HomePage(onSuccess: (BaseBean<HomePage>) -> Unit, onError: (ApiException) -> Unit) {
        compositeDisposable.add(
            RetrofitApi.getInstance().HomePage()
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper())
                .subscribe({
                    onSuccess.invoke(it)
                }, {
                    onError.invoke(it as ApiException)
                })
        )
    }

    /**
     * The type argument is passed unchanged to RetrofitApi.homeBanner.
     */
    fun homeBanner(type: String, onSuccess: (BaseBean<AD>) -> Unit, onError: (ApiException) -> Unit) {
        compositeDisposable.add(
            RetrofitApi.getInstance().homeBanner(type)
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper())
                .subscribe({
                    onSuccess.invoke(it)
                }, {
                    // The failure is cast to ApiException before it reaches onError, matching the
                    // HomePage handler.
                    onError.invoke(it as ApiException)
                })
        )
    }
}
