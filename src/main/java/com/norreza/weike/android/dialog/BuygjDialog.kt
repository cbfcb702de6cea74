/*
 * Shows a full-width purchase dialog pinned to the bottom of the screen for one ToolInfo, in one
 * of two modes that onCreateView picks from the first product's obj_type. In "svc" mode the cards
 * list the products themselves, the quantity controls are hidden and the button asks for a
 * consultation. Otherwise the cards list the price tiers (type_info) of the product whose
 * product_id equals id, and the plus and minus views step the quantity in units of the tier's
 * minimum. Card clicks, the steppers and calPrice share the pos, selectPos, buy_num and buy_min
 * fields, and the buy button passes the chosen values to the listener set through
 * setOnConfirmBtnClickListener.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norreza.epwk_lib.util.GlideImageLoad
import com.norreza.epwk_lib.util.Util
import com.norreza.epwk_lib.widget.ExpandGridView
import com.norreza.weike.android.R
import com.norreza.weike.android.RuleActivity
import com.norreza.weike.android.adapter.GjscAdapter
import com.norreza.weike.android.adapter.ToolManagerBuyGridviewAdapter
import com.norreza.weike.android.model.ToolManagerData
import com.norreza.weike.android.util.StringUtils
import com.milanix.networklib.bean.ToolInfo
import com.flyco.dialog.widget.base.BaseDialog
import com.hjq.toast.ToastUtils

/**
 * onCreateView reads index 0 of productInfo, imgs and type_info without checks, so the ToolInfo
 * needs at least one product with at least one image and one tier, or the dialog throws while
 * building.
 */
class BuygjDialog(context: Context, witkey_tool_recommend: ToolInfo,id:String) : BaseDialog<BuygjDialog>(context, true) {
    private lateinit var tv_yj: TextView
    private lateinit var view_yj: View
    /**
     * While this is null, the buy button passes its checks but has nothing to call.
     */
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private lateinit var v_jia: View
    private lateinit var v_jian: View
    private lateinit var sdv: ImageView
    private lateinit var tv_jiner: TextView
    private lateinit var rv:RecyclerView
    private lateinit var et_num: EditText
    private lateinit var cl_num: ConstraintLayout
    private lateinit var tv_hint: TextView
    private lateinit var tv_content: TextView
    private lateinit var expandGridView: ExpandGridView
    private var card_adapter: ToolManagerBuyGridviewAdapter? = null
    private lateinit var card_list: MutableList<ToolManagerData>
    private lateinit var tv_buy:TextView
    private var adapter: GjscAdapter? = null
    private lateinit var gl:GridLayoutManager
    /**
     * Quantity used for pricing and passed to onConfirm; it is copied into et_num, and the shown
     * code never reads it back from et_num.
     */
    private var buy_num = 1
    /**
     * Minimum quantity of the selected tier, which is also the step size of the plus and minus
     * views.
     */
    private var buy_min = 1
    /**
     * Index of the chosen tier in the type_info of product pos; in buy mode card index and tier
     * index match.
     */
    private var selectPos = 0
    private var type = 0
    private lateinit var ck:CheckBox
    private lateinit var tv_rule:TextView
    private  var price=0.0
    private var old_price=0.0
    /**
     * Index into item.productInfo of the product currently shown and sent on confirm.
     */
    private var pos = 0

    private var content = ""
    private var aftermarket_level = ""
    private var original_level = ""
    private var tip = ""
    private var unit = ""
    private var isbuy = false
    /**
     * Set to false in "svc" mode; it switches the card click and buy button to their consultation
     * behaviour.
     */
    private var isCanBuy=true
    private var product_id=""
    private var item=witkey_tool_recommend
    private var id=id
    private var totalNum:Int=0

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(): View? {
        widthScale(1.0f)
        val inflate = View.inflate(context, R.layout.dialog_gjsc, null)
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
        }
        card_list = ArrayList<ToolManagerData>()
        sdv = inflate.findViewById<ImageView>(R.id.sdv)!!
        tv_hint = inflate.findViewById<TextView>(R.id.tv_hint)!!
        tv_content = inflate.findViewById<TextView>(R.id.tv_content)!!
        tv_yj = inflate.findViewById<TextView>(R.id.tv_yj)!!
        view_yj = inflate.findViewById<View>(R.id.view_yj)!!
        tv_jiner = inflate.findViewById<TextView>(R.id.tv_jiner)!!
        tv_buy=inflate.findViewById<TextView>(R.id.tv_bug)!!
        rv=inflate.findViewById<RecyclerView>(R.id.rv1)!!
        v_jia = inflate.findViewById<View>(R.id.view_jia)!!
        v_jian = inflate.findViewById<View>(R.id.view_jian)!!
        et_num = inflate.findViewById<EditText>(R.id.et_num)!!
        cl_num = inflate.findViewById<ConstraintLayout>(R.id.cl_num)!!
        ck=inflate.findViewById<CheckBox>(R.id.ck)!!
        tv_rule=inflate.findViewById<TextView>(R.id.tv_yhxy)!!
        val run = "阅读并同意《示例平台附加增值服务电子协议》"
        // The clickable span starts at indexOf of the bracketed title and spans its length, so
        // only the agreement title opens RuleActivity; run must contain that exact title or
        // indexOf gives -1.
        StringUtils.setSpannableLightClick(
                tv_rule,run,run.indexOf("《示例平台附加增值服务电子协议》"),"《示例平台附加增值服务电子协议》".length,
                R.color.new_auth
        ) {
            RuleActivity.start(
                    context,
                    "示例平台附加增值服务电子协议",
                    "fujiazzfw"
            )
        }
        expandGridView = inflate.findViewById<ExpandGridView>(R.id.card_gridview)!!
        card_adapter = ToolManagerBuyGridviewAdapter(context, card_list)
        // In buy mode a card click makes the tier's buy_limit both the quantity and the step, e.g.
        // buy_limit 10 shows 10 and plus gives 20. In "svc" mode it only switches the shown
        // product and its price text.
        card_adapter!!.setCardClickListener {
            if(isCanBuy) {
            pos=0
            selectPos = it
            buy_num = card_list[it].buy_limit
            buy_min = buy_num
            et_num.setText(buy_num.toString())
            et_num.setSelection(et_num.getText().length)

            cardClick(it)
        }else{
                pos=it
                tv_hint.text=card_list[it].card_name
                tv_content.text=card_list[it].card_desc
                // type_str holds the price as text, so it must parse as a double; a zero price
                // shows "面议" (negotiable) instead of an amount.
                if (card_list[it].type_str.toDouble()==0.0){
                    tv_jiner.text="面议"
                }else{
                    tv_jiner.text=""+ card_list[it].type_str
                }
                product_id=card_list[it].product_id
            }
        }
        expandGridView.setAdapter(card_adapter)
        // Only the first product's obj_type decides the mode for the whole dialog.
        if (item.productInfo.get(0).obj_type=="svc"){
            isCanBuy=false
            for (i in 0..item.productInfo.size-1){
                var data=ToolManagerData()
                // The product matching id is marked selected and becomes pos; if none matches, pos
                // stays 0.
                if (item.productInfo.get(i).product_id==id){
                    data.is_select=1
                    pos=i
                }
                data.card_name=item.productInfo.get(i).title
                data.card_desc=item.productInfo.get(i).desc
                data.product_id=item.productInfo.get(i).product_id
                data.pic=item.productInfo.get(i).imgs.get(0).url
                data.type_str=item.productInfo.get(i).type_info.get(0).price.toString()
                card_list.add(data)
            }
            card_adapter?.notifyDataSetChanged()
            product_id=item.productInfo.get(pos).product_id
            GlideImageLoad.loadRoundFitCenterImage(context,
                    item.productInfo.get(pos).imgs.get(0).url,
                    sdv,5
            )
            tv_hint.setText(item.productInfo.get(pos).title)
            tv_content.text= Html.fromHtml(item.productInfo.get(pos).desc)
            // The quantity row is hidden and et_num is set to 1, matching the fixed quantity of 1
            // sent on confirm in this mode.
            et_num.visibility=View.GONE
            cl_num.visibility=View.GONE
            tv_yj.visibility=View.GONE
            if (item.productInfo.get(pos).type_info.get(0).price==0.0||
                    item.productInfo.get(pos).type_info.get(0).price==0.0){
                tv_jiner.text="面议"
            }else{
                tv_jiner.text=""+ item.productInfo.get(pos).type_info.get(0).price
            }
            tv_buy.text="立即咨询"
            et_num.setText("1")

        }else {
            // This loop only locates pos, the product whose tiers become the cards below.
            for (i in 0..item.productInfo.size-1){
                var data=ToolManagerData()
                if (item.productInfo.get(i).product_id==id){
                    data.is_select=1
                    pos=i
                }
            }
            //先遍历默认商品选中
            for (i in 0..(item.productInfo.get(pos).type_info.size - 1)) {
                var data = ToolManagerData()
                if (i == 0) {
                    data.is_select = 1
                    buy_min =
                        item.productInfo.get(pos).type_info.get(i).itemLimit
                    buy_num = buy_min
                }
                unit=
                    item.productInfo.get(pos).type_info.get(i).unit
                data.card_name =
                    item.productInfo.get(pos).type_info.get(i).typeName
                data.card_type = 1
                data.card_value =
                    item.productInfo.get(pos).type_info.get(i).itemStandard
                data.card_desc = item.productInfo.get(pos).type_info.get(i).limitDesc
                data.buy_limit= item.productInfo.get(pos).type_info.get(i).itemLimit
                data.tip = item.productInfo.get(pos).title+"至少购买" + buy_min + unit + "，请重新填写数据"
                card_list.add(data)
            }
            card_adapter?.notifyDataSetChanged()
            item.productInfo.get(pos).type_info.get(0).unit
            tv_content.text=item.productInfo.get(pos).type_info.get(0).limitDesc
            // The starting total is the tier price times buy_min, e.g. price 3.0 and buy_min 5
            // give 15.0. When an original price exists, the total uses min_price and the original
            // total is also shown in tv_yj.
            if (item.productInfo.get(pos).type_info.get(0).origin_prices==0.0){
                tv_yj.visibility=View.GONE
                price=Util.doubleMultiply(item.productInfo.get(pos).type_info.get(0).price, buy_min.toDouble())
                tv_jiner.text=""+price
            }else{
                tv_yj.visibility=View.VISIBLE
                old_price=Util.doubleMultiply(item.productInfo.get(pos).type_info.get(0).origin_prices, buy_min.toDouble())
                tv_yj.text= Util.formatMoney (""+old_price)
                price=Util.doubleMultiply(item.productInfo.get(pos).type_info.get(0).min_price, buy_min.toDouble())
                tv_jiner.text=""+price
            }
            GlideImageLoad.loadRoundFitCenterImage(context,
                item.productInfo.get(pos).imgs.get(0).url,
                sdv,15
            )
            tv_hint.setText(item.productInfo.get(pos).title)
            tv_content.text= Html.fromHtml(item.productInfo.get(pos).desc)
            et_num.setText(buy_num.toString() + "")
            et_num.setSelection(et_num.getText().length)
        }


        // Adds one step of buy_min, e.g. with buy_min 5 the quantity goes 5, 10, 15, and then the
        // total is recalculated for the selected tier.
        v_jia.setOnClickListener {
            buy_num += buy_min
            et_num.setText(buy_num.toString() + "")
            et_num.setSelection(et_num.getText().length)
            calPrice(selectPos)
        }
        v_jian.setOnClickListener {
            // Subtracts only while above the minimum, so the quantity never drops below buy_min;
            // at 5 with buy_min 5 the tap does nothing.
            if (buy_num > buy_min) {
                buy_num -= buy_min
                et_num.setText(buy_num.toString() + "")
                et_num.setSelection(et_num.getText().length)
                calPrice(selectPos)
            }
        }
        // The RecyclerView gets a vertical grid with three columns per row.
        gl=GridLayoutManager(context,3)
        gl.orientation=LinearLayoutManager.VERTICAL
        rv.layoutManager=gl


        tv_buy.setOnClickListener {
            // The agreement checkbox is checked first, so neither mode calls the listener until it
            // is ticked.
            if (!ck.isChecked){
                ToastUtils.show("请先同意《示例平台附加增值服务电子协议》")
            }else{
                if (isCanBuy){
                    if (buy_num<buy_min){
                        ToastUtils.show(tip)
                    }else if (confirmBtnClickListener!=null){
                        // Passes the product's item_code, the selected tier's itemStandard, the
                        // quantity and the product_id of pos.
                        confirmBtnClickListener!!.onConfirm(item.productInfo.get(pos).item_code,item.productInfo.get(pos).type_info.get(selectPos).itemStandard,buy_num,item.productInfo.get(pos).product_id)
                    }
                }else{
                    if (confirmBtnClickListener!=null){
                        // Consultation mode sends empty code and standard with quantity 1,
                        // identifying the request only by the product_id of pos.
                        confirmBtnClickListener!!.onConfirm("","",1,item.productInfo.get(pos).product_id)
                    }
                }

            }

        }


        return inflate
    }

     /**
      * Clears every card's selection flag before selecting one, so exactly one card is marked. It
      * then reprices with position used as a tier index, which only fits buy mode.
      */
     fun cardClick(position: Int) {
        for (data in card_list) {
            data.is_select = 0
        }
        card_list[position].is_select = 1
        card_adapter!!.notifyDataSetChanged()
        calPrice(position)

    }

    /**
     * Total is min_price of tier pos2 of product pos times buy_num, e.g. 2.5 × 4 = 10.0. When
     * origin_prices is non-zero, the original total is also shown, struck through.
     */
    private fun calPrice(pos2: Int) {
        if (item.productInfo.get(pos).type_info.get(pos2).origin_prices==0.0){
            tv_yj.visibility=View.GONE
            price=Util.doubleMultiply(item.productInfo.get(pos).type_info.get(pos2).min_price, buy_num.toDouble())
            tv_jiner.text=price.toString()+""
        }else{
            tv_yj.visibility=View.VISIBLE
            old_price=Util.doubleMultiply(item.productInfo.get(pos).type_info.get(pos2).origin_prices, buy_num.toDouble())
            tv_yj.text=Util.formatMoney (""+old_price)
            // setFlags replaces all paint flags with the strike-through flag alone, so
            // anti-aliasing has to be turned on again in the next line.
            tv_yj.paint.setFlags( Paint.STRIKE_THRU_TEXT_FLAG)
            tv_yj.paint.setAntiAlias( true)
            price=Util.doubleMultiply(item.productInfo.get(pos).type_info.get(pos2).min_price, buy_num.toDouble())
            tv_jiner.text=price.toString()+""
        }
    }

    /**
     * No work is done before showing; all views are set up in onCreateView.
     */
    override fun setUiBeforShow() {}
    /**
     * Callback for the buy button; the shown code calls onConfirm and never calls onCancel.
     */
    interface IOnConfirmBtnClickListener {
        fun onCancel()
        fun onConfirm(payitem:String,standard: String, num: Int, id:String)
    }


    /**
     * Returns the dialog for chaining; the listener must be set before the buy button is tapped
     * for a tap to have any effect.
     */
    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): BuygjDialog {
        this.confirmBtnClickListener = listener
        return this
    }


}
