/*
 * Combines bid info and contact info with two boolean flags, one for manual matching and one for
 * quick matching.
 */
package com.milanix.networklib.bean

data class TaskDetailContackBean(
    val can_bid_info: CanBidInfo,
    val contact_info: ContactInfo,
    val is_man_match: Boolean,
    val is_quick_match: Boolean
)
