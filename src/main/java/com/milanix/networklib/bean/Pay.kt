/*
 * Holds the launch parameters a placed order returns for each payment channel; wechat may be null,
 * while union is always typed as present.
 */
package com.milanix.networklib.bean

/**
 * 下单后各支付渠道的调起参数
 */
data class Pay(
    val wechat: Wechat?,
    val union: Union
) {
    data class Wechat(
        val appId: String,
        val nonceStr: String,
        val packageValue: String,
        val partnerId: String,
        val prepayId: String,
        val sign: String,
        val timeStamp: String
    )

    data class Union(
        val tn: String
    )
}
