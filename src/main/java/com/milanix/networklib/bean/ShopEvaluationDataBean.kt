/*
 * Sums up a shop's ratings: good, middle, bad and total mark counts plus the good rate, all as
 * strings, next to a list of assist marks.
 */
package com.milanix.networklib.bean

data class ShopEvaluationDataBean(val assist_mark: List<AssistMark>,
                                  val bad_mark_num: String,
                                  val good_mark_num: String,
                                  val good_mark_rate: String,
                                  val middle_mark_num: String,
                                  val total_mark_num: String)
