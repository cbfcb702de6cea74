/*
 * Shows the content passed to the constructor under a fixed title, in a dialog that neither the
 * back key nor an outside tap can close. Both the close icon and the confirm button are set to
 * GONE, so the user has no on-screen control. Closing is left to code that keeps a reference and
 * calls dismiss. The listeners are still wired, so they take effect only if those views are made
 * visible.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class UpHintDialog(context: Context,content:String): BaseDialog<UpHintDialog>(context,true) {
    private lateinit var iv_close: ImageView
    private lateinit var tv_title: TextView
    private lateinit var tv_content: TextView
    private lateinit var tv_comfirm: TextView

    private var content = ""
    private var confirmBtnClickListener: IOnConfirmBtnClickListener?=null

    init {
       setCancelable(false)
       setCanceledOnTouchOutside(false)
        // Property initializers and init blocks run in declaration order, so the empty default
        // above is set first and then replaced here by the constructor argument.
        this.content = content
    }

    override fun onCreateView(): View {
        widthScale(.8f)
        val view = View.inflate(context, R.layout.dialog_up_hint, null)
        iv_close = view.findViewById<ImageView>(R.id.iv_close)!!
        tv_title = view.findViewById<TextView>(R.id.tv_hint)!!
        tv_content = view.findViewById<TextView>(R.id.tv_content)!!
        tv_content.text = content
        tv_comfirm = view.findViewById<TextView>(R.id.tv_comfirm)!!
        // This passes an empty code, but the button is hidden below.
        tv_comfirm.setOnClickListener {
            confirmBtnClickListener?.onConfirm("")
        }

        // GONE for both controls means no tap can reach their listeners.
        iv_close.visibility = View.GONE
        tv_title.text = "温馨提示"
        tv_comfirm.text = "确定"
        tv_comfirm.visibility = View.GONE

        return view
    }

    override fun setUiBeforShow() {
        // The dismiss handler on the hidden icon only matters if its visibility is changed
        // elsewhere.
        iv_close.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Returns this so the setter can be chained before show().
     */
    fun setOnConfirmBtnClickListener(confirmBtnClickListener: IOnConfirmBtnClickListener):UpHintDialog{
        this.confirmBtnClickListener = confirmBtnClickListener
        return this
    }

    interface IOnConfirmBtnClickListener {
        fun onConfirm(code:String)
    }
}
