/*
 * Wraps the account calls of ServiceProvider.getService(): password, phone-code, phone-token,
 * oauth and third-party login, password reset, mobile binding and fetching the login config. Every
 * method has the same shape: it builds the service call, composes SchedulerUtils.io() and then
 * SchedulerUtils.mainThread(), subscribes with the caller's success and error callbacks, and adds
 * the resulting Disposable to the inherited apiClient. Keeping every request in apiClient ties it
 * to BaseRepository.onDestroy, which disposes whatever is still pending. Results reach the caller
 * only through the callbacks; nothing is returned or cached here.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.LoginConfigBean
import com.milanix.networklib.bean.UserLoginBean
import com.milanix.networklib.helper.SchedulerUtils
import com.milanix.networklib.helper.exception.ApiException
import com.milanix.networklib.service.ServiceProvider

/**
 * 登录及账号相关的仓库。
 */
class AccountRepository : BaseRepository() {

    /**
     * Sends username, password, code and uuid together in one login call. The success callback
     * receives the whole BaseBean, so checking its contents is left to the caller.
     */
    fun loginWithPassword(
        username: String,
        password: String,
        code: String,
        uuid: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The request must be added to apiClient so that onDestroy can dispose it. A subscription
        // kept outside apiClient could still call onSuccess or onError after the owner is
        // destroyed.
        apiClient.add(
            ServiceProvider.getService().login(username, password, code, uuid)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Passes op through unchanged to unbindOrBindOauth, so the operation performed depends on op
     * and the service, not on this method's name.
     */
    fun loginWithThirdParty(
        type: String,
        op: String,
        json_info: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        apiClient.add(
            ServiceProvider.getService().unbindOrBindOauth(type, op, json_info)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    fun loginWithPhoneCode(
        phone: String,
        vcode: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        apiClient.add(
            ServiceProvider.getService().userVcodeLogin(phone, vcode)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Unlike the login methods, this succeeds with BaseBean<Void>, so the callback carries no
     * typed data.
     */
    fun resetPassword(
        mobile: String,
        code: String,
        password: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        apiClient.add(
            ServiceProvider.getService().checkCodeUpdatePassword(mobile, code, password)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    fun loginWithOauth(
        type: String,
        json_info: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        apiClient.add(
            ServiceProvider.getService().appLogin(type, json_info)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Returns BaseBean<Void>, like resetPassword, so success means only that the call completed
     * without error.
     */
    fun bindMobile(
        mobile: String,
        code: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        apiClient.add(
            ServiceProvider.getService().authMobile(mobile, code)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * All three arguments are Strings passed positionally to appQuickLogin. Swapping phoneToken
     * and phoneOpToken would compile but send the wrong values.
     */
    fun loginWithPhoneToken(
        phoneToken: String,
        phoneOpToken: String,
        phoneOperator: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        apiClient.add(
            ServiceProvider.getService().appQuickLogin(phoneToken, phoneOpToken, phoneOperator)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Has the same inputs as loginWithPhoneCode plus oauth_token, but calls oauthBindUser instead
     * of userVcodeLogin.
     */
    fun loginWithPhoneOauth(
        phone: String,
        vcode: String,
        oauth_token: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        apiClient.add(
            ServiceProvider.getService().oauthBindUser(phone, vcode, oauth_token)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Takes no input. The fully qualified LoginConfigBean here is the same type that is imported
     * above.
     */
    fun fetchLoginConfig(
        onSuccess: (BaseBean<com.milanix.networklib.bean.LoginConfigBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        apiClient.add(
            ServiceProvider.getService().getLoginConfig()
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }
}
