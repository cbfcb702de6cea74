/*
 * Wraps general network calls (server time, SMS and graphic captcha codes, file upload and terms
 * text), and every method builds them the same way. It gets the service from ServiceProvider,
 * composes the two RxSchedulers transformers, subscribes with the caller's success and error
 * lambdas and registers the subscription with the inherited apiClient. No method returns a value,
 * so results reach the caller only through the callbacks. Most methods cast the error Throwable to
 * ApiError, while getVerifyCode converts it with ApiException.from. loadCaptcha sends a uuid as
 * its cookie, and checkVerifyCode and getVerifyCode send a uuid alongside the typed graphics code.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaptchaShowBean
import com.milanix.networklib.bean.FileBean
import com.milanix.networklib.bean.RulesBean
import com.milanix.networklib.bean.TimeStampBean
import com.milanix.networklib.bean.VerifyCodeBean
import com.milanix.networklib.client.RxSchedulers
import com.milanix.networklib.client.exception.ApiError
import com.milanix.networklib.helper.exception.ApiException
import com.milanix.networklib.service.ServiceProvider
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CommonRepository : BaseRepository() {

    companion object {

    }

    fun loadTimeStamp(
        onSuccess: (BaseBean<TimeStampBean>) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        val observable = ServiceProvider.getService()
            .getServerTime()
            .compose(RxSchedulers.io())
            .compose(RxSchedulers.mainThread())

        // Adding the subscription to apiClient leaves it held by the base repository. The error
        // lambda casts to ApiError, so a Throwable of any other type throws ClassCastException
        // instead of reaching onError.
        observable.apply { apiClient.add(observable.subscribe({ onSuccess(it) }, { onError(it as ApiError) })) }
    }

    /**
     * 发送验证码
     */
    fun sendVerifyCode(
        codeType: String,
        phone: String,
        onSuccess: (BaseBean<VerifyCodeBean>) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // Unlike loadTimeStamp, mainThread() is composed before io() here. The phone number is
        // sent as the account argument.
        val observable = ServiceProvider.getService()
            .getSendVeriCode(authType = codeType, account = phone) // 获取验证码
            .compose(RxSchedulers.mainThread())
            .compose(RxSchedulers.io())
        observable.apply {
            apiClient.add(
                observable.subscribe({
                    onSuccess(it)
                }, { onError(it as ApiError) })
            )
        }
    }

    fun uploadFile(
        fileType: RequestBody,
        objType: RequestBody,
        file: MultipartBody.Part,
        onSuccess: (BaseBean<FileBean>) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        val observable = ServiceProvider.getService()
            .uploadFile(fileType, objType, file)
            .compose(RxSchedulers.io())
            .compose(RxSchedulers.mainThread())

        observable.apply {
            apiClient.add(
                observable.subscribe(
                    { onSuccess(it) }, { onError(it as ApiError) }
                )
            )
        }
    }

    /**
     * 加载条款
     */
    fun loadRules(type: String,
                  onSuccess: (BaseBean<RulesBean>) -> Unit,
                  onError: (ApiError) -> Unit) {
        // apply subscribes straight away and yields the same composed stream, so the subscription
        // is already registered with apiClient when the method returns.
        val observable = ServiceProvider.getService().getRules(type)
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread())
            .apply {
                apiClient.add(
                    this.subscribe({ onSuccess(it) }, { onError(it as ApiError) })
                )
            }
    }

    /**
     * 发送验证码
     */
    fun checkVerifyCode(
        codeType: String,
        phone: String,
        graphics_code: String,
        uuid: String,
        onSuccess: (BaseBean<VerifyCodeBean>) -> Unit,
        onError: (ApiError) -> Unit) {
        // Sends the phone as mobile together with the typed graphics code and its uuid. This is
        // the same service call getVerifyCode makes, differing only in how errors are delivered.
        val observable = ServiceProvider.getService().sendVerifyCode(authType = codeType, mobile = phone, graphicsCode = graphics_code, uuid = uuid)
            .compose(RxSchedulers.mainThread())
            .compose(RxSchedulers.io())
            .apply {
                apiClient.add(
                    this.subscribe({ onSuccess(it) }, { onError(it as ApiError) })
                )
            }
    }

    /**
     * 获取图形验证码
     */
    fun loadCaptcha(channel: String, uuid: String,
                    onSuccess: (BaseBean<CaptchaShowBean>) -> Unit,
                    onError: (ApiError) -> Unit) {
        // The uuid goes out as the cookie argument of captchaShow rather than as a separately
        // named field.
        val observable = ServiceProvider.getService().captchaShow(channel = channel, cookie = uuid)
            .compose(RxSchedulers.mainThread())
            .compose(RxSchedulers.io())

        observable.apply {
            apiClient.add(
                observable.subscribe({
                    onSuccess(it)
                }, { onError(it as ApiError) })
            )
        }
    }

    /**
     * 发送短信验证码（type 为验证码用途；tokenId、code 为图形验证码的 uuid 与输入）
     */
    fun getVerifyCode(
        type: String,
        phone: String,
        tokenId: String,
        code: String,
        success: (BaseBean<VerifyCodeBean>) -> Unit,
        error: (ApiException) -> Unit
    ) {
        val observable = ServiceProvider.getService()
            .sendVerifyCode(authType = type, mobile = phone, graphicsCode = code, uuid = tokenId)
            .compose(RxSchedulers.mainThread())
            .compose(RxSchedulers.io())
        observable.apply {
            // Errors are not cast here: the raw Throwable is handed to ApiException.from, so this
            // path has no cast to ApiError.
            apiClient.add(observable.subscribe({ success(it) }, { error(ApiException.from(it)) }))
        }
    }
}
