/*
 * Lazily builds one Api1 through RetrofitCreate1Helper and caches it behind a double-checked lock
 * on the class. HOST is read only on the first call, so it must be set before then; an empty HOST
 * is replaced by the weike.server system property or the default host.
 */
package com.milanix.networklib.http

import android.text.TextUtils
import android.util.Log

import com.milanix.networklib.helper.RetrofitCreate1Helper

object Retrofit1Api {
    private var api: com.milanix.networklib.http.Api1? = null
    var HOST: String? = ""

    /**
     * 懒加载并缓存 Api1 实例，HOST 为空时使用默认地址
     */
    fun getInstance(): Api1 {
        if (api == null) {
            synchronized(Retrofit1Api::class.java) {
                if (api == null) {
                    if (TextUtils.isEmpty(HOST)) {
                        HOST =  System.getProperty("weike.server", "https://im-api.com-env.example")
                        Log.i("mylog","host:im-api");
                    }
                    api =
                        RetrofitCreate1Helper.createApi(Api1::class.java, HOST)
                }
            }
        }
        return api!!
    }
}
