/*
 * Shows a notice with a fixed title, the given message and a single confirm button, in the same
 * layout as the card hint dialog. The close icon is hidden, and the back key and outside touches
 * are disabled. The dialog therefore stays up until the registered listener or other calling code
 * dismisses it.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class Hint1Dialog constructor(context: Context, private val msg: String) : BaseDialog<Hint1Dialog>(context, true) {

    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private lateinit var iv_close: ImageView
    private lateinit var tv_title: TextView
    private lateinit var tv_content: TextView
    private lateinit var tv_comfirm: TextView

    /**
     * Both the back key and outside touches leave the dialog open.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_card_hint1, null)
        iv_close = view.findViewById<View>(R.id.iv_close) as ImageView
        tv_title = view.findViewById<View>(R.id.tv_hint) as TextView
        tv_content = view.findViewById<View>(R.id.tv_content) as TextView
        tv_content.setText(msg)
        tv_comfirm = view.findViewById<View>(R.id.tv_comfirm) as TextView
        // Does not dismiss; with no listener set, the tap does nothing.
        tv_comfirm.setOnClickListener {
            if (confirmBtnClickListener != null) {
                confirmBtnClickListener!!.onConfirm("")
            }
        }
        tv_title.text = "温馨提示"
        // GONE also removes the icon's space, so the dismiss listener from setUiBeforShow cannot
        // be reached by a tap.
        iv_close.visibility = View.GONE
        tv_comfirm.text = "确定"
        return view
    }

    override fun setUiBeforShow() {
        iv_close.setOnClickListener { dismiss() }
    }
    interface IOnConfirmBtnClickListener {
        fun onConfirm(code: String)
    }

    open fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): Hint1Dialog {
        confirmBtnClickListener = listener
        return this
    }
}
