/*
 * Pairs a Stage with tender info; as a data class, equality compares both parts.
 */
package com.milanix.networklib.bean

data class TaskDetailStageInfoBean(
    val stage: Stage,
    val tender_info: TenderInfo
)
