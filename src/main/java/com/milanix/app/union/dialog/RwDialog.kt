/*
 * Shows a message dialog at 80% of the width that the user cannot dismiss by back press or outside
 * touch. The text is fixed at construction. The confirm view forwards each click to an optional
 * listener, which is set through a chainable setter.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class RwDialog(context: Context, private var msg: String) :
    BaseDialog<RwDialog>(context, true) {

    private lateinit var tv_comfirm: TextView
    private lateinit var tv_content: TextView
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null

    init {
        // The confirm click only calls the listener and never dismisses, so a listener that wants
        // the dialog closed must close it itself.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun setUiBeforShow() {

    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_rw, null)

        tv_content = view.findViewById<TextView>(R.id.tv_content)!!

        tv_content.text = msg

        tv_comfirm = view.findViewById<TextView>(R.id.tv_comfirm)!!

        tv_comfirm.setOnClickListener {
            // The code passed is always empty, and a click with no listener set does nothing.
            confirmBtnClickListener?.onConfirm("")
        }
        return view
    }

    /**
     * Returns this so the call can be chained after the constructor, and a second call replaces
     * the earlier listener.
     */
    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): RwDialog {
        confirmBtnClickListener = listener
        return this
    }

    interface IOnConfirmBtnClickListener {
        fun onConfirm(code: String)
    }

}
