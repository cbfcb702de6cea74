/*
 * Shows a hint dialog at 80% width with a fixed title, a fixed confirm label and the message
 * passed to the constructor. The back key and outside taps are both disabled, and the close icon
 * is hidden, so the confirm button is the only control left. That button calls the listener's
 * onConfirm with an empty string and does not dismiss the dialog.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

/**
 * 提示 弹框
 */
class ZiJinHintDialog(context: Context, msg:String) : BaseDialog<ZiJinHintDialog>(context,true) {

    private lateinit var iv_close: ImageView
    private lateinit var tv_title: TextView
    private lateinit var tv_content: TextView
    private lateinit var tv_comfirm: TextView
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private var msg =  ""

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Kept so onCreateView can write it into the content view when the layout is built.
        this.msg=msg
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_card_hint1, null)
        iv_close = view.findViewById<ImageView>(R.id.iv_close)!!
        tv_title = view.findViewById<TextView>(R.id.tv_hint)!!
        tv_content = view.findViewById<TextView>(R.id.tv_content)!!
        tv_content.text=msg
        tv_comfirm = view.findViewById<TextView>(R.id.tv_comfirm)!!
        // With no listener set, a tap does nothing, because the handler neither dismisses nor
        // falls back to other behaviour.
        tv_comfirm.setOnClickListener { confirmBtnClickListener?.onConfirm("") }
        tv_title.text="温馨提示"
        // Hidden, so the dismiss handler set in setUiBeforShow cannot be reached by a tap.
        iv_close.visibility=View.GONE
        tv_comfirm.text= "确定"
        return view
    }

    override fun setUiBeforShow() {
        iv_close.setOnClickListener { dismiss() }
    }

    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): ZiJinHintDialog {
        confirmBtnClickListener = listener
        return this
    }

    interface IOnConfirmBtnClickListener {

        fun onConfirm(code: String)
    }
}
