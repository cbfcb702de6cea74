package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.BaseBean1
import com.milanix.networklib.bean.ChannelListBean
import com.milanix.networklib.bean.FileBean1
import com.milanix.networklib.bean.ImListBean
import com.milanix.networklib.bean.ImLoginBean
import com.milanix.networklib.bean.OnlineStatusBean
import com.milanix.networklib.bean.chatInfoItem
import com.milanix.networklib.bean.wukongIp
import com.milanix.networklib.helper.RxHelper.handleResult
import com.milanix.networklib.helper.RxHelper.rxSchedulerHelper
import com.milanix.networklib.helper.exception.ApiException
import com.milanix.networklib.http.Retrofit1Api
import okhttp3.MultipartBody
import okhttp3.RequestBody

class WukongImRepository : BaseRepository() {

    fun wukongIp(uuid: String, onSuccess: (BaseBean<wukongIp>) -> Unit,
                 onError: (ApiException) -> Unit) {
        compositeDisposable.add(
            Retrofit1Api.getInstance().getWukongIP(uuid)
                .compose(handleResult()).compose(rxSchedulerHelper())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    fun wukongLogin(
        device_flag: String, device_level: String,
        uuid: String, wukongLogin: String, onSuccess: (BaseBean<ImLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            Retrofit1Api.getInstance().wukongLogin(device_flag, device_level, uuid, wukongLogin)
                .compose(handleResult()).compose(rxSchedulerHelper())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    fun conversation(
        version: String,
        last_msg_seqs: String, msg_count: String, uuid: String,
        onSuccess: (BaseBean<List<ImListBean>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            Retrofit1Api.getInstance()
                .conversation(
                    version,
                    last_msg_seqs,
                    msg_count,
                    uuid
                )
                .compose(handleResult())
                .compose(rxSchedulerHelper())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    fun channel(
        channel_id: String,
        start_message_seq: String, end_message_seq: String, limit: String,
        pull_mode: String, uuid: String,
        onSuccess: (BaseBean<ImListBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            Retrofit1Api.getInstance()
                .channel(
                    channel_id,
                    start_message_seq, end_message_seq, limit, pull_mode, uuid
                )
                .compose(handleResult())
                .compose(rxSchedulerHelper())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    fun chatinfos(uuids: String,
                  onSuccess: (BaseBean<MutableMap<String, chatInfoItem>>) -> Unit,
                  onError: (ApiException) -> Unit) {
        compositeDisposable.add(
            Retrofit1Api.getInstance()
                .chatinfos(uuids)
                .compose(handleResult())
                .compose(rxSchedulerHelper())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    fun onlinestatus(uuids: String,
                     onSuccess: (BaseBean<List<OnlineStatusBean>>) -> Unit,
                     onError: (ApiException) -> Unit) {
        compositeDisposable.add(
            Retrofit1Api.getInstance()
                .onlinestatus(uuids)
                .compose(handleResult())
                .compose(rxSchedulerHelper())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    fun channelMessagesync(
        channel_id: String,
        start_message_seq: String, end_message_seq: String, limit: String,
        pull_mode: String, uuid: String,
        onSuccess: (BaseBean<ChannelListBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            Retrofit1Api.getInstance()
                .channelMessagesync(
                    channel_id,
                    start_message_seq, end_message_seq, limit, pull_mode, uuid,
                    "1"
                )
                .compose(handleResult())
                .compose(rxSchedulerHelper())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    fun uploadFile(
        fileType: RequestBody, objType: RequestBody,
        file: MultipartBody.Part, uuid: String,
        onSuccess: (BaseBean<FileBean1>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            Retrofit1Api.getInstance()
            .uploadFile(
                objType, file, uuid)
                .compose(
            rxSchedulerHelper())
                .compose(handleResult())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    fun setUnread(channel_id: String,
                     uuid: String,
                     onSuccess: (BaseBean<List<Unit>>) -> Unit,
                     onError: (ApiException) -> Unit) {
        compositeDisposable.add(
            Retrofit1Api.getInstance()
                .setUnread(channel_id,uuid)
                .compose(handleResult())
                .compose(rxSchedulerHelper())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    fun checkMsg(content: String,
                 from_uid: String,
                 to_uid: String,
                 onSuccess: (BaseBean1<List<Unit>>) -> Unit,
                 onError: (ApiException) -> Unit) {
        compositeDisposable.add(
            Retrofit1Api.getInstance()
                .checkMsg(content,from_uid,to_uid)
                .compose(handleResult())
                .compose(rxSchedulerHelper())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }
}
