/*
 * Combines integrity, markList, Service and Shop into one immutable bundle whose fields are all
 * non-nullable.
 */
package com.milanix.networklib.bean

data class ServiceInfoBean(
    val integrity: ServiceInfoIntegrity,
    val markList: MarkList,
    val service: Service,
    val shop: Shop
)
