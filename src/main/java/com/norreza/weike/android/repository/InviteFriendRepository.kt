/*
 * Requests the invitation poster through ServiceProvider and hands the BaseBean result or an
 * ApiError to the caller's callbacks. The subscription is kept in the inherited apiClient.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.InvitationPosterInfo
import com.milanix.networklib.client.RxSchedulers
import com.milanix.networklib.client.exception.ApiError
import com.milanix.networklib.service.ServiceProvider

class InviteFriendRepository : BaseRepository() {
    fun loadInvitationPoster(onSuccess: (BaseBean<InvitationPosterInfo>) -> Unit, onError: (ApiError) -> Unit) {
        val observable = ServiceProvider.getService().getInvitationPoster()
            .compose(RxSchedulers.mainThread())
            .compose(RxSchedulers.io())

        observable.apply {
            // The error is cast to ApiError, so only that error type reaches onError.
            apiClient.add(
                observable.subscribe({
                    onSuccess(it)
                }, { onError(it as ApiError) })
            )
        }
    }
}
