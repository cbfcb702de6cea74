/*
 * Shows a bank-account-opening prompt with the given content and a fixed title, plus three
 * controls: confirm, cancel and a close icon. Cancel and close dismiss the dialog directly.
 * Confirm only forwards an empty code to the optional listener and leaves dismissing to it.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class OpeningAccountHintDialog constructor(context: Context, private val content: String, private val type: Int) : BaseDialog<OpeningAccountHintDialog>(context, true) {

    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private lateinit var iv_close: ImageView
    private lateinit var tv_title: TextView
    private lateinit var tv_content: TextView
    private lateinit var tv_comfirm: TextView
    private lateinit var tv_cancel:TextView

    /**
     * The back key dismisses; outside touches do not.
     */
    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_opening_account, null)
        iv_close = view.findViewById<View>(R.id.iv_close) as ImageView
        tv_title = view.findViewById<View>(R.id.tv_hint) as TextView
        tv_content = view.findViewById<View>(R.id.tv_content) as TextView
        tv_content.text = content
        tv_comfirm = view.findViewById<View>(R.id.tv_comfirm) as TextView
        // Leaves the dialog open; without a listener nothing happens on tap.
        tv_comfirm.setOnClickListener {
            if (confirmBtnClickListener != null) {
                confirmBtnClickListener!!.onConfirm("")
            }
        }

        // Cancel closes the dialog without notifying the listener.
        tv_cancel = view.findViewById<View>(R.id.tv_cancel) as TextView
        tv_cancel.setOnClickListener{
                dismiss()
        }
        tv_title.text = "银行开户提示"

        return view
    }

    /**
     * The close icon is wired here rather than in onCreateView and relies on iv_close having been
     * set there first.
     */
    override fun setUiBeforShow() {
        iv_close.setOnClickListener { dismiss() }
    }
    interface IOnConfirmBtnClickListener {
        fun onConfirm(code: String)
    }

    open fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): OpeningAccountHintDialog {
        confirmBtnClickListener = listener
        return this
    }
}
