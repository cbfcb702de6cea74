/*
 * Shows a hint dialog whose title and confirm-button text are chosen by an integer type, with the
 * message passed in as content. onCreateView inflates the layout, fills the text and wires the
 * confirm button, while setUiBeforShow wires the close icon afterwards. Neither button dismisses
 * the dialog when the second listener type is registered, so that caller must close it.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class ShopHintDialog(context: Context, private var content:String, private var type:Int) : BaseDialog<ShopHintDialog>(context, true) {
    private lateinit var tv_title: TextView
    private lateinit var tv_content: TextView
    private lateinit var tv_comfirm: TextView
    private lateinit var iv_close: ImageView
    /**
     * The two listener fields are independent; either, both or neither may be set through the
     * chained setters.
     */
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private var confirmBtnClickListener1: IOnConfirmBtnClickListener1? = null

    init {

        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(): View {
        widthScale(0.8f)

        val inflate = View.inflate(context, R.layout.dialog_card_hint1, null)
        iv_close = inflate.findViewById<ImageView>(R.id.iv_close)!!
        tv_title = inflate.findViewById<TextView>(R.id.tv_hint)!!
        tv_content = inflate.findViewById<TextView>(R.id.tv_content)!!
        tv_content.setText(content)
        tv_comfirm = inflate.findViewById<TextView>(R.id.tv_comfirm)!!
        tv_comfirm.setOnClickListener(View.OnClickListener {

            // Confirm calls each registered listener in turn with an empty code and never
            // dismisses, so the dialog stays open unless a listener closes it.
            if (confirmBtnClickListener != null) {
                confirmBtnClickListener!!.onConfirm("")
            }
            if (confirmBtnClickListener1 != null) {
                confirmBtnClickListener1!!.onConfirm("")
            }
        })
        // Only 0, 3, 4 and 5 are special-cased; 4 and 5 give identical text. Any other value, for
        // example 1, gets the else title and keeps the button text from the layout.
        when (type) {
            0->{
                tv_title.setText("设置结算卡")
            }
            3->{
                tv_title.setText("温馨提示")
                tv_comfirm.setText("知道了")
            }
            4->{
                tv_title.setText("温馨提示")
                tv_comfirm.setText("前往认证")
            }
            5->{
                tv_title.setText("温馨提示")
                tv_comfirm.setText("前往认证")
            }
            else->{
                tv_title.setText("实名认证")
            }
        }
        return inflate
    }

    override fun setUiBeforShow() {
        iv_close.setOnClickListener(View.OnClickListener {

            // With no second listener, close just dismisses; with one, close() is delegated and
            // the dialog stays shown until the listener acts.
            if (confirmBtnClickListener1 == null) {
                dismiss()
                return@OnClickListener
            }
            if (confirmBtnClickListener1 != null) {
                confirmBtnClickListener1!!.close()
            }
        })
    }

    /**
     * dialog确定按钮事件
     */
    interface IOnConfirmBtnClickListener {
        fun onConfirm(code: String)
    }

    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): ShopHintDialog {
        confirmBtnClickListener = listener
        return this
    }

    interface IOnConfirmBtnClickListener1 {
        fun onConfirm(code: String)
        fun close()
    }

    fun setOnConfirmBtnClickListener1(listener: IOnConfirmBtnClickListener1): ShopHintDialog {
        confirmBtnClickListener1 = listener
        return this
    }
}
