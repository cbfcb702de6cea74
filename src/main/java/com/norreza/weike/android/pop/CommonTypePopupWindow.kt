/*
 * Shows a drop-down RecyclerView of CommonTypeEntity rows with single selection, kept in each
 * entity's isSelect flag (1 for selected, 0 otherwise). The flags are written on the entities of
 * the list passed to the constructor, so the selection stays across shows and the caller's objects
 * change too. Tapping a row clears all flags, sets the tapped one, refreshes the rows, reports the
 * position to the listener and dismisses the popup. reset() selects the first row again without
 * notifying the listener. The layout, the window and the adapter are all created in the
 * constructor, and every dismissal calls onDismiss.
 */
package com.norreza.weike.android.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.PopupWindowUtil
import com.norreza.weike.android.R
import com.norreza.weike.android.model.CommonTypeEntity
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class CommonTypePopupWindow(private val context: Context, private val list: List<CommonTypeEntity>) {
    private lateinit var view: View
    private lateinit var window: PopupWindow
    private var view_bg: View? = null

    private lateinit var recyclerview: RecyclerView
    private lateinit var adapter: CommonAdapter<CommonTypeEntity>
    private var listener: OnListener? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_common_type, null)
        window = PopupWindowUtil.getPopupWindow(context, view)
        window.isFocusable = false
        window.isOutsideTouchable = false
        window.setOnDismissListener { listener?.onDismiss() }
        initView()
    }

    private fun initView() {
        view_bg = view!!.findViewById(R.id.view_bg)
        view_bg!!.setOnClickListener { dismiss() }
        recyclerview = view!!.findViewById<RecyclerView>(R.id.recyclerview)!!
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerview!!.layoutManager = LinearLayoutManager(context)
        adapter = object : CommonAdapter<CommonTypeEntity>(context, R.layout.item_popupwindow_common_type, list) {
            override fun convert(holder: ViewHolder, data: CommonTypeEntity, position: Int) {
                // The click handler is attached again on every bind, so it captures the data and
                // position of the current binding.
                holder.getView<View>(R.id.ll_content).setOnClickListener {
                    for (bean in list) {
                        bean.isSelect = 0
                    }
                    data.isSelect = 1
                    // Rebinding every row is what clears the red text and tick from the previously
                    // selected row.
                    this.notifyDataSetChanged()
                    listener?.onClickListener(position)
                    dismiss()
                }
                holder.setText(R.id.tv_name, data.name)
                if (data.isSelect == 1) {
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#F74D4D"))
                    holder.setVisible(R.id.iv_select, true)
                } else {
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"))
                    holder.setVisible(R.id.iv_select, false)
                }
                // Only the last row hides its divider. In a one-item list, that single row has no
                // divider.
                if (position == list.size - 1) {
                    holder.getView<View>(R.id.view_line).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
                }
            }
        }
        recyclerview!!.adapter = adapter
    }

    fun showAsDropDown(v: View) {
        if (window != null && !window!!.isShowing) {
            val rect = Rect()
            v.getGlobalVisibleRect(rect)
            val h = DeviceUtil.getScreenHeight(v.context) - rect.bottom
            window!!.height = h
            window!!.showAsDropDown(v)
        }
    }

    fun dismiss() {
        if (window != null && window!!.isShowing) {
            window!!.dismiss()
        }
    }

    val isShow: Boolean
        get() = window != null && window!!.isShowing

    fun setListener(listener: OnListener) {
        this.listener = listener
    }

    interface OnListener {
        fun onDismiss()
        fun onClickListener(position: Int)
    }

    /**
     * The list must not be empty, because list[0] throws IndexOutOfBoundsException on an empty
     * list. No listener call and no dismissal happen here.
     */
    fun reset() {
        for (bean in list) {
            bean.isSelect = 0
        }
        list[0].isSelect = 1
        adapter.notifyDataSetChanged()
    }
}
