/*
 * Shows a centered popup that cannot be dismissed by back press or an outside tap. Its two text
 * views forward clicks to a listener with one method per view. The listener is lateinit, so it
 * must be set before either view is clicked.
 */
package com.norreza.weike.android.widget.popupwindow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.norreza.weike.android.R

import razerdp.basepopup.BasePopupWindow

class SetPayPwdTipPopupWindow(context: Context) : BasePopupWindow(context) {

    private lateinit var tv_other_pay: TextView
    private lateinit var tv_set_pay_pwd: TextView

    private lateinit var iOnClickListener: IOnClickListener

    init {
        // This must run first, because onCreateContentView assigns the two lateinit views that the
        // click setup below uses.
        setContentView(onCreateContentView())
        popupGravity = Gravity.CENTER
        setBackPressEnable(false)
        setOutSideDismiss(false)
        
        tv_other_pay.setOnClickListener { 
            // A click before setIOnClickListener throws UninitializedPropertyAccessException,
            // because iOnClickListener is lateinit.
            iOnClickListener.onOtherPayClick()    
        }
        tv_set_pay_pwd.setOnClickListener {
            iOnClickListener.onSetPayPwdClick()
        }
    }

    fun onCreateContentView(): View {
        val createPopupById = createPopupById(R.layout.popup_window_set_pay_pwd_tip)
        tv_other_pay = createPopupById.findViewById<TextView>(R.id.tv_other_pay)!!
        tv_set_pay_pwd = createPopupById.findViewById<TextView>(R.id.tv_set_pay_pwd)!!
        return createPopupById
    }

    /**
     * Replaces any earlier listener; both click handlers read the field when clicked, so setting
     * it after construction works.
     */
    fun setIOnClickListener(iOnClickListener: IOnClickListener){
        this.iOnClickListener = iOnClickListener
    }

    interface IOnClickListener{
        fun onOtherPayClick()
        fun onSetPayPwdClick()
    }

}
