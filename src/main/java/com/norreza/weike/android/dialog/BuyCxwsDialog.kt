/*
 * A full-width sheet anchored to the bottom of the screen, built from one Cxws, that lets the user
 * pick one level in each of three groups and see the summed price. The Cxws brief is rendered as
 * HTML, and three three-column grids list its carry-out, original and aftermarket levels. Each
 * grid's item callback stores that group's price and level id, or clears them when it receives
 * null, and then re-sums the three prices into the amount label. The buy button reports the three
 * level ids to the confirm listener only after the agreement box is ticked. Everything is set up
 * in onCreateView, and setUiBeforShow adds nothing.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norreza.weike.android.R
import com.norreza.weike.android.WebLoadUrlActivity
import com.norreza.weike.android.adapter.CxwsAdapter
import com.norreza.weike.android.adapter.CxwsAdapter.OnItemClickListener
import com.norreza.weike.android.util.StringUtils
import com.milanix.networklib.bean.Cxws
import com.flyco.dialog.widget.base.BaseDialog
import com.hjq.toast.ToastUtils

/**
 * 购买诚信卫士
 */
class BuyCxwsDialog(context: Context, cxws1: Cxws) :
    BaseDialog<BuyCxwsDialog?>(context, true) {
    interface IOnConfirmBtnClickListener {
        fun onCancel()
        /**
         * The level ids arrive as strings, and an empty string means nothing was picked in that
         * group.
         */
        fun onConfirm(
            carry_out_level: String,
            aftermarket_level: String,
            original_level: String
        )
    }

    private lateinit var cxws: Cxws

    init {
        cxws = cxws1
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private var type: Int = 0
    private var content = ""

    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    /**
     * Returns the dialog so the call can be chained. If no listener is set, a buy tap does nothing
     * beyond the checkbox check.
     */
    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): BuyCxwsDialog? {
        confirmBtnClickListener = listener
        return this
    }

    /**
     * These hold the selected price per group: num1 for carry-out, num2 for original and num3 for
     * aftermarket. totalNum is their sum, so prices 30, 0 and 20 give 50.
     */
    private var num1 = 0
    private var num2 = 0
    private var num3 = 0
    private var totalNum = 0
    private lateinit var gl1: GridLayoutManager
    private lateinit var gl2: GridLayoutManager
    private lateinit var gl3: GridLayoutManager
    /**
     * These hold the level ids of the current picks as strings. Each stays empty while its group
     * has no pick, and these are the values onConfirm receives.
     */
    private var carry_out_level = ""
    private var aftermarket_level = ""
    private var original_level = ""


    private lateinit var ck: CheckBox
    private lateinit var tv_yhxy: TextView
    private lateinit var tv_buy: TextView
    private lateinit var tv_content: TextView
    private lateinit var tv_jiner: TextView
    private lateinit var adapter1: CxwsAdapter
    private lateinit var rv1: RecyclerView
    private lateinit var adapter2: CxwsAdapter
    private lateinit var rv2: RecyclerView
    private lateinit var adapter3: CxwsAdapter
    private lateinit var rv3: RecyclerView

    override fun onCreateView(): View {
        widthScale(1f)
        val view = View.inflate(context, R.layout.dialog_cxws, null)
        window?.setGravity(Gravity.BOTTOM)
        tv_content = view.findViewById(R.id.tv_content)!!
        tv_content.setText(Html.fromHtml(cxws.integrityBrief))
        tv_jiner = view.findViewById(R.id.tv_jiner)!!
        ck = view.findViewById(R.id.ck)!!
        tv_yhxy = view.findViewById(R.id.tv_yhxy)!!
        tv_buy = view.findViewById(R.id.tv_bug)!!
        rv1 = view.findViewById(R.id.rv1)!!
        rv2 = view.findViewById(R.id.rv2)!!
        rv3 = view.findViewById(R.id.rv3)!!

        gl1 = GridLayoutManager(context, 3)
        gl1.orientation = RecyclerView.VERTICAL
        rv1.layoutManager = gl1
        adapter1 = CxwsAdapter(
            R.layout.recyeler_item_cxws,
            cxws.integrityLevel.carryOut,
            OnItemClickListener {
                // A null item clears this group, so its price drops out of the total and its level
                // id goes back to empty.
                if (null == it) {
                    num1 = 0
                    carry_out_level = ""
                } else {
                    num1 = it.price
                    carry_out_level = it.levelId.toString()
                }
                // The total is recomputed from all three groups on every callback. Switching the
                // pick within one group therefore replaces that group's price instead of adding to
                // it.
                totalNum = num1 + num2 + num3
                tv_jiner.text = totalNum.toString()
            })
        rv1.adapter = adapter1
        adapter1.setList(cxws!!.integrityLevel.carryOut)

        gl2 = GridLayoutManager(context, 3)
        gl2.orientation = RecyclerView.VERTICAL
        rv2.layoutManager = gl2
        adapter2 = CxwsAdapter(
            R.layout.recyeler_item_cxws,
            cxws.integrityLevel.original,
            OnItemClickListener {
                if (null == it) {
                    num2 = 0
                    original_level = ""
                } else {
                    num2 = it.price
                    original_level = it.levelId.toString()
                }
                totalNum = num1 + num2 + num3
                tv_jiner.text = totalNum.toString()

            })
        rv2.adapter = adapter2
        adapter2.setList(cxws!!.integrityLevel.original)

        gl3 = GridLayoutManager(context, 3)
        gl3.orientation = RecyclerView.VERTICAL
        rv3.layoutManager = gl3
        adapter3 = CxwsAdapter(
            R.layout.recyeler_item_cxws,
            cxws.integrityLevel.aftermarket,
            OnItemClickListener {
                if (null == it) {
                    num3 = 0
                    aftermarket_level = ""
                } else {
                    num3 = it.price
                    aftermarket_level = it.levelId.toString()
                }
                totalNum = num1 + num2 + num3
                tv_jiner.text = totalNum.toString()
            })
        rv3.adapter = adapter3
        adapter3.setList(cxws!!.integrityLevel.aftermarket)
        tv_buy.setOnClickListener {
            // The agreement checkbox gates confirming. If it is unticked, a toast is shown and the
            // handler returns before the listener is called.
            if (!this!!.ck.isChecked()) {
                ToastUtils.show("请先同意《示例平台诚信卫士服务协议》")
                return@setOnClickListener
            }
            // Groups with no pick are passed as empty strings. The dialog is not dismissed here.
            confirmBtnClickListener?.onConfirm(
                carry_out_level,
                aftermarket_level,
                original_level
            )

        }
        var context1 = "阅读并同意《示例平台诚信卫士服务协议》"
        // Only the bracketed agreement title inside the sentence becomes a clickable span. The
        // span starts at the title's indexOf position and runs for the title's length. A tap opens
        // WebLoadUrlActivity, passing the rules page address and the page title as extras.
        StringUtils.setSpannableLightClick(
            tv_yhxy,
            context1,
            context1.indexOf("《示例平台诚信卫士服务协议》"),
            "《示例平台诚信卫士服务协议》".length, R.color.auth_blue
        ) {
            val intent = Intent(context, WebLoadUrlActivity::class.java)
            intent.putExtra("htmlUrl", "https://m.rules-host.example/rules/rules-view.html?rule_id=707")
            intent.putExtra("title", "示例平台诚信卫士服务协议")
            context.startActivity(intent)
        }
        return view
    }

    override fun setUiBeforShow() {


    }


}
