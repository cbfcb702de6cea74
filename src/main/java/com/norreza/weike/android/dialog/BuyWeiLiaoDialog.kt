/*
 * A notice dialog at 80% width that displays the text passed to its constructor. The Back key can
 * cancel it, but a tap outside cannot. Confirm calls onConfirm with an empty code on whichever of
 * the two listeners are set, and neither path dismisses the dialog. The close icon dismisses only
 * when no IOnConfirmBtnClickListener1 is registered; otherwise closing is handed to that
 * listener's close().
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class BuyWeiLiaoDialog(context: Context, content:String) : BaseDialog<BuyWeiLiaoDialog?>(context, true) {
    private var content: String = ""
    private var type: Int = 0

    init {
        setCancelable(true)
        //设置灰色背景是否点击消失
        setCanceledOnTouchOutside(false)
      // The constructor parameter shadows the property, so this.content is what stores it. The
      // stored value is shown in tv_content.
      this.content=content
        this.type=type
    }

    private lateinit var tv_comfirm:TextView
    private lateinit var tv_content:TextView
    private lateinit var iv_close:ImageView
    interface IOnConfirmBtnClickListener {
        fun onConfirm(code: String)
    }
    /**
     * Adds close() to the plain listener's contract, and registering it takes over the close icon.
     */
    interface IOnConfirmBtnClickListener1 {
        fun close()
        fun onConfirm(code: String)
    }
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null

    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): BuyWeiLiaoDialog? {
        confirmBtnClickListener = listener
        return this
    }

    private var confirmBtnClickListener1: IOnConfirmBtnClickListener1? = null

    fun setOnConfirmBtnClickListener1(listener: IOnConfirmBtnClickListener1): BuyWeiLiaoDialog? {
        confirmBtnClickListener1 = listener
        return this
    }
    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_card_weiliao, null)
        iv_close=view.findViewById(R.id.iv_close)
        tv_content=view.findViewById(R.id.tv_content)
        tv_content.text=content
        tv_comfirm=view.findViewById(R.id.tv_comfirm)
        // Both listeners may be set at once, and each one is called. The code string is always
        // empty.
        tv_comfirm.setOnClickListener {
            confirmBtnClickListener?.onConfirm("")
            confirmBtnClickListener1?.onConfirm("")
        }
        return view
    }

    override fun setUiBeforShow() {
        iv_close.setOnClickListener {
            if (confirmBtnClickListener1==null){
                dismiss()
            }else{
                confirmBtnClickListener1?.close()
            }

        }
    }
}
