package com.milanix.networklib.http

import com.milanix.networklib.bean.*
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 悟空IM 服务端接口，Retrofit1Api 创建；RetrofitCreate1Helper 的拦截器为表单与 multipart 的文本字段签名
 */
interface Api1 {

    @POST("user/ip")
    @FormUrlEncoded
    fun getWukongIP(
        @Field("uuid") uuid: String
    ): Observable<BaseBean<wukongIp>>

    @POST("user/login")
    @FormUrlEncoded
    fun wukongLogin(
        @Field("device_flag") device_flag: String,
        @Field("device_level") device_level: String,
        @Field("uuid") uuid: String,
        @Field("wukong_login") wukongLogin: String
    ): Observable<BaseBean<ImLoginBean>>

    @POST("conversation/sync")
    @FormUrlEncoded
    fun conversation(
        @Field("version") version: String,
        @Field("last_msg_seqs") last_msg_seqs: String,
        @Field("msg_count") msg_count: String,
        @Field("uuid") uuid: String
    ): Observable<BaseBean<List<ImListBean>>>

    @POST("channel/messages")
    @FormUrlEncoded
    fun channel(
        @Field("channel_id") channel_id: String,
        @Field("start_message_seq") start_message_seq: String,
        @Field("end_message_seq") end_message_seq: String,
        @Field("limit") limit: String,
        @Field("pull_mode") pull_mode: String,
        @Field("uuid") uuid: String
    ): Observable<BaseBean<ImListBean>>

    @POST("user/chatinfos")
    @FormUrlEncoded
    fun chatinfos(
        @Field("uuids") uuids: String
    ): Observable<BaseBean<MutableMap<String, chatInfoItem>>>

    @POST("user/onlinestatus")
    @FormUrlEncoded
    fun onlinestatus(
        @Field("uuids") uuids: String
    ): Observable<BaseBean<List<OnlineStatusBean>>>

    @POST("channel/messagesync")
    @FormUrlEncoded
    fun channelMessagesync(
        @Field("channel_id") channel_id: String,
        @Field("start_message_seq") start_message_seq: String,
        @Field("end_message_seq") end_message_seq: String,
        @Field("limit") limit: String,
        @Field("pull_mode") pull_mode: String,
        @Field("uuid") uuid: String,
        @Field("type") type: String
    ): Observable<BaseBean<ChannelListBean>>

    @Multipart
    @POST("file/upload")
    fun uploadFile(
        @Part("obj_type") objType: RequestBody,
        @Part file: MultipartBody.Part,
        @Query("uuid") uuid: String
    ): Observable<BaseBean<FileBean1>>

    @POST("conversation/setUnread")
    @FormUrlEncoded
    fun setUnread(
        @Field("channel_id") channel_id: String,
        @Field("uuid") uuid: String
    ): Observable<BaseBean<List<Unit>>>

    @POST("message/check")
    @FormUrlEncoded
    fun checkMsg(
        @Field("content") content: String,
        @Field("from_uid") from_uid: String,
        @Field("to_uid") to_uid: String
    ): Observable<BaseBean1<List<Unit>>>
}
