/*
 * Binds a FilterPopupWindow's guarantee options as toggle chips, where the last option is an
 * exclusive choice. Clicks change the isSelect flags and the window's three guaranteed* strings
 * directly, then refresh every row. Positions 0, 1 and 2 map in turn to guaranteedCarryOut,
 * guaranteedOriginal and guaranteedAftermarket. The last position is found from
 * window.guaranteeList's size, not from the adapter's own list.
 */
package com.norreza.weike.android.pop

import android.content.Context
import android.graphics.Color
import android.view.View
import com.norreza.weike.android.R
import com.norreza.weike.android.model.CommonTypeEntity
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class FilterGuaranteeAdapter(private val window: FilterPopupWindow, context: Context, list: List<CommonTypeEntity>) : CommonAdapter<CommonTypeEntity>(context, R.layout.item_popupwindow_filter, list) {

    override fun convert(holder: ViewHolder, data: CommonTypeEntity, position: Int) {
        holder.getView<View>(R.id.tv_name).setOnClickListener {
            // The last entry clears all other guarantee selections
            if (position == window!!.guaranteeList!!.size - 1) {
                for (bean in window!!.guaranteeList!!) {
                    bean.isSelect = 0
                }
                // Tapping the exclusive entry again leaves it selected, because it is never
                // toggled off.
                data.isSelect = 1
                window!!.guaranteedCarryOut = ""
                window!!.guaranteedOriginal = ""
                window!!.guaranteedAftermarket = ""
            } else {
                // Example with four options: tapping position 3 clears positions 0–2 and all three
                // strings. Tapping position 1 next deselects position 3 and sets
                // guaranteedOriginal to that item's id. A second tap on position 1 clears it
                // again.
                window!!.guaranteeList!![window!!.guaranteeList!!.size - 1].isSelect = 0
                if (data.isSelect == 1) {
                    data.isSelect = 0
                    // Any other non-last position beyond 2 only flips isSelect and writes no
                    // string on the window.
                    when (position) {
                        0 -> window!!.guaranteedCarryOut = ""
                        1 -> window!!.guaranteedOriginal = ""
                        2 -> window!!.guaranteedAftermarket = ""
                    }
                } else {
                    data.isSelect = 1
                    when (position) {
                        0 -> window!!.guaranteedCarryOut = data.id
                        1 -> window!!.guaranteedOriginal = data.id
                        2 -> window!!.guaranteedAftermarket = data.id
                    }
                }
            }
            this.notifyDataSetChanged()
        }
        holder.setText(R.id.tv_name, data.name)
        if (data.isSelect == 1) {
            holder.setBackgroundRes(R.id.fl_content, R.drawable.shape_ffe2e2_3radius_bg)
            holder.setTextColor(R.id.tv_name, Color.parseColor("#F64343"))
            holder.setVisible(R.id.iv_select, true)
        } else {
            holder.setBackgroundRes(R.id.fl_content, R.drawable.shape_f7f7f7_3radius_bg)
            holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"))
            holder.setVisible(R.id.iv_select, false)
        }
    }
}
