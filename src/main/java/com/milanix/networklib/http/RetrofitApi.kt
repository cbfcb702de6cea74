/*
 * Lazily builds and caches the main Api through RetrofitCreateHelper, behind a double-checked
 * lock, choosing its base URL on the first call only; later changes to HOST have no effect.
 */
package com.milanix.networklib.http

import android.text.TextUtils

import com.norreza.epwk_lib.cache.SplashManager
import com.norreza.epwk_lib.myapplication.BaseApplication
import com.milanix.networklib.helper.RetrofitCreateHelper

object RetrofitApi {

    private lateinit var api: Api
    var HOST: String? = null

    /**
     * 懒加载并缓存 Api 实例，HOST 为空时按调试环境名选取地址
     */
    fun getInstance(): Api {
        if (!::api.isInitialized) {
            synchronized(RetrofitApi::class.java) {
                if (!::api.isInitialized) {
                    if (TextUtils.isEmpty(HOST)) {
                        var index = 0
                        // Each environment name equal to the saved debug name sets HOST from
                        // baseUrl at the same index, with the weike.server property taking
                        // precedence. The loop never stops early, so for a repeated name such as
                        // ai环境 the last match, index 9, wins. With no match, HOST is left as it
                        // was.
                        for (url in UrlMaker.environmentName) {
                            if (SplashManager.getInstance(BaseApplication.getContext()).loadDebug()
                                    .equals(url)
                            )
                                HOST = System.getProperty("weike.server", UrlMaker.baseUrl[index])
                            index += 1
                        }
                    }
                    api = RetrofitCreateHelper.createApi(Api::class.java, HOST)
                }
            }
        }
        return api
    }
}
