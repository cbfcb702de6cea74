/*
 * Pairs a ServiceInfoIntegrityInfo with an integer is_deposit; data class equality compares both
 * fields.
 */
package com.milanix.networklib.bean

data class ServiceInfoIntegrity(
    val integrity_info: ServiceInfoIntegrityInfo,
    val is_deposit: Int
)
