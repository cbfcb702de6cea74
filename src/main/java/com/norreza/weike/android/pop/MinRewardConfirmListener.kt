/*
 * Copies the text confirmed in an SjInputDialog into the window's et_min field, replacing what was
 * there.
 */
package com.norreza.weike.android.pop

import com.norreza.weike.android.dialog.SjInputDialog

/**
 * 最低报价弹框输入确定监听
 */
class MinRewardConfirmListener(private val window: FilterPopupWindow) : SjInputDialog.IOnConfirmBtnClickListener {
    override fun onConfirm(code: String) {
        window!!.et_min!!.setText(code)
    }
}
