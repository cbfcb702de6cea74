/*
 * Asks whether to keep paying, by inserting the constructor's title into a fixed sentence. Confirm
 * passes an empty code to the listener without dismissing. The close icon and cancel button both
 * call the listener's close() when a listener is set, and dismiss the dialog themselves only when
 * none is. Once a listener is attached, it is responsible for dismissal on every path.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class VkyxHintDialog (context: Context,title:String): BaseDialog<VkyxHintDialog>(context,true) {
    private lateinit var iv_close: ImageView
    private lateinit var tv_cancel: TextView
    private lateinit var tv_title: TextView
    private lateinit var tv_comfirm: TextView

    private var type = 0
    private var content = ""

    private var confirmBtnClickListener1: IOnConfirmBtnClickListener1?=null

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        // Stored here so onCreateView can build the sentence from it.
        content = title
    }

    override fun onCreateView(): View {
        widthScale(.8f)

        val view = View.inflate(context, R.layout.dialog_vkyx_hint, null)
        iv_close = view.findViewById<ImageView>(R.id.iv_close)!!
        tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)!!
        // The sentence view is bound to R.id.tv_content; content is inserted between the two fixed
        // fragments, so a title "X" appears once in the middle.
        tv_title = view.findViewById<TextView>(R.id.tv_content)!!
        tv_title.text = "您当前是V客优享服务商，有效期内您可免费使用" + content + ",请确认是否继续付费购买？"
        tv_comfirm = view.findViewById<TextView>(R.id.tv_comfirm)!!
        // Confirm leaves the dialog open; the listener must close it.
        tv_comfirm.setOnClickListener {
            confirmBtnClickListener1?.onConfirm("")
        }

        return view
    }

    override fun setUiBeforShow() {
        iv_close.setOnClickListener {
            // let returns close()'s Unit, which is non-null, so run is skipped; only a null
            // listener reaches run and dismisses.
            confirmBtnClickListener1?.let {
                it.close()
            }?:run {
                dismiss()
            }
        }

        // Cancel follows the same rule as the close icon: the listener's close() if set, otherwise
        // dismiss.
        tv_cancel.setOnClickListener {
            confirmBtnClickListener1?.let {
                it.close()
            }?:run {
                dismiss()
            }
        }
    }

    /**
     * Returns this for chaining before show().
     */
    fun setOnConfirmBtnClickListener1(confirmBtnClickListener1: IOnConfirmBtnClickListener1):VkyxHintDialog{
        this.confirmBtnClickListener1 = confirmBtnClickListener1
        return this
    }

    interface IOnConfirmBtnClickListener1 {
        fun onConfirm(code:String)
        fun close()
    }
}
