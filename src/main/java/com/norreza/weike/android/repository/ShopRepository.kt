/*
 * Fetches shop data from the network and submits decoration changes, with one fire-and-forget
 * method per endpoint that reports only through an onSuccess and an onError callback. Every method
 * takes the service object from ServiceProvider, calls one endpoint with its arguments, composes
 * RxHelper.applySchedulers and then RxHelper.handleResult, and subscribes. The only shared state
 * is the inherited apiClient, which receives every subscription. The methods keep nothing else
 * between calls and do not depend on one another's order.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaseInfoBean
import com.milanix.networklib.bean.DecorationBean
import com.milanix.networklib.bean.RecommendCase
import com.milanix.networklib.bean.RecommendService
import com.milanix.networklib.bean.ServiceCommentBean
import com.milanix.networklib.bean.ServiceInfoBean
import com.milanix.networklib.bean.ShopEvaluationBean
import com.milanix.networklib.bean.ShopEvaluationDataBean
import com.milanix.networklib.bean.ShopFileBean
import com.milanix.networklib.bean.ShopInfoBean
import com.milanix.networklib.bean.ShopIntroductionBean
import com.milanix.networklib.client.RxHelper
import com.milanix.networklib.client.exception.ApiError
import com.milanix.networklib.service.ServiceProvider

/**
 * Declares no fields of its own, so every method relies on apiClient from BaseRepository being
 * ready before it is called.
 */
class ShopRepository : BaseRepository() {

    /**
     * 装修
     */
    fun getDecoration(shop_id: String, onSuccess: (BaseBean<DecorationBean>) -> Unit, onError: (ApiError) -> Unit) {
        // The Disposable returned by subscribe is handed to apiClient rather than returned, so the
        // caller gets no handle for cancelling this request directly.
        apiClient.add(
                ServiceProvider.getService()
                        .getApSlide(shop_id)
                        .compose(RxHelper.applySchedulers())
                        .compose(RxHelper.handleResult())
                        .subscribe({
                            // The whole BaseBean wrapper is passed on, not just its payload, so
                            // the caller unpacks the DecorationBean itself.
                            onSuccess(it)
                        }, { throwable ->
                            onError(throwable as ApiError)
                        })
        )
    }

    /**
     * 店铺简介
     */
    fun getShopIntroduction(shop_id: String, onSuccess: (BaseBean<ShopIntroductionBean>) -> Unit, onError: (ApiError) -> Unit) {
        // Same chain as getDecoration; only the endpoint, getApSlideNot, and the payload type
        // differ.
        apiClient.add(
                ServiceProvider.getService()
                        .getApSlideNot(shop_id)
                        .compose(RxHelper.applySchedulers())
                        .compose(RxHelper.handleResult())
                        .subscribe({
                            // The error branch casts the throwable to ApiError without checking
                            // its type, so every method here assumes the chain fails only with
                            // ApiError.
                            onSuccess(it)
                        }, { throwable ->
                            onError(throwable as ApiError)
                        })
        )
    }

    /**
     * 店铺文案
     */
    fun getShopFile(shop_id: String, onSuccess: (BaseBean<ShopFileBean>) -> Unit, onError: (ApiError) -> Unit) {
        // shop_id is forwarded unchanged and nothing here validates it, so an empty string reaches
        // getShopArchives as it is.
        apiClient.add(
                ServiceProvider.getService()
                        .getShopArchives(shop_id)
                        .compose(RxHelper.applySchedulers())
                        .compose(RxHelper.handleResult())
                        .subscribe({
                            onSuccess(it)
                        }, { throwable ->
                            onError(throwable as ApiError)
                        })
        )
    }

    /**
     * 店铺评分
     */
    fun getShopEvaluationData(shop_id: String, onSuccess: (BaseBean<ShopEvaluationDataBean>) -> Unit, onError: (ApiError) -> Unit) {
        // Differs from the other single-id readers only in the endpoint, getMarkStatistics, and
        // the ShopEvaluationDataBean payload.
        apiClient.add(
                ServiceProvider.getService()
                        .getMarkStatistics(shop_id)
                        .compose(RxHelper.applySchedulers())
                        .compose(RxHelper.handleResult())
                        .subscribe({
                            onSuccess(it)
                        }, { throwable ->
                            onError(throwable as ApiError)
                        })
        )
    }

    /**
     * 店铺信息
     */
    fun getShopInfo(shop_id: String, onSuccess: (BaseBean<ShopInfoBean>) -> Unit, onError: (ApiError) -> Unit) {
        // Same chain as the other single-id readers, returning ShopInfoBean from getShopInfo.
        apiClient.add(
                ServiceProvider.getService()
                        .getShopInfo(shop_id)
                        .compose(RxHelper.applySchedulers())
                        .compose(RxHelper.handleResult())
                        .subscribe({
                            onSuccess(it)
                        }, { throwable ->
                            onError(throwable as ApiError)
                        })
        )
    }

    /**
     * 装修提交
     */
    fun updateDecoration(shop_id: String, s_pic: List<String>, s_id: List<String>, s_type: List<String>,
                         onSuccess: (BaseBean<DecorationBean>) -> Unit, onError: (ApiError) -> Unit) {
        // The three lists go to saveApSlide as given. This method checks neither that they have
        // equal lengths nor that they are non-empty, and the reply is typed as the same
        // DecorationBean that getDecoration reads.
        apiClient.add(
                ServiceProvider.getService()
                        .saveApSlide(shop_id, s_pic, s_id, s_type)
                        .compose(RxHelper.applySchedulers())
                        .compose(RxHelper.handleResult())
                        .subscribe({
                            // Reaching this branch means the reply passed handleResult, and the
                            // bean is handed over unchanged.
                            onSuccess(it)
                        }, { throwable ->
                            onError(throwable as ApiError)
                        })
        )
    }

    /**
     * 推荐服务
     */
    fun getRecommendServices(shop_id: String, page: Int, pageSize: Int, onSuccess: (BaseBean<RecommendService>) -> Unit, onError: (ApiError) -> Unit) {
        // page and pageSize are sent as decimal strings, so page 2 and pageSize 10 become "2" and
        // "10". No range check is made, so zero or negative values go out unchanged.
        apiClient.add(
                ServiceProvider.getService()
                        .getServiceList(shop_id, page.toString(), pageSize.toString())
                        .compose(RxHelper.applySchedulers())
                        .compose(RxHelper.handleResult())
                        .subscribe({
                            onSuccess(it)
                        }, { throwable ->
                            onError(throwable as ApiError)
                        })
        )
    }

    /**
     * Needs both a shop id and a service id and sends them to getServiceMarkAssist. Unlike
     * getShopEvaluations, it takes no paging arguments.
     */
    fun getServiceComments(shop_id: String, service_id: String, onSuccess: (BaseBean<ServiceCommentBean>) -> Unit, onError: (ApiError) -> Unit) {
        apiClient.add(
                ServiceProvider.getService()
                        .getServiceMarkAssist(shop_id, service_id)
                        .compose(RxHelper.applySchedulers())
                        .compose(RxHelper.handleResult())
                        .subscribe({
                            onSuccess(it)
                        }, { throwable ->
                            onError(throwable as ApiError)
                        })
        )
    }

    /**
     * 推荐案例
     */
    fun getRecommendCases(shop_id: String, page: Int, pageSize: Int, onSuccess: (BaseBean<RecommendCase>) -> Unit, onError: (ApiError) -> Unit) {
        // Uses the same Int-to-string paging conversion as getRecommendServices, with getCaseList
        // as the endpoint and RecommendCase as the payload.
        apiClient.add(
                ServiceProvider.getService()
                        .getCaseList(shop_id, page.toString(), pageSize.toString())
                        .compose(RxHelper.applySchedulers())
                        .compose(RxHelper.handleResult())
                        .subscribe({
                            onSuccess(it)
                        }, { throwable ->
                            onError(throwable as ApiError)
                        })
        )
    }

    /**
     * A detail lookup keyed by shop_id plus service_id, both passed unchanged to
     * getAppServiceDetail.
     */
    fun getServiceInfo(shop_id: String, service_id: String, onSuccess: (BaseBean<ServiceInfoBean>) -> Unit, onError: (ApiError) -> Unit) {
        apiClient.add(
                ServiceProvider.getService()
                        .getAppServiceDetail(shop_id, service_id)
                        .compose(RxHelper.applySchedulers())
                        .compose(RxHelper.handleResult())
                        .subscribe({
                            onSuccess(it)
                        }, { throwable ->
                            onError(throwable as ApiError)
                        })
        )
    }

    /**
     * 店铺评价
     */
    fun getShopEvaluations(shop_id: String, page: Int, pageSize: Int, score: Int, service_id: String,
                           onSuccess: (BaseBean<ShopEvaluationBean>) -> Unit, onError: (ApiError) -> Unit) {
        // All three Int arguments become strings, so page 1, pageSize 20 and score 5 are sent as
        // "1", "20" and "5", with service_id following as given. The endpoint receives the
        // parameters in that order.
        apiClient.add(
                ServiceProvider.getService()
                        .getMarkList(shop_id, page.toString(), pageSize.toString(), score.toString(), service_id)
                        .compose(RxHelper.applySchedulers())
                        .compose(RxHelper.handleResult())
                        .subscribe({
                            onSuccess(it)
                        }, { throwable ->
                            onError(throwable as ApiError)
                        })
        )
    }

    /**
     * Same shape as getServiceInfo, but keyed by case_id and answered with CaseInfoBean from
     * getAppCaseDetail.
     */
    fun getCaseInfo(shop_id: String, case_id: String, onSuccess: (BaseBean<CaseInfoBean>) -> Unit, onError: (ApiError) -> Unit) {
        apiClient.add(
                ServiceProvider.getService()
                        .getAppCaseDetail(shop_id, case_id)
                        .compose(RxHelper.applySchedulers())
                        .compose(RxHelper.handleResult())
                        .subscribe({
                            // The success callback is the last step of the chain, and this method
                            // does nothing further with the result after handing it over.
                            onSuccess(it)
                        }, { throwable ->
                            onError(throwable as ApiError)
                        })
        )
    }
}
