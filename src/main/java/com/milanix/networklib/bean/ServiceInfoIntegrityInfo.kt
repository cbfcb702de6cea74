/*
 * Groups a list of ServiceInfoIntegrityInfoList entries with money and year, both kept as strings.
 */
package com.milanix.networklib.bean

data class ServiceInfoIntegrityInfo(
    val list: List<ServiceInfoIntegrityInfoList>,
    val money: String,
    val year: String
)
