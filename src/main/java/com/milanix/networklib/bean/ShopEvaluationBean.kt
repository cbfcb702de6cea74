/*
 * Wraps a list of shop service evaluation entries as one value.
 */
package com.milanix.networklib.bean

data class ShopEvaluationBean(val list: List<ShopServiceEvaluationListBean>)
