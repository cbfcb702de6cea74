/*
 * Shows a list of Payjg entries in a full-width dialog docked to the bottom of the window. The
 * constructor keeps the list, and onCreateView builds a vertical RecyclerView backed by
 * ZzfwMxAdapter over that list. The close icon dismisses the dialog, and so do the back key and
 * outside taps. The confirm listener is only stored through the chained setter.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norreza.weike.android.R
import com.norreza.weike.android.adapter.ZzfwMxAdapter
import com.milanix.networklib.bean.Payjg
import com.flyco.dialog.widget.base.BaseDialog

/**
 * 明細 弹框
 */
class ZzfwMxDialog(context: Context, data:ArrayList<Payjg>) : BaseDialog<ZzfwMxDialog>(context,true) {

    private lateinit var iv_close: ImageView
    private lateinit var rv: RecyclerView
    private lateinit var adapter: ZzfwMxAdapter
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private lateinit var data: ArrayList<Payjg>

    init {
        setCancelable(true)
        // Both the back key and an outside tap dismiss the dialog.
        setCanceledOnTouchOutside(true)
        this.data=data
    }

    override fun onCreateView(): View {
        widthScale(1f)
        val view = View.inflate(context, R.layout.dialog_zzfw, null)
        // Sets the window gravity so the dialog sits at the bottom edge instead of the centre. The
        // call is skipped when there is no window.
        this.getWindow()?.setGravity(Gravity.BOTTOM)

        iv_close = view.findViewById<ImageView>(R.id.iv_close)!!
        iv_close.setOnClickListener { dismiss() }

        rv = view.findViewById<RecyclerView>(R.id.recyclerview)!!
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = linearLayoutManager
        // The adapter receives the same list reference twice: in its constructor and again through
        // setList.
        adapter = ZzfwMxAdapter(R.layout.recycler_zzfw_item_mx, data)
        rv.adapter = adapter
        adapter.setList(data)

        return view
    }

    override fun setUiBeforShow() {
        // Sets the same dismiss handler already attached in onCreateView. A second assignment
        // replaces the first, so only one handler remains.
        iv_close.setOnClickListener { dismiss() }
    }

    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): ZzfwMxDialog {
        confirmBtnClickListener = listener
        return this
    }

    interface IOnConfirmBtnClickListener {
        fun onConfirm(carry_out_level: String, aftermarket_level: String, original_level: String)
        fun onCancel()
    }
}
