/*
 * Shows an 80%-width message card with a fixed title and button label, and the close icon hidden.
 * The message comes from the constructor or setMsg. Pressing confirm dismisses the dialog and then
 * notifies the optional listener. The dialog cannot be cancelled, so confirm is its normal way
 * out.
 */
package com.norreza.epwk_lib.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norreza.epwk_lib.R
import com.flyco.dialog.widget.base.BaseDialog

class QxsmDialog(context: Context, msg: String) : BaseDialog<QxsmDialog?>(context, true) {
    /**
     * msg is copied into the text view only when onCreateView builds the view, so setMsg must be
     * called before show for the text to appear.
     */
    fun setMsg(msg: String): QxsmDialog {
        this.msg = msg
        return this
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_card_hint1, null)
        iv_close = view.findViewById(R.id.iv_close)!!
        tv_title = view.findViewById(R.id.tv_hint)!!
        tv_content = view.findViewById(R.id.tv_content)!!
        tv_content.setText(msg)

        tv_comfirm = view.findViewById(R.id.tv_comfirm)!!

        tv_comfirm.setOnClickListener() {
            // Dismiss runs before the callback, so the listener is notified after the dialog has
            // begun closing.
            dismiss()
            if (confirmBtnClickListener != null) {
                confirmBtnClickListener?.onConfirm("")
            }
        }

        tv_title.setText("申请使用说明")
        // The close icon is hidden, so the dismiss listener attached to it in setUiBeforShow only
        // matters if the icon is made visible again.
        iv_close.visibility = View.GONE
        tv_comfirm.setText("确定")
        return view
    }

    override fun setUiBeforShow() {
        iv_close.setOnClickListener{
            dismiss()
        }

        // A view holds one click listener, so this replaces the listener set in onCreateView.
        tv_comfirm.setOnClickListener{
            dismiss()
            if (confirmBtnClickListener != null) {
                confirmBtnClickListener?.onConfirm("")
            }
        }

    }
    interface IOnConfirmBtnClickListener {
        fun onConfirm(code: String?)
    }

    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): QxsmDialog {
        confirmBtnClickListener = listener
        return this
    }

    private var msg: String = ""

    init {
        // Neither the back key nor a touch outside closes the dialog, which leaves the confirm
        // button or an explicit dismiss call.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        this.msg = msg
    }

    private lateinit var iv_close: ImageView
    private lateinit var tv_title: TextView
    private lateinit var tv_content: TextView
    private lateinit var tv_comfirm: TextView
}
