/*
 * Asks the user for an amount in a single text field and hands the entered text to a confirm
 * listener. onCreateView inflates the layout and starts the field empty, and setUiBeforShow wires
 * the close and confirm buttons before display. The input is passed on as typed, with no parsing.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norreza.epwk_lib.widget.WKToast
import com.norreza.weike.android.R
import com.norreza.weike.android.widget.ClearEditText
import com.flyco.dialog.widget.base.BaseDialog

class SjInputDialog(context: Context) : BaseDialog<SjInputDialog>(context, true) {
    private lateinit var cet_code: ClearEditText
    private lateinit var iv_close: ImageView
    private lateinit var tv_comfirm: TextView
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null

    init {

        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(): View {
        widthScale(0.8f)

        val inflate = View.inflate(context, R.layout.dialog_sj_input, null)
        iv_close = inflate.findViewById(R.id.iv_close)!!
        cet_code = inflate.findViewById(R.id.cet_code)!!
        cet_code.setText("")
        tv_comfirm = inflate.findViewById(R.id.tv_comfirm)!!

        return inflate
    }

    override fun setUiBeforShow() {
        iv_close.setOnClickListener(View.OnClickListener {

            dismiss()
        })

        tv_comfirm.setOnClickListener {
            val _code = cet_code.text.toString()
            // Empty input shows a toast and returns early, so the listener is not called and the
            // dialog stays open.
            if (TextUtils.isEmpty(_code)) {
                WKToast.show(context, "请输入赏金")
                return@setOnClickListener
            }
            if (confirmBtnClickListener != null) {
                confirmBtnClickListener!!.onConfirm(_code)
            }
            // Dismissal follows the callback whether or not a listener is set, so a valid confirm
            // always closes the dialog.
            dismiss()
        }
    }

    /**
     * 输入文字dialog确定按钮事件
     */
    interface IOnConfirmBtnClickListener {
        fun onConfirm(code: String)
    }

    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): SjInputDialog {
        confirmBtnClickListener = listener
        return this
    }

    /**
     * Reads the lateinit field, so it works only after onCreateView has run; an earlier call
     * throws.
     */
    fun setText(){
        cet_code.setText("")
    }
}
