/*
 * Shows a prompt with fixed title, body and button text that neither the back key nor an outside
 * tap can close. The close icon appears only when isClose is true. onCreateView inflates and fills
 * the layout and wires the confirm button to the listener. setUiBeforShow then wires the close
 * icon, using the views onCreateView assigned. The listener is attached through a setter that
 * returns the dialog, so it can be chained before show().
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class StoreUpHintDialog(context: Context, private var isClose:Boolean): BaseDialog<StoreUpHintDialog>(context,true) {
    private lateinit var iv_close: ImageView
    private lateinit var tv_title: TextView
    private lateinit var tv_content: TextView
    private lateinit var tv_comfirm: TextView

    private var type = 0
    private var content = ""
    private var confirmBtnClickListener: IOnConfirmBtnClickListener?=null

    init {
       // With both disabled, the only ways out are the close icon, when shown, or whatever the
       // listener does on confirm.
       setCancelable(false)
       setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(): View {
        widthScale(.8f)
        val view = View.inflate(context, R.layout.dialog_card_hint1, null)
        iv_close = view.findViewById<ImageView>(R.id.iv_close)!!
        tv_title = view.findViewById<TextView>(R.id.tv_hint)!!
        tv_content = view.findViewById<TextView>(R.id.tv_content)!!
        tv_content.text = content
        tv_comfirm = view.findViewById<TextView>(R.id.tv_comfirm)!!
        // Confirm does not dismiss; the listener decides what happens next and always receives an
        // empty code.
        tv_comfirm.setOnClickListener {
            confirmBtnClickListener?.onConfirm("")
        }

        // GONE also removes the icon from layout, not just from sight.
        if (isClose) {
            iv_close.visibility = View.VISIBLE
        } else {
            iv_close.visibility = View.GONE
        }

        tv_title.text = "升级提示"
        tv_comfirm.text = "前往提现"
        tv_content.text = "升级企业商铺前,需将个人账户中的佣金收入和待结算账户金额全部提现。"

        return view
    }

    override fun setUiBeforShow() {
        // The dialog is dismissed before cancel() runs, so the listener reacts to an already
        // closing dialog.
        iv_close.setOnClickListener {
            dismiss()
            confirmBtnClickListener?.cancel()
        }
    }

    /**
     * Returns this for chaining, e.g. StoreUpHintDialog(ctx,
     * false).setOnConfirmBtnClickListener(l).show().
     */
    fun setOnConfirmBtnClickListener(confirmBtnClickListener: IOnConfirmBtnClickListener):StoreUpHintDialog{
        this.confirmBtnClickListener = confirmBtnClickListener
        return this
    }

    interface IOnConfirmBtnClickListener {
        fun onConfirm(code:String)
        fun cancel()
    }
}
