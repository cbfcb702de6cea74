/*
 * Lazily creates the single ApiService the app uses. Double-checked locking ensures concurrent
 * first calls build it only once. The base URL comes from setBaseUrl or from the saved environment
 * name. Once the service exists, a later setBaseUrl no longer affects it.
 */
package com.milanix.networklib.service

import android.text.TextUtils
import com.norreza.epwk_lib.cache.SplashManager
import com.norreza.epwk_lib.myapplication.BaseApplication
import com.milanix.networklib.client.ApiClient

object ServiceProvider {
    private var baseUrl: String? = null
    fun setBaseUrl(baseUrl: String?) {
        ServiceProvider.baseUrl = baseUrl
    }

    fun getService(): ApiService {
        if (service == null) {
            synchronized(ServiceProvider::class.java) {
                if (service == null) {
                    if (TextUtils.isEmpty(baseUrl)) {
                        val strings = EnvConfig.envNames
                        run {
                            var i = 0
                            for (s in strings) {
                                if (SplashManager.getInstance(BaseApplication.getContext())
                                        .loadDebug().equals(s)
                                ) {
                                    // The weike.server system property, if set, overrides the
                                    // table entry; e.g. a match on the third name uses
                                    // appApiUrls[2]. With no match, baseUrl stays empty and
                                    // Retrofit's builder throws.
                                    baseUrl = System.getProperty("weike.server", EnvConfig.appApiUrls.get(i))
                                }
                                i++
                            }
                        }
                    }
                    service = ApiClient.createService(ApiService::class.java, baseUrl)
                }
            }
        }

        return service!!
    }

    /**
     * retrofit请求服务
     */
    private var service: ApiService? = null

}
