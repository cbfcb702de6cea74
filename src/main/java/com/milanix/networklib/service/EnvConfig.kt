/*
 * Holds the environment tables used to choose a base URL, and the query encoding that ApiClient
 * applies after ?do=. ServiceProvider matches envNames and appApiUrls by index, and apiHosts
 * follows the same order. Adding, removing or reordering an entry in one array must be matched in
 * the others, or a name will select the wrong URL.
 */
package com.milanix.networklib.service

import com.norreza.epwk_lib.myapplication.BaseApplication
import com.norreza.epwk_lib.util.UCenterUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.NoSuchAlgorithmException

object EnvConfig {

    @JvmField
    val envNames =
        arrayOf("com生产环境", "me开发者调试环境", "us环境", "cc环境", "ga环境（一键登录）", "bt环境（投标限制）", "ai环境")

    @JvmField
    val apiHosts = arrayOf(
        "https://app2.api.production.example/",
        "http://app2.api.developer.example/",
        "http://app2.api.testing1.example/",
        "http://app2.api.testing2.example/",
        "http://app2.api.testing3.example/",
        "http://app2.api.testing4.example/",
        "http://app2.api.testing5.example/"
    )


    @JvmField
    val appApiUrls = arrayOf(
        "https://api.production.example/site/v1/app_api/",
        "http://api.debug.example/site/v1/app_api/",
        "http://api.testing1.example/site/v1/app_api/",
        "http://api.testing2.example/site/v1/app_api/",
        "http://api.testing3.example/site/v1/app_api/",
        "http://api.testing4.example/site/v1/app_api/",
        "http://api.testing5.example/site/v1/app_api/"
    )

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun encodeUrl(url: String): String{
        return  URLEncoder.encode(UCenterUtil.getInstance(BaseApplication.getContext()).encode(url), "UTF-8");
    }
}
