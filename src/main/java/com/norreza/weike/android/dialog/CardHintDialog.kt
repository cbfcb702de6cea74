/*
 * Shows a card-related prompt whose title and button text are picked by the numeric type, with the
 * content text passed in at construction. onCreateView inflates the layout, fills the views and
 * wires the confirm button. setUiBeforShow, which relies on those views being set, wires the close
 * icon. A confirm tap never dismisses the dialog: callers register one or both listener interfaces
 * through the chained setters, and those listeners decide what happens next.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class CardHintDialog constructor(context: Context, private val content: String, private val type: Int) : BaseDialog<CardHintDialog>(context, true) {

    /**
     * Either listener may be null; when both are set, a confirm tap notifies this one first, then
     * the second one.
     */
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private var confirmBtnClickListener1: IOnConfirmBtnClickListener1? = null
    private lateinit var iv_close: ImageView
    private lateinit var tv_title: TextView
    private lateinit var tv_content: TextView
    private lateinit var tv_comfirm: TextView

    /**
     * The back key can dismiss the dialog, but touches outside it cannot.
     */
    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_card_hint1, null)
        iv_close = view.findViewById<View>(R.id.iv_close) as ImageView
        tv_title = view.findViewById<View>(R.id.tv_hint) as TextView
        tv_content = view.findViewById<View>(R.id.tv_content) as TextView
        tv_content.text = content
        tv_comfirm = view.findViewById<View>(R.id.tv_comfirm) as TextView
        // Always passes an empty code and leaves the dialog open; with neither listener set the
        // tap does nothing.
        tv_comfirm.setOnClickListener {
            if (confirmBtnClickListener != null) {
                confirmBtnClickListener!!.onConfirm("")
            }
            if (confirmBtnClickListener1 != null) {
                confirmBtnClickListener1!!.onConfirm("")
            }
        }
        // Types 4 and 5 give the same texts. Type 0 changes only the title and keeps the layout's
        // own button text. Any other value, such as 1 or 2, falls to the last branch.
        when (type) {
            0 -> tv_title.text = "设置结算卡"

            3 -> {
                tv_title.text = "温馨提示"
                tv_comfirm.text = "知道了"
            }

            4 -> {
                tv_title.text = "温馨提示"
                tv_comfirm.text = "前往认证"
            }

            5 -> {
                tv_title.text = "温馨提示"
                tv_comfirm.text = "前往认证"
            }

            6 -> {
                tv_title.text = "温馨提示"
                tv_comfirm.text = "确认升级"
            }

            else -> tv_title.text = "实名认证"
        }
        return view
    }

    override fun setUiBeforShow() {
        // With the second listener registered, the close icon hands closing over to its close()
        // and does not dismiss here.
        iv_close.setOnClickListener {
            if(confirmBtnClickListener1 == null) {
                dismiss()
            }else{
                confirmBtnClickListener1?.close()
            }
        }
    }

    interface IOnConfirmBtnClickListener {
        fun onConfirm(code: String)
    }

    open fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): CardHintDialog {
        confirmBtnClickListener = listener
        return this
    }

    /**
     * Second listener shape, which also receives close-icon taps in place of the default dismiss.
     */
    interface IOnConfirmBtnClickListener1 {
        fun onConfirm(code: String)
        fun close()
    }

    open fun setOnConfirmBtnClickListener1(listener: IOnConfirmBtnClickListener1): CardHintDialog {
        confirmBtnClickListener1 = listener
        return this
    }

}
