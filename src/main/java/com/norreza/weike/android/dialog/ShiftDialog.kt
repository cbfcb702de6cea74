/*
 * Shows a confirmation with a message and an amount, and the amount is displayed with a ¥ prefix.
 * The close icon dismisses the dialog. Confirm only passes an empty code to the optional listener,
 * which decides whether to close it. The back key dismisses the dialog; outside touches do not.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class ShiftDialog (context: Context, private val content: String,private val jiner: String) : BaseDialog<ShiftDialog>(context, true) {

   private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private lateinit var iv_close:ImageView
    private lateinit var tv_title:TextView
    private lateinit var  tv_jiner:TextView
    private lateinit var tv_content:TextView
    private lateinit var tv_comfirm:TextView

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_shift, null)
         iv_close = view.findViewById<View>(R.id.iv_close) as ImageView
        tv_title = view.findViewById<View>(R.id.tv_hint) as TextView
        tv_jiner = view.findViewById<View>(R.id.tv_jiner) as TextView
        tv_content = view.findViewById<View>(R.id.tv_content) as TextView
        tv_content.text = content
        // The amount string is shown as given, with no formatting: "12.5" becomes "¥12.5", and an
        // empty string shows only "¥".
        tv_jiner.text = "¥$jiner"
        tv_comfirm = view.findViewById<View>(R.id.tv_comfirm) as TextView
        // setUiBeforShow later assigns the close listener again with the same dismiss, replacing
        // this one.
        iv_close.setOnClickListener{
            dismiss()
        }
        // Does not dismiss; with no listener the tap does nothing.
        tv_comfirm.setOnClickListener {
            if (confirmBtnClickListener != null) {
                confirmBtnClickListener!!.onConfirm("")
            }
        }
        return view
    }

    override fun setUiBeforShow() {
        iv_close.setOnClickListener { dismiss()
        }
    }
    interface IOnConfirmBtnClickListener {
        fun onConfirm(code: String)
    }

    open fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): ShiftDialog {
        confirmBtnClickListener = listener
        return this
    }


}
