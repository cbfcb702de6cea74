/*
 * Lets the user enter a phone number or an email, chosen by type, and returns the text through a
 * confirm listener. onCreateView builds the view and wires the cancel and confirm buttons, and
 * setUiBeforShow copies any stored content into the field. setContent may therefore be called
 * before or after the view exists.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog
import com.hjq.toast.ToastUtils

class SpAddDialog(context: Context, private var type:Int) : BaseDialog<SpAddDialog>(context, true) {

    private lateinit var et: EditText
    private lateinit var tv_title: TextView
    private lateinit var tv_qx: TextView
    private lateinit var tv_comfirm: TextView
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private var content: String = ""

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(): View {
        widthScale(0.8f)

        val inflate = View.inflate(context, R.layout.dialog_sp_add_edit, null)
        et = inflate.findViewById(R.id.et)!!
        tv_title = inflate.findViewById(R.id.tv_title)!!
        tv_qx = inflate.findViewById(R.id.tv_qx)!!
        tv_comfirm = inflate.findViewById(R.id.tv_qd)!!

        // Only 1 selects the phone labels; every other value, including 0, selects the email
        // labels.
        if (type == 1){
            tv_title.text = "手机号码"
            et.hint = "请输入手机号码"
        }else{
            tv_title.text = "电子邮箱"
            et.hint = "请输入电子邮箱"
        }

        tv_qx.setOnClickListener {
            dismiss()
        }
        tv_comfirm.setOnClickListener {
            // Empty input shows a toast and returns, keeping the dialog open.
            if (TextUtils.isEmpty(et.text.toString())){
                ToastUtils.show("请先输入")
                return@setOnClickListener
            }
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            dismiss()
            confirmBtnClickListener?.onConfirm(et.text.toString())
        }
        return inflate
    }

    interface IOnConfirmBtnClickListener {
        fun onConfirm(value: String)
    }

    /**
     * 输入文字dialog确定按钮事件
     */
    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): SpAddDialog {
        confirmBtnClickListener = listener
        return this
    }

    /**
     * Stores the text and, once et exists, puts it there; it may be called before show().
     */
    fun setContent(text: String): SpAddDialog {
        content = text
        if (this::et.isInitialized) et.setText(text)
        return this
    }

    /**
     * For example, setContent("abc") before show only stores "abc", because et is not yet
     * initialized; this line then writes "abc" into the field.
     */
    override fun setUiBeforShow() {
        et.setText(content)
    }
}
