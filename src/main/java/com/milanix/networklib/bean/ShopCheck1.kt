/*
 * Carries a fuller shop check response with location, VIP flag, user type, state and a nested shop
 * record. SerializedName maps the snake_case JSON keys onto camelCase properties.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Both upgrade-list fields are typed Any?, so Gson stores whatever JSON they hold as generic maps,
 * lists or primitives. Unannotated fields such as address match their JSON keys by name.
 */
data class ShopCheck1(
	var area: String,
	@SerializedName("area_id")
	var areaId: Int,
	@SerializedName("auth_info")
	var auth_info: AuthInfo,
	var city: String,
	@SerializedName("city_id")
	var cityId: Int,
	var isvip: Int,
	@SerializedName("msg_info")
	val msg_info: MsgInfo,
	var province: String,
	@SerializedName("province_id")
	var provinceId: Int,
	@SerializedName("shop_info")
	var shopInfo: ShopInfo1,
	@SerializedName("shop_type_up_list")
	var shopTypeUpList: Any?,
	@SerializedName("shop_vip_up_list")
	var shopVipUpList: Any?,
	var state: String,
	@SerializedName("user_type")
	var userType: Int,
	@SerializedName("user_type_format")
	var userTypeFormat: String,
	var address: String,
) {
	/**
	 * Nested shop record read from the shop_info key. isClose and isOk arrive as integers, not
	 * booleans.
	 */
	data class ShopInfo1(
		@SerializedName("audit_msg")
		var auditMsg: String,
		@SerializedName("is_close")
		var isClose: Int,
		@SerializedName("is_ok")
		var isOk: Int,
		@SerializedName("shop_desc")
		var shopDesc: String,
		@SerializedName("shop_id")
		var shopId: Int,
		@SerializedName("shop_name")
		var shopName: String,
		@SerializedName("shop_type")
		var shopType: Int,
		var url: String
	)
}
