/*
 * Shows a text message with a confirm button that dismisses the dialog before notifying an
 * optional listener. The text lives in content, which starts as the constructor argument and can
 * be replaced through setText at any time. setUiBeforShow copies content into the view, so text
 * set before showing still appears.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class HintAlterDialog(context: Context, title: String) : BaseDialog<HintAlterDialog>(context, true) {
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    /**
     * Holds the text for the content view; set from the constructor argument or from
     * setText.
     */
    private var content: String = ""
    private var type: Int = 0

    /**
     * The back key can dismiss it; outside touches cannot.
     */
    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        content = title
    }

    /**
     * Assigned in onCreateView; setText checks whether tv_content is initialized before touching
     * it.
     */
    private lateinit var iv_close: ImageView
    private lateinit var tv_content: TextView
    private lateinit var tv_comfirm: TextView

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_alter_hint, null)
        iv_close = view.findViewById<View>(R.id.iv_close) as ImageView
        tv_content = view.findViewById<View>(R.id.tv_content) as TextView
        tv_comfirm = view.findViewById<View>(R.id.tv_comfirm) as TextView
        // Dismisses first, then notifies the listener with an empty code; with no listener the tap
        // only closes the dialog.
        tv_comfirm.setOnClickListener {
            dismiss()
            if (confirmBtnClickListener != null) {
                confirmBtnClickListener!!.onConfirm("")
            }
        }
        return view
    }

    /**
     * Runs after onCreateView has set the lateinit views, and writes the latest content into the
     * text view.
     */
    override fun setUiBeforShow() {
        iv_close.setOnClickListener { dismiss() }
        tv_content.text = content
    }

    /**
     * Stores the text and, once the view from onCreateView exists, applies it to that view; it may
     * be called before the dialog is shown.
     */
    fun setText(text: String): HintAlterDialog {
        content = text
        if (this::tv_content.isInitialized) tv_content.text = text
        return this
    }

    interface IOnConfirmBtnClickListener {
        fun onConfirm(code: String)
        open fun close()
    }

    open fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): HintAlterDialog {
        confirmBtnClickListener = listener
        return this
    }
}
