/*
 * Holds the string codes for tender states as plain constants, grouped by the existing comments
 * into those for hiring (招标) and those for bidding (竞标). The BASIC_UNSATISFIED_* codes each name
 * one task requirement the user does not meet, such as skill, area, work level, email or mobile
 * authentication, or profile completeness.
 */
package com.norreza.epwk_lib.model

/**
 * 说明: 竞标和招标状态
 */

object TaskDetailTenderState {

    //state  招标
    const val OK="OK"
    const val TENDER_NUM_REMAIN_EMPTY="TENDER_NUM_REMAIN_EMPTY"
    const val ENJOY_DISSATISFY="ENJOY_DISSATISFY"



    //state 竞标
    const val TENDER_IN_NUM_REMAIN_EMPTY="TENDER_IN_NUM_REMAIN_EMPTY"
    const val REWARD_IN_NUM_REMAIN_EMPTY="REWARD_IN_NUM_REMAIN_EMPTY"
    const val TENDER_PRICE_ULTRALIMIT="TENDER_PRICE_ULTRALIMIT"
    const val BASIC_UNSATISFIED_SKILL="BASIC_UNSATISFIED_SKILL"                        //任务要求的技能不足
    const val BASIC_UNSATISFIED_AREA="BASIC_UNSATISFIED_AREA"                          // 任务限定区域外
    const val BASIC_UNSATISFIED_W_LEVEL="BASIC_UNSATISFIED_W_LEVEL"                    //任务要求的工作能力等级不足
    const val BASIC_UNSATISFIED_EMAIL_AUTH="BASIC_UNSATISFIED_EMAIL_AUTH"              //任务要求的邮箱认证不足
    const val BASIC_UNSATISFIED_MOBILE_AUTH="BASIC_UNSATISFIED_MOBILE_AUTH"            //任务要求的手机认证不足
    const val BASIC_UNSATISFIED_INTEGRITY="BASIC_UNSATISFIED_INTEGRITY"                //任务要求的个人信息完整度不足
    const val BASIC_UNSATISFIED_OTHERS="BASIC_UNSATISFIED_OTHERS"                      //其它限制
}
