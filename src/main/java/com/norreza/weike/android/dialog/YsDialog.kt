/*
 * Shows a privacy-consent dialog at 80% of screen width whose two text buttons report the user's
 * choice to a listener: one calls onConfirm with an empty string and the other calls onCancel,
 * while the close icon only dismisses. onCreateView inflates the layout, binds the views and
 * attaches both button handlers, and setUiBeforShow attaches the close handler. The listener is
 * read when a button is tapped, so it can be set through the chained setter at any point before
 * the tap.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

/**
 * 隐私 弹框
 */
class YsDialog(context: Context) : BaseDialog<YsDialog>(context,true) {

    private lateinit var iv_close: ImageView
    private lateinit var tv_title: TextView
    private lateinit var tv_content: TextView
    private lateinit var tv_zbys: TextView
    private lateinit var tv_ys: TextView
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private var type =  0
    private var content =  ""

    init {
        // The back key can dismiss the dialog, but a tap outside it cannot.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_sure_ys, null)
        iv_close = view.findViewById<ImageView>(R.id.iv_close)!!
        tv_title = view.findViewById<TextView>(R.id.tv_hint)!!
        tv_content = view.findViewById<TextView>(R.id.tv_content)!!
        tv_zbys = view.findViewById<TextView>(R.id.tv_zbys)!!
        tv_ys = view.findViewById<TextView>(R.id.tv_ys)!!
        // Both calls are null-safe, so with no listener set a tap does nothing, and neither
        // handler dismisses the dialog itself.
        tv_ys.setOnClickListener { confirmBtnClickListener?.onConfirm("") }
        tv_zbys.setOnClickListener { confirmBtnClickListener?.onCancel() }
        return view
    }

    override fun setUiBeforShow() {
        iv_close.setOnClickListener { dismiss() }
    }

    /**
     * Returns this so the setter can be chained right after construction.
     */
    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): YsDialog {
        confirmBtnClickListener = listener
        return this
    }

    interface IOnConfirmBtnClickListener {

        fun onConfirm(code: String)
        fun onCancel()
    }
}
