/*
 * Declares the server endpoints as a Retrofit interface, which ServiceProvider turns into a live
 * proxy through ApiClient. Every call is a POST to a relative ?do= path. Because that path has
 * only a query part, it keeps the base URL's path and sets just the query. ApiClient then encodes
 * everything after ?do= and adds the signing headers before sending. Each method returns an
 * RxJava3 Observable<BaseBean<T>> that sends nothing until subscribed. Methods with @Field
 * parameters are form-encoded and signed over their fields. Methods without parameters omit
 * @FormUrlEncoded, because Retrofit rejects form encoding with no fields.
 */
package com.milanix.networklib.service

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaptchaShowBean
import com.milanix.networklib.bean.CaseInfoBean
import com.milanix.networklib.bean.DecorationBean
import com.milanix.networklib.bean.FileBean
import com.milanix.networklib.bean.InvitationPosterInfo
import com.milanix.networklib.bean.LoginConfigBean
import com.milanix.networklib.bean.RecommendCase
import com.milanix.networklib.bean.RecommendService
import com.milanix.networklib.bean.RulesBean
import com.milanix.networklib.bean.ServiceCommentBean
import com.milanix.networklib.bean.ServiceInfoBean
import com.milanix.networklib.bean.ShopEvaluationBean
import com.milanix.networklib.bean.ShopEvaluationDataBean
import com.milanix.networklib.bean.ShopFileBean
import com.milanix.networklib.bean.ShopInfoBean
import com.milanix.networklib.bean.ShopIntroductionBean
import com.milanix.networklib.bean.TaskCheckWorkHandLimitBean
import com.milanix.networklib.bean.TaskDetailContackBean
import com.milanix.networklib.bean.TaskDetailStageInfoBean
import com.milanix.networklib.bean.TimeStampBean
import com.milanix.networklib.bean.UserLoginBean
import com.milanix.networklib.bean.VerifyCodeBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * api服务
 */
interface ApiService {

    @POST("?do=/epwk/v1/shop/mdetail/")
    @FormUrlEncoded
    fun getShopInfo(@Field("shop_id") shopId: String): Observable<BaseBean<ShopInfoBean>>


    @POST("?do=/epwk/v1/shop/getApSlide")
    @FormUrlEncoded
    fun getApSlide(@Field("shop_id") shopId: String): Observable<BaseBean<DecorationBean>>

    /**
     * page and page_size go out as strings exactly as passed. type and service_id are always sent,
     * even as empty strings.
     */
    @POST("?do=/epwk/v1/shop/getMarkList")
    @FormUrlEncoded
    fun getMarkList(
        @Field("shop_id") shopId: String,
        @Field("page") cur: String,
        @Field("page_size") pageSize: String,
        @Field("type") type: String,
        @Field("service_id") serviceId: String
    ): Observable<BaseBean<ShopEvaluationBean>>


    /**
     * Each list element becomes its own s_pic[], s_id[] or s_type[] field, in list order; an empty
     * list sends no field for that key.
     */
    @POST("?do=/epwk/v1/shop/saveApSlide")
    @FormUrlEncoded
    fun saveApSlide(
        @Field("shop_id") shopId: String,
        @Field("s_pic[]") images: List<String>,
        @Field("s_id[]") ids: List<String>,
        @Field("s_type[]") types: List<String>
    ): Observable<BaseBean<DecorationBean>>

    /**
     * Multipart upload: the two RequestBody parts take their names from the annotations. The
     * MultipartBody.Part has no annotation name because it carries its own name and file name.
     * ApiClient signs this request through its MultipartBody branch.
     */
    @Multipart
    @POST("?do=/epwk/v1/upload/do")
    fun uploadFile(
        @Part("file_type") fileType: RequestBody,
        @Part("obj_type") objType: RequestBody,
        @Part file: MultipartBody.Part
    ): Observable<BaseBean<FileBean>>

    //获取最新的消息通知总数
    @POST("?do=/epwk/v1/task/match/msgNum")
    fun getMessageCount(): Observable<BaseBean<@kotlin.jvm.JvmSuppressWildcards Int>>

    //清除待联系列表
    @POST("?do=/epwk/v1/task/match/clearWaitContact")
    fun clearWaitContact(): Observable<BaseBean<@kotlin.jvm.JvmSuppressWildcards Void>>

    //获取任务联系人列表
    @POST("?do=/epwk/v1/task/detail/contact")
    @FormUrlEncoded
    fun getTaskContact(@Field("task_id") taskId: String): Observable<BaseBean<TaskDetailContackBean>>


    /**
     * Has no fields, so the empty body is signed through the headers only.
     */
    @POST("?do=/epwk/v1/index/time/")
    fun getServerTime(): Observable<BaseBean<TimeStampBean>>

    @POST("?do=/epwk/v1/shop/appServiceDetail")
    @FormUrlEncoded
    fun getAppServiceDetail(
        @Field("shop_id") shopId: String,
        @Field("service_id") serviceId: String
    ): Observable<BaseBean<ServiceInfoBean>>

    /**
     * The cookie argument is sent as uuid and type as base64. Kotlin callers that omit type send
     * "1", while Java callers must pass every argument.
     */
    @POST("?do=/epwk/v1/captcha/show/")
    @FormUrlEncoded
    fun captchaShow(
        @Field("channel") channel: String,
        @Field("uuid") cookie: String,
        @Field("base64") type: String = "1"
    ): Observable<BaseBean<CaptchaShowBean>>

    /**
     * from defaults to akeymobile for Kotlin callers, the same default userVcodeLogin uses.
     */
    @POST("?do=/epwk/v1/user/appwapbindusr")
    @FormUrlEncoded
    fun oauthBindUser(
        @Field("mobile") mobile: String,
        @Field("vcode") vcode: String,
        @Field("oauth_token") oauthToken: String,
        @Field("from") from: String = "akeymobile"
    ): Observable<BaseBean<UserLoginBean>>

    /**
     * 规则
     */
    @POST("?do=/epwk/v1/article/rules")
    @FormUrlEncoded
    fun getRules(@Field("seo_catname") seoCatname: String): Observable<BaseBean<RulesBean>>


    /**
     * Both ids are required strings and are sent even when empty.
     */
    @POST("?do=/epwk/v1/shop/appcasedetail")
    @FormUrlEncoded
    fun getAppCaseDetail(
        @Field("shop_id") shopId: String,
        @Field("case_id") caseId: String
    ): Observable<BaseBean<CaseInfoBean>>

    /**
     * Declared with Void as the data type, so callers receive no payload object.
     */
    @POST("?do=/epwk/v1/user/checkcodeupdatepwd")
    @FormUrlEncoded
    fun checkCodeUpdatePassword(
        @Field("mobile") mobile: String, @Field("code") code: String,
        @Field("pwd") pwd: String
    ): Observable<BaseBean<Void>>

    /**
     * Sends uuid under the same key that captchaShow and login use.
     */
    @POST("?do=/epwk/v1/sms/vcode")
    @FormUrlEncoded
    fun sendVerifyCode(
        @Field("auth_type") authType: String,
        @Field("mobile") mobile: String,
        @Field("graphics_code") graphicsCode: String,
        @Field("uuid") uuid: String
    ): Observable<BaseBean<VerifyCodeBean>>

    /**
     * No fields, so no form encoding; the body is empty and only the headers are signed.
     */
    @POST("?do=/epwk/v1/promoter/haibao")
    fun getInvitationPoster(): Observable<BaseBean<InvitationPosterInfo>>

    @POST("?do=/epwk/v1/shop/serviceMarkAssist")
    @FormUrlEncoded
    fun getServiceMarkAssist(
        @Field("shop_id") shopId: String,
        @Field("service_id") serviceId: String
    ): Observable<BaseBean<ServiceCommentBean>>

    /**
     * All three tokens are required and none has a default.
     */
    @POST("?do=/epwk/v1/user/appquicklogin")
    @FormUrlEncoded
    fun appQuickLogin(
        @Field("phoneToken") phoneToken: String, @Field("phoneOpToken") phoneOpToken: String,
        @Field("phoneOperator") phoneOperator: String
    ): Observable<BaseBean<UserLoginBean>>

    /**
     * Like getServerTime, this takes no arguments and is signed over the headers alone.
     */
    @POST("?do=/epwk/v1/user/loginconfig")
    fun getLoginConfig(): Observable<BaseBean<LoginConfigBean>>

    @POST("?do=/epwk/v1/shop/appArchives")
    @FormUrlEncoded
    fun getShopArchives(@Field("shop_id") shopId: String): Observable<BaseBean<ShopFileBean>>

    /**
     * json_info is sent as one form field holding the string exactly as the caller built it.
     */
    @POST("?do=/epwk/v1/oauth/applogin")
    @FormUrlEncoded
    fun appLogin(@Field("type") type: String, @Field("json_info") json: String): Observable<BaseBean<UserLoginBean>>

    @POST("?do=/epwk/v1/shop/caseList")
    @FormUrlEncoded
    fun getCaseList(
        @Field("shop_id") shopId: String,
        @Field("page") cur: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<RecommendCase>>

    /**
     * way defaults to "mobile" for Kotlin callers; authType and account have no defaults.
     */
    @POST("?do=/epwk/v1/sms/sendvericode")
    @FormUrlEncoded
    fun getSendVeriCode(
        @Field("auth_type") authType: String,
        @Field("account") account: String,
        @Field("way") way: String = "mobile"
    ): Observable<BaseBean<VerifyCodeBean>>

    @POST("?do=/epwk/v1/shop/getMarkStatistics")
    @FormUrlEncoded
    fun getMarkStatistics(
        @Field("shop_id") shopId: String
    ): Observable<BaseBean<ShopEvaluationDataBean>>

    /**
     * Pages the same way as getCaseList, with page and page_size passed as strings.
     */
    @POST("?do=/epwk/v1/shop/serviceList")
    @FormUrlEncoded
    fun getServiceList(
        @Field("shop_id") shopId: String,
        @Field("page") cur: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<RecommendService>>

    /**
     * 检验能力限制
     */
    @POST("?do=/epwk/v1/task/checkWorkHandLimit/")
    @FormUrlEncoded
    fun getWorkHandLimit(
        @Field("task_id") taskId: String
    ): Observable<BaseBean<TaskCheckWorkHandLimitBean>>

    /**
     * code and uuid are sent even when they are empty strings.
     */
    @POST("?do=/epwk/v1/user/login")
    @FormUrlEncoded
    fun login(
        @Field("username") userName: String,
        @Field("password") password: String,
        @Field("code") verifyCode: String,
        @Field("uuid") uuid: String
    ): Observable<BaseBean<UserLoginBean>>

    @POST("?do=/epwk/v1/shop/getApSlideNot")
    @FormUrlEncoded
    fun getApSlideNot(
        @Field("shop_id") shopId: String
    ): Observable<BaseBean<ShopIntroductionBean>>


    /**
     * from defaults to akeymobile for Kotlin callers.
     */
    @POST("?do=/epwk/v1/user/vcodeLogin")
    @FormUrlEncoded
    fun userVcodeLogin(
        @Field("mobile") mobile: String,
        @Field("vcode") vcode: String,
        @Field("from") from: String = "akeymobile"
    ): Observable<BaseBean<UserLoginBean>>

    /**
     * Shares the type and json_info keys with appLogin and adds op.
     */
    @POST("?do=/epwk/v1/oauth/unbindOrBind")
    @FormUrlEncoded
    fun unbindOrBindOauth(
        @Field("type") type: String,
        @Field("op") op: String,
        @Field("json_info") jsonInfo: String
    ): Observable<BaseBean<UserLoginBean>>

    @POST("?do=/epwk/v1/task/detail/stageInfo")
    @FormUrlEncoded
    fun getTaskStageInfo(
        @Field("task_id") taskId: String
    ): Observable<BaseBean<TaskDetailStageInfoBean>>

    /**
     * Returns Void data, like checkCodeUpdatePassword.
     */
    @POST("?do=/epwk/v1/user/authmobile")
    @FormUrlEncoded
    fun authMobile(
        @Field("mobile") mobile: String,
        @Field("code") code: String
    ): Observable<BaseBean<Void>>
}
