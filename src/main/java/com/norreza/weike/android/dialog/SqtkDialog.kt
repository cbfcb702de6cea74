/*
 * Shows a two-choice prompt with a close icon, sending each choice to one listener. The
 * constructor stores the text, and onCreateView puts it in the content view and wires both choice
 * buttons. setUiBeforShow wires the close icon, which is the only control here that dismisses the
 * dialog.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class SqtkDialog(context: Context, title:String) : BaseDialog<SqtkDialog>(context, true) {
    private lateinit var tv_title: TextView
    private lateinit var tv_content: TextView
    private lateinit var tv_zbys: TextView
    private lateinit var tv_ys: TextView
    private lateinit var iv_close: ImageView
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private var type:Int = 0
    private var title: String = ""
    private var content:String = ""

    init {

        setCancelable(true)
        setCanceledOnTouchOutside(false)
        // The constructor argument is stored in title but is displayed in tv_content; tv_title
        // keeps its text from the layout.
        this.title = title
    }

    override fun onCreateView(): View {
        widthScale(0.8f)

        val inflate = View.inflate(context, R.layout.dialog_sqtk, null)
        iv_close = inflate.findViewById(R.id.iv_close)!!
        tv_title = inflate.findViewById(R.id.tv_hint)!!
        tv_content = inflate.findViewById(R.id.tv_content)!!
        tv_zbys = inflate.findViewById(R.id.tv_zbys)!!
        tv_ys = inflate.findViewById(R.id.tv_ys)!!

        tv_content.text = title

        // Neither choice dismisses the dialog, and with no listener set, taps on either do nothing
        // because of the safe calls. tv_ys maps to onConfirm with an empty code and tv_zbys maps
        // to onCancel.
        tv_ys.setOnClickListener { confirmBtnClickListener?.onConfirm("") }
        tv_zbys.setOnClickListener { confirmBtnClickListener?.onCancel() }
        return inflate
    }

    override fun setUiBeforShow() {
        // Close dismisses without notifying the listener, so the listener is called only by the
        // two choice buttons.
        iv_close.setOnClickListener {
           dismiss()
        }
    }

    /**
     * dialog按钮事件
     */
    interface IOnConfirmBtnClickListener {
        fun onConfirm(code: String)
        fun onCancel()
    }

    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): SqtkDialog {
        confirmBtnClickListener = listener
        return this
    }
}
