/*
 * Mutable shop record with image, name, province, city and district ids, address and type fields;
 * it implements Serializable, so Java object streams can write it.
 */
package com.milanix.networklib.bean

import java.io.Serializable

data class MyShopInfo(
    var imgurl: String,
    var shopName: String,
    var provId: String,
    var cityId: String,
    var distId: String,
    var diqu: String,
    var content: String,
    var shop_type: String,
    var address: String
):Serializable
