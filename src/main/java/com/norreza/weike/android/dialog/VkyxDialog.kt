/*
 * Shows a two-button confirmation that the back key can close but an outside tap cannot. Confirm
 * dismisses the dialog and then calls the listener's onConfirm with an empty code. Cancel only
 * dismisses and does not notify the listener. The confirm handler is set in onCreateView and the
 * cancel handler in setUiBeforShow, which uses the views already assigned.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class VkyxDialog (context: Context,title:String): BaseDialog<VkyxDialog>(context,true) {
    private lateinit var tv_cancel: TextView
    private lateinit var tv_comfirm: TextView

    private var type = 0
    private var content = ""

    private var confirmBtnClickListener: IOnConfirmBtnClickListener?=null

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        // Stores the constructor's title in content before any view is created.
        content = title
    }

    override fun onCreateView(): View {
        widthScale(.8f)

        val view = View.inflate(context, R.layout.dialog_vkyx_hint2, null)
        tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)!!
        tv_comfirm = view.findViewById<TextView>(R.id.tv_comfirm)!!
        // Dismissal comes first, so the listener runs after the dialog is closing; with no
        // listener, confirm just closes.
        tv_comfirm.setOnClickListener {
            dismiss()
            confirmBtnClickListener?.onConfirm("")
        }

        return view
    }

    override fun setUiBeforShow() {
        // Cancel closes silently; close() on the listener is not called here.
        tv_cancel.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Returns this for chaining.
     */
    fun setOnConfirmBtnClickListener(confirmBtnClickListener: IOnConfirmBtnClickListener):VkyxDialog{
        this.confirmBtnClickListener = confirmBtnClickListener
        return this
    }

    interface IOnConfirmBtnClickListener {
        fun onConfirm(code:String)
        fun close()
    }
}
