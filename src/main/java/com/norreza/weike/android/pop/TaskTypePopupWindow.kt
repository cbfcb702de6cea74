/*
 * Shows a three-column grid of type options as a drop-down under an anchor view, sized to reach
 * the bottom of the screen, with a single selection kept in each entry's isSelect flag. A tap
 * clears the flag on every entry, sets it on the tapped one, redraws, reports the position through
 * OnListener and then dismisses. Every dismissal reaches onDismiss through the window's dismiss
 * listener, and reset moves the selection back to the first entry.
 */
package com.norreza.weike.android.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norreza.epwk_lib.util.DensityUtil
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.PopupWindowUtil
import com.norreza.weike.android.R
import com.norreza.weike.android.model.CommonTypeEntity
import com.norreza.weike.android.widget.GridSpacingItemDecoration
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TaskTypePopupWindow {
    private var context: Context
    private var view: View
    private var window: PopupWindow
    private var list: List<CommonTypeEntity>
    private var listener: OnListener? = null

    private lateinit var view_bg: View
    private lateinit var recyclerview: RecyclerView
    private lateinit var adapter: CommonAdapter<CommonTypeEntity>

    constructor(context: Context, list: List<CommonTypeEntity>) {
        this.context = context
        this.list = list
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_common_type1, null)
        window = PopupWindowUtil.getPopupWindow(context, view)
        // Focus and outside touches are off, so the popup is closed by a tap on view_bg, a tile
        // tap or a call to dismiss().
        window.isFocusable = false
        window.isOutsideTouchable = false
        window.setOnDismissListener {
            listener?.onDismiss()
        }
        initView()
    }

    private fun initView() {
        view_bg = view.findViewById<View>(R.id.view_bg)!!
        view_bg.setOnClickListener { dismiss() }
        recyclerview = view.findViewById<View>(R.id.recyclerview)!! as RecyclerView
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerview.layoutManager = GridLayoutManager(context,3)
        // Three columns with 11dp spacing, converted to pixels for this context.
        recyclerview.addItemDecoration(GridSpacingItemDecoration(3, DensityUtil.dp2px(context,11f),false))
        adapter =
            object : CommonAdapter<CommonTypeEntity>(
                context,
                R.layout.item_popupwindow_filter,
                list
            ) {
                override fun convert(holder: ViewHolder, data: CommonTypeEntity, position: Int) {
                    // The click listener sits on tv_name, the same view whose text color and
                    // background show the selection.
                    val ll_content = holder.getView<View>(R.id.tv_name)
                    ll_content.setOnClickListener {
                        // Clears all flags first, so the tapped entry ends up as the only selected
                        // one.
                        for (i in list){
                            i.isSelect = 0
                        }
                        data.isSelect = 1
                        notifyDataSetChanged()
                        // Called after the flags are updated and before dismiss, so
                        // onClickListener comes before onDismiss.
                        listener?.onClickListener(position)
                        dismiss()
                    }
                    holder.setText(R.id.tv_name, data.name)
                    // Selected tiles get the highlight text color and the shape_xz background; all
                    // others get the dark text on the shape_f7f7f7 background.
                    if (data.isSelect == 1){
                        holder.setTextColor(R.id.tv_name, Color.parseColor("#F74D4D"))
                        holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_xz_3radius_bg)
                    }else{
                        holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"))
                        holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_f7f7f7_3radius_bg)
                    }
                }

            }
        recyclerview.adapter = adapter
    }

    fun showAsDropDown(view: View) {
        if (!window.isShowing) {
            val frame = Rect()
            view.getGlobalVisibleRect(frame)
            // Height fills the space from the anchor's bottom edge to the screen bottom; nothing
            // happens if the window is already showing.
            val height = DeviceUtil.getScreenHeight(view.context) - frame.bottom
            window.height = height
            window.showAsDropDown(view)
        }
    }

    fun dismiss() {
        if (window.isShowing) {
            window.dismiss()
        }
    }

    fun isShow(): Boolean {
        return window.isShowing
    }

    fun setListener(listener: OnListener) {
        this.listener = listener
    }

    interface OnListener {
        fun onClickListener(index: Int)
        fun onDismiss()
    }

    fun reset(){
        for (i in list){
            i.isSelect = 0
        }
        // Requires a non-empty list; list[0] becomes the selection and the grid is redrawn.
        list[0].isSelect = 1
        adapter.notifyDataSetChanged()
    }
}
