/*
 * Shows a message containing HTML markup, with a single button that only dismisses the dialog. The
 * content is parsed with Html.fromHtml, so supported tags are rendered as styling and line breaks.
 * There is no listener, so callers learn nothing about the click.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import com.norreza.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class WithdrawHintDialog(context: Context,var content: String): BaseDialog<WithdrawHintDialog>(context,true) {

    private lateinit var tv_content: TextView
    private lateinit var tv_comfirm: TextView

    /**
     * Copied at construction, so later changes to the public content property do not reach the
     * displayed text.
     */
    private var mContent:String=content

    override fun onCreateView(): View {
        widthScale(.8f)
        val view = View.inflate(context, R.layout.dialog_tixian_hint, null)
        tv_content = view.findViewById<TextView>(R.id.tv_content)!!
        tv_comfirm = view.findViewById<TextView>(R.id.tv_comfirm)!!

        // Markup is rendered; plain text passes through, apart from HTML whitespace collapsing.
        tv_content.text = Html.fromHtml(mContent)

        return view
    }

    override fun setUiBeforShow() {

        tv_comfirm.setOnClickListener {
            dismiss()
        }
    }

}
