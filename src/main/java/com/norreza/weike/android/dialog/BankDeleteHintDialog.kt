/*
 * A confirmation dialog at 80% of screen width. onCreateView inflates the layout and keeps the two
 * buttons, and setUiBeforShow then wires them. Cancel only dismisses, while confirm calls the
 * registered Click and then dismisses. Because the listener is lateinit, setOnClick must be called
 * before the confirm button is tapped.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.norreza.weike.android.R
import com.norreza.weike.android.listener.Click
import com.flyco.dialog.widget.base.BaseDialog

class BankDeleteHintDialog(context: Context) : BaseDialog<BankDeleteHintDialog?>(context, true) {
    private lateinit var listener:Click
    private lateinit var tv_cancel:TextView
    private lateinit var tv_comfirm:TextView

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_bank_del_hint, null)
        tv_cancel=view.findViewById<TextView>(R.id.tv_cancel)!!
        tv_comfirm=view.findViewById<TextView>(R.id.tv_comfirm)!!
        return view
    }

    override fun setUiBeforShow() {
        tv_cancel.setOnClickListener {
            this.dismiss()
        }

        tv_comfirm.setOnClickListener {
            // The argument passed is always 0, and the listener runs before the dialog is
            // dismissed.
            listener.OnClick(0)
            this.dismiss()
        }
    }

    fun setOnClick(listener: Click) {
        this.listener=listener
    }

}
