/*
 * Shows a confirm-or-cancel prompt whose title text is set by the caller. The view is built in
 * onCreateView, and setUiBeforShow applies the stored text and wires both buttons. Cancel only
 * dismisses, while confirm notifies the Click listener and then dismisses.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.norreza.weike.android.R
import com.norreza.weike.android.listener.Click
import com.flyco.dialog.widget.base.BaseDialog

class SpDelHintDialog(context: Context) : BaseDialog<SpDelHintDialog>(context, true) {
    private lateinit var tv_cancel: TextView
    private lateinit var tv_comfirm: TextView
    private lateinit var tv_title: TextView
    /**
     * lateinit: setOnClick must be called before the user taps confirm, or reading it throws.
     */
    private lateinit var listener: Click
    private var text: String = ""

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_del_hint, null)
        tv_cancel = view.findViewById(R.id.tv_qx)!!
        tv_comfirm = view.findViewById(R.id.tv_qd)!!
        tv_title = view.findViewById(R.id.tv_title)!!

        return view
    }

    override fun setUiBeforShow() {
        tv_title.text = text
        tv_cancel.setOnClickListener {
            dismiss()
        }

        tv_comfirm.setOnClickListener {
            // Always passes 0, so the listener gets no data from this dialog.
            listener.OnClick(0)
            dismiss()
        }
    }

    fun setOnClick(listener: Click){
        this.listener = listener
    }

    /**
     * Stores the text and, once tv_title exists, shows it; it may be called before the dialog is
     * shown.
     */
    fun setText(text: String): SpDelHintDialog {
        this.text = text
        if (this::tv_title.isInitialized) tv_title.text = text
        return this
    }
}
