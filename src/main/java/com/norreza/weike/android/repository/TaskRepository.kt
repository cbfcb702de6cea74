/*
 * Wraps network calls about tasks in callback-style methods. Each method takes request fields and
 * two lambdas, builds one Rx chain, subscribes to it and registers the subscription with a
 * container inherited from BaseRepository. The first five methods go through
 * ServiceProvider.getService(), apply RxSchedulers.io() then RxSchedulers.main(), cast failures to
 * ApiError and register with apiClient. The rest go through RetrofitApi.getInstance(), apply
 * RxHelper.handleResult() then RxHelper.rxSchedulerHelper, cast failures to ApiException and
 * register with compositeDisposable. No method returns a value or keeps a result, and success
 * passes the BaseBean to onSuccess unchanged.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ToolInfo
import com.milanix.networklib.bean.SqdjBean
import com.milanix.networklib.bean.QrdjBean
import com.milanix.networklib.bean.OrderBean
import com.milanix.networklib.bean.FqxrBaan
import com.milanix.networklib.bean.CxwsUpItem
import com.milanix.networklib.bean.CxwsInfo
import com.milanix.networklib.bean.Cxws
import com.milanix.networklib.bean.TaskCheckWorkHandLimitBean
import com.milanix.networklib.bean.TaskDetailContackBean
import com.milanix.networklib.bean.TaskDetailStageInfoBean
import com.milanix.networklib.bean.JiaoGao1
import com.milanix.networklib.bean.jiaogao
import com.norreza.epwk_lib.model.IndusData
import com.milanix.networklib.client.RxSchedulers
import com.milanix.networklib.client.exception.ApiError
import com.milanix.networklib.service.ServiceProvider
import com.milanix.networklib.http.RetrofitApi
import com.milanix.networklib.helper.exception.ApiException
import com.milanix.networklib.helper.RxHelper

/**
 * The class has no fields of its own: apiClient and compositeDisposable are not declared here and
 * come from BaseRepository, so every subscription an instance makes is held in that inherited
 * state.
 */
class TaskRepository : BaseRepository() {

    /**
     * Calls clearWaitContact with no arguments and passes the BaseBean<Void> to onSuccess as
     * received.
     */
    fun submitVoidRequest(
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiError) -> Unit
    ) {

        // The error lambda casts the throwable to ApiError, so this chain is expected to fail only
        // with ApiError; the next four methods repeat the same cast.
        val subscription = ServiceProvider.getService().clearWaitContact()
            .compose(RxSchedulers.io())
            .compose(RxSchedulers.main())
            .subscribe({ coupons -> onSuccess(coupons) }, { throwable -> onError(throwable as ApiError) })

        // The subscription goes into apiClient, not into compositeDisposable like the RetrofitApi
        // methods below, so the two groups of calls are held in separate inherited containers.
        apiClient.add(subscription)
    }

    fun submitIntegerRequest(
        onSuccess: (BaseBean<Int>) -> Unit,
        onError: (ApiError) -> Unit
    ) {

        // Calls getMessageCount with no arguments; the count arrives as BaseBean<Int> and is
        // passed on without being read here.
        val subscription = ServiceProvider.getService().getMessageCount()
            .compose(RxSchedulers.io())
            .compose(RxSchedulers.main())
            .subscribe({ coupons -> onSuccess(coupons) }, { throwable -> onError(throwable as ApiError) })

        apiClient.add(subscription)
    }

    fun checkWorkHandLimit(
        task_id: String,
        onSuccess: (BaseBean<TaskCheckWorkHandLimitBean>) -> Unit,
        onError: (ApiError) -> Unit
    ) {

        // task_id is forwarded without any check, so an empty id reaches getWorkHandLimit as it
        // is.
        val subscription = ServiceProvider.getService().getWorkHandLimit(task_id)
            .compose(RxSchedulers.io())
            .compose(RxSchedulers.main())
            .subscribe({ coupons -> onSuccess(coupons) }, { throwable -> onError(throwable as ApiError) })

        apiClient.add(subscription)
    }

	fun fetchTaskContact(
		task_id: String,
		onSuccess: (BaseBean<TaskDetailContackBean>) -> Unit,
		onError: (ApiError) -> Unit
	) {

		// This is the same chain as checkWorkHandLimit, but it calls getTaskContact and delivers
		// TaskDetailContackBean.
		val subscription = ServiceProvider.getService().getTaskContact(task_id)
			.compose(RxSchedulers.io())
			.compose(RxSchedulers.main())
			.subscribe({ coupons -> onSuccess(coupons) }, { throwable -> onError(throwable as ApiError)})

		apiClient.add(subscription)
	}

    fun fetchTaskStageInfo(
        task_id: String,
        onSuccess: (BaseBean<TaskDetailStageInfoBean>) -> Unit,
        onError: (ApiError) -> Unit
    ) {

        // This is the same chain again, calling getTaskStageInfo for task_id and delivering
        // TaskDetailStageInfoBean.
        val subscription = ServiceProvider.getService().getTaskStageInfo(task_id)
            .compose(RxSchedulers.io())
            .compose(RxSchedulers.main())
            .subscribe({ coupons -> onSuccess(coupons) }, { throwable -> onError(throwable as ApiError)})

        apiClient.add(subscription)
    }

    // the task classification and the work / quote form: its initial data (handleRender) and handing it in (handle)

    fun rwClassify(
        onSuccess: (BaseBean<List<IndusData>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // handleResult is composed before rxSchedulerHelper, so it sees the response before the
        // scheduler transformer is applied; a failure from either step reaches onError cast to
        // ApiException.
        compositeDisposable.add(RetrofitApi.getInstance().rwClassify().compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<List<IndusData>>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun handleRender(
        task_id: String,
        work_id: String,
        onSuccess: (BaseBean<jiaogao>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Both ids are forwarded in the order task_id, work_id; the result type jiaogao is not the
        // JiaoGao1 that handle delivers.
        compositeDisposable.add(RetrofitApi.getInstance().handleRender(task_id, work_id).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<jiaogao>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun handle(
        task_id: String,
        work_id: String,
        work_desc: String,
        quote: String,
        quote_range: String,
        cycle: String,
        province: String,
        city: String,
        area: String,
        payitem: String,
        file_ids: String,
        bename: String,
        code: String,
        uuid: String,
        onSuccess: (BaseBean<JiaoGao1>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // All fourteen values are Strings forwarded by position, so a swapped pair still compiles
        // and is sent under the wrong field; the order must match RetrofitApi.handle's parameter
        // list. Values are sent as given, with no trimming or empty checks.
        compositeDisposable.add(RetrofitApi.getInstance().handle(task_id, work_id, work_desc, quote, quote_range, cycle,
            province, city, area, payitem, file_ids, bename, code, uuid).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<JiaoGao1>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    // the integrity guard, tool detail and part-payment / unfreeze calls (RetrofitApi, errors as ApiException)

    fun integrityConfig(
        onSuccess: (BaseBean<Cxws>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().integrityConfig().compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Cxws>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun buyIntegrity(
        type: String,
        carry_out_level: String,
        aftermarket_level: String,
        original_level: String,
        onSuccess: (BaseBean<OrderBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The four strings go by position in the order type, carry_out_level, aftermarket_level,
        // original_level, and the response is delivered as an OrderBean.
        compositeDisposable.add(RetrofitApi.getInstance().buyIntegrity(type, carry_out_level, aftermarket_level, original_level).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<OrderBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun userIntegrityRender(
        onSuccess: (BaseBean<CxwsInfo>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().userIntegrityRender().compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<CxwsInfo>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun applyRefund(
        id: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The type argument is the nullable Void?, so the bean carries no usable payload and a
        // call to onSuccess only signals that the chain completed.
        compositeDisposable.add(RetrofitApi.getInstance().applyRefund(id).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun upgradeRender(
        type: String,
        is_repair: String,
        onSuccess: (BaseBean<ArrayList<CxwsUpItem>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // type and is_repair are forwarded in that order; the items arrive as an ArrayList, not a
        // read-only List, so receivers can modify them.
        compositeDisposable.add(RetrofitApi.getInstance().upgradeRender(type, is_repair).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ArrayList<CxwsUpItem>>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun partPayRender(
        task_id: String,
        onSuccess: (BaseBean<FqxrBaan>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().partPayRender(task_id).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<FqxrBaan>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun tendEnding(
        task_id: String,
        reason: String,
        part_pay_type: String,
        status: String,
        work_id: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The five strings go by position: task_id, reason, part_pay_type, status, work_id. Here
        // work_id comes last, whereas in handleRender and handle it directly follows task_id.
        compositeDisposable.add(RetrofitApi.getInstance().tendEnding(task_id, reason, part_pay_type, status, work_id).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * The method shares its name with the imported ToolInfo class. In BaseBean<ToolInfo> the name
     * resolves to the type, and the endpoint called is the lowercase toolInfo.
     */
    fun ToolInfo(
        id: String,
        onSuccess: (BaseBean<ToolInfo>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().toolInfo(id).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ToolInfo>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun noLoginToolInfo(
        id: String,
        onSuccess: (BaseBean<ToolInfo>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // This is identical to ToolInfo except for the endpoint, noLoginToolInfo, so both deliver
        // the same ToolInfo type for an id.
        compositeDisposable.add(RetrofitApi.getInstance().noLoginToolInfo(id).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ToolInfo>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun gftjBuy(
        id: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Only id is sent, and the Void? body means a successful call carries no payload.
        compositeDisposable.add(RetrofitApi.getInstance().gftjBuy(id).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun applyUnfreezeRender(
        task_id: String,
        onSuccess: (BaseBean<SqdjBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Fetches SqdjBean for task_id; applyUnfreeze below sends the same task_id together with
        // part_end_ids.
        compositeDisposable.add(RetrofitApi.getInstance().applyUnfreezeRender(task_id).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<SqdjBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun agreeUnfreezeRender(
        task_id: String,
        onSuccess: (BaseBean<QrdjBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // This has the same shape as applyUnfreezeRender but calls agreeUnfreezeRender and
        // delivers QrdjBean.
        compositeDisposable.add(RetrofitApi.getInstance().agreeUnfreezeRender(task_id).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<QrdjBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun applyUnfreeze(
        task_id: String,
        part_end_ids: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // part_end_ids travels as one String, so several ids must already be joined by the caller
        // in whatever form the service accepts.
        compositeDisposable.add(RetrofitApi.getInstance().applyUnfreeze(task_id, part_end_ids).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun unfreeze(
        task_id: String,
        code: String,
        part_end_ids: String,
        agree: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Forwards task_id, code, part_end_ids and agree in that order; agree is a String, so it
        // is sent exactly as the caller formats it.
        compositeDisposable.add(RetrofitApi.getInstance().unfreeze(task_id, code, part_end_ids, agree).compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }
}
