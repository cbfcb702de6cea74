package com.norreza.epwk_lib.model

/**
 * 说明:任务详情   按钮状态   state
 */
object TaskDetailButtonState {
    //默认的展示，没有异常
    const val  BUTTON_STATE_DEFAUTL="DEFAULT"
    /**
     * 所有按钮状态
     */
    //提交稿件
    const val  BUTTON_STATE_SUBMIT_WORK="SUBMIT_WORK"
    //接受任务
    const val  BUTTON_STATE_ACCEPT_TASK="ACCEPT_TASK"
    //修改稿件
    const val  BUTTON_STATE_EDIT_WORK="EDIT_WORK"
    //接受确稿
    const val  BUTTON_STATE_FINISH_WORK="FINISH_WORK"
    //评价雇主
    const val  BUTTON_STATE_COMMENT_EMPLOYER="COMMENT_EMPLOYER"
    //编辑竞标
    const val  BUTTON_STATE_EDIT_TENDER_BID="EDIT_TENDER_BID"
    //提交竞标
    const val  BUTTON_STATE_SUBMIT_TENDER_BID="SUBMIT_TENDER_BID"
    //编辑招标
    const val  BUTTON_STATE_EDIT_TENDER_HIRE="EDIT_TENDER_HIRE"
    //提交招标
    const val  BUTTON_STATE_SUBMIT_TENDER_HIRE="SUBMIT_TENDER_HIRE"
    //按钮禁止
    const val  BUTTON_STATE_DISABLED="DISABLED"

}
