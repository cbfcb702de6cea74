/*
 * Shows a bottom sheet with two options that report a type code to the registered listener and
 * then dismiss: tv_pz sends 1 and tv_tp sends 2. The dialog spans the full width and is anchored
 * to the bottom of the window. The back key and outside touches both close it.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class PhotoDialog constructor(context: Context) : BaseDialog<PhotoDialog>(context, true) {

    /**
     * Being lateinit, it must be set through setOnConfirmBtnClickListener before either option is
     * tapped; reading it unset throws UninitializedPropertyAccessException.
     */
    private lateinit var confirmBtnClickListener: IOnConfirmBtnClickListener
    private lateinit var tv_pz: TextView
    private lateinit var tv_tp: TextView
    override fun setUiBeforShow() {

    }

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(): View {
        widthScale(1f)
        val view = View.inflate(context, R.layout.dialog_photo, null)
        // Null-checked; when no window is available the gravity step is skipped.
        val window = window

        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
        }
        tv_pz = view.findViewById<View>(R.id.tv_pz) as TextView
        tv_tp = view.findViewById<View>(R.id.tv_tp) as TextView
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        tv_pz.setOnClickListener {
            confirmBtnClickListener.onTypeClick(1)
            dismiss()
        }
        tv_tp.setOnClickListener {
            confirmBtnClickListener.onTypeClick(2)
            dismiss()
        }
        return view
    }


    interface IOnConfirmBtnClickListener {
        fun onTypeClick(type: Int)
    }

    open fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): PhotoDialog {
        confirmBtnClickListener = listener
        return this
    }

}
