package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.TaskCheckWorkHandLimitBean
import com.milanix.networklib.bean.TaskDetailContackBean
import com.milanix.networklib.bean.TaskDetailStageInfoBean
import com.milanix.networklib.client.RxSchedulers
import com.milanix.networklib.client.exception.ApiError
import com.milanix.networklib.service.ServiceProvider

class TaskRepository : BaseRepository() {

    fun submitVoidRequest(
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiError) -> Unit
    ) {

        // The chained calls run the request on the io scheduler and deliver results on main, so
        // onSuccess and onError may touch UI state.
        val subscription = ServiceProvider.getService().clearWaitContact()
            .compose(RxSchedulers.io())
            .compose(RxSchedulers.main())
            .subscribe({ coupons -> onSuccess(coupons) }, { throwable -> onError(throwable as ApiError) })

        // Handing the subscription to apiClient keeps it with the client instead of dropping it
        // here.
        apiClient.add(subscription)
    }

    fun submitIntegerRequest(
        onSuccess: (BaseBean<Int>) -> Unit,
        onError: (ApiError) -> Unit
    ) {

        val subscription = ServiceProvider.getService().getMessageCount()
            .compose(RxSchedulers.io())
            .compose(RxSchedulers.main())
            .subscribe({ coupons -> onSuccess(coupons) }, { throwable -> onError(throwable as ApiError) })

        apiClient.add(subscription)
    }

    /**
     * Same io-then-main pattern as above, keyed by task_id; the caller gets the raw BaseBean and
     * must check its status itself.
     */
    fun checkWorkHandLimit(
        task_id: String,
        onSuccess: (BaseBean<TaskCheckWorkHandLimitBean>) -> Unit,
        onError: (ApiError) -> Unit
    ) {

        val subscription = ServiceProvider.getService().getWorkHandLimit(task_id)
            .compose(RxSchedulers.io())
            .compose(RxSchedulers.main())
            .subscribe({ coupons -> onSuccess(coupons) }, { throwable -> onError(throwable as ApiError) })

        apiClient.add(subscription)
    }

	/**
	 * Results arrive on the main thread, and every error is expected to be an ApiError.
	 */
	fun fetchTaskContact(
		task_id: String,
		onSuccess: (BaseBean<TaskDetailContackBean>) -> Unit,
		onError: (ApiError) -> Unit
	) {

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

        val subscription = ServiceProvider.getService().getTaskStageInfo(task_id)
            .compose(RxSchedulers.io())
            .compose(RxSchedulers.main())
            .subscribe({ coupons -> onSuccess(coupons) }, { throwable -> onError(throwable as ApiError)})

        apiClient.add(subscription)
    }
}
