/*
 * Shows a modal card at 80% of the screen width with a close icon and a confirm button, and passes
 * both actions to listeners set by the caller. onCreateView inflates the layout and wires the
 * confirm button. setUiBeforShow wires the close icon. Each setter returns the dialog, so listener
 * registration can be chained before show is called.
 */
package com.norreza.epwk_lib.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norreza.epwk_lib.R
import com.flyco.dialog.widget.base.BaseDialog

class BuyWeiLiaoDialog(context: Context, content: String ) : BaseDialog<BuyWeiLiaoDialog?>(context, true) {
    private var type = 0
    private var content: String = ""

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_card_weiliao, null)
        iv_close = view.findViewById(R.id.iv_close)!!
        tv_content = view.findViewById(R.id.tv_content)!!
        tv_comfirm = view.findViewById(R.id.tv_comfirm)!!


        // Confirm calls every registered listener, the plain one first and then listener1, each
        // with an empty code. The dialog never dismisses itself here, so a listener has to do it.
        tv_comfirm.setOnClickListener {
            if (confirmBtnClickListener != null) {
                confirmBtnClickListener!!.onConfirm("")
            }
            if (confirmBtnClickListener1 != null) {
                confirmBtnClickListener1!!.onConfirm("")
            }
        }

        return view
    }

    override fun setUiBeforShow() {


        // When listener1 is set, closing is handed to its close() and the dialog stays open unless
        // that callback dismisses it. With no listener1, the icon simply dismisses.
        iv_close.setOnClickListener{
            if (confirmBtnClickListener1==null){
                dismiss()
            } else{
                confirmBtnClickListener1!!.close()
            }
        }
    }

    interface IOnConfirmBtnClickListener {
        fun onConfirm(code: String?)
    }

    interface IOnConfirmBtnClickListener1 {
        fun onConfirm(code: String?)
        fun close()
    }

    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    /**
     * Each setter keeps only one listener, so a second call replaces the first.
     */
    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): BuyWeiLiaoDialog {
        confirmBtnClickListener = listener
        return this
    }

    private var confirmBtnClickListener1: IOnConfirmBtnClickListener1? = null
    fun setOnConfirmBtnClickListener1(listener: IOnConfirmBtnClickListener1): BuyWeiLiaoDialog {
        confirmBtnClickListener1 = listener
        return this
    }

    init {
        // The back key can cancel the dialog, but a touch outside the card cannot.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        this.content = content
        this.type = type
    }

    private lateinit var iv_close: ImageView
    private lateinit var tv_content: TextView
    private lateinit var tv_comfirm: TextView
}
