/*
 * Shows a list of sort options as a drop-down under an anchor view, sized to reach the bottom of
 * the screen, and reports the tapped position through OnListener. Entries with a non-empty id are
 * exclusive choices marked by isSelect, while entries with an empty id cycle descAscSort between 1
 * and 2. A tap edits the shared entity list in place, redraws it, records the position in
 * mPerPosition, calls the listener and then dismisses. Every dismissal reaches onDismiss through
 * the window's dismiss listener.
 */
package com.norreza.weike.android.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.PopupWindowUtil
import com.norreza.weike.android.R
import com.norreza.weike.android.model.TaskListSortEntity
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TaskListSortPopupWindow {
    private var context: Context
    private var view: View
    private var window: PopupWindow
    private var list: List<TaskListSortEntity>
    private var listener: OnListener? = null

    private lateinit var view_bg: View
    private lateinit var recyclerview: RecyclerView
    private lateinit var adapter: CommonAdapter<TaskListSortEntity>
    /**
     * Position of the last tapped row, -1 before any tap; it lets a repeat tap on the same
     * direction entry flip its direction instead of restarting it.
     */
    private var mPerPosition = -1

    constructor(context: Context, list: List<TaskListSortEntity>) {
        this.context = context
        this.list = list
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_tasklist_sort, null)
        window = PopupWindowUtil.getPopupWindow(context, view)
        // With focus and outside touches off, the popup is closed by a tap on view_bg, a row tap
        // or a call to dismiss().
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
        recyclerview.layoutManager = LinearLayoutManager(context)
        adapter =
            object : CommonAdapter<TaskListSortEntity>(
                context,
                R.layout.item_popupwindow_tasklist_sort,
                list
            ) {
                override fun convert(holder: ViewHolder, data: TaskListSortEntity, position: Int) {
                    val ll_content = holder.getView<View>(R.id.ll_content)
                    ll_content.setOnClickListener {
                        if (!TextUtils.isEmpty(data.id)) {
                            // Choosing an id entry clears every selection and every sort
                            // direction, so this row is the only one left highlighted.
                            for (i in list){
                                i.isSelect = 0
                                i.descAscSort = 0
                            }
                            data.isSelect = 1
                        } else {
                            // Entries without an id toggle the sort direction
                            for (i in list){
                                i.isSelect = 0
                                // Directions survive only when the same row is tapped twice in a
                                // row; tapping a different row resets all of them, this one
                                // included, to 0.
                                if (mPerPosition != position){
                                    i.descAscSort = 0
                                }
                            }
                            // Cycle: 0 or 2 becomes 1 (descending icon) and 1 becomes 2 (ascending
                            // icon), e.g. the first tap on row 2 gives 1, a second tap on row 2
                            // gives 2 and a third gives 1 again.
                            if (data.descAscSort== 0||data.descAscSort == 2){
                                data.descAscSort = 1
                            }else{
                                data.descAscSort = 2
                            }
                        }
                        notifyDataSetChanged()
                        mPerPosition = position
                        // The listener sees the updated flags before dismiss triggers onDismiss.
                        listener?.onClickListener(position)
                        dismiss()
                    }
                    holder.setText(R.id.tv_name, data.name)
                    if (!TextUtils.isEmpty(data.id)){
                        holder.setImageResource(R.id.iv_select,R.mipmap.icon_54x54_gou)
                        if (data.isSelect == 1){
                            holder.setTextColor(R.id.tv_name, Color.parseColor("#F74D4D"))
                            holder.setVisible(R.id.iv_select,true)
                        }else{
                            holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"))
                            holder.setVisible(R.id.iv_select,false)
                        }
                    }else{
                        // Direction entries always show an icon: descending, ascending, or the
                        // neutral one for 0.
                        holder.setVisible(R.id.iv_select,true)
                        if (data.descAscSort == 1){
                            holder.setTextColor(R.id.tv_name, Color.parseColor("#F74D4D"))
                            holder.setImageResource(R.id.iv_select,R.mipmap.icon_sort_desc)
                        }else if (data.descAscSort == 2){
                            holder.setTextColor(R.id.tv_name, Color.parseColor("#F74D4D"))
                            holder.setImageResource(R.id.iv_select,R.mipmap.icon_sort_asc)
                        }else{
                            holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"))
                            holder.setImageResource(R.id.iv_select,R.mipmap.icon_sort_default)
                        }
                    }
                    // No divider under the last row.
                    if (position == list.size - 1) {
                        holder.getView<View>(R.id.view_line).visibility = View.GONE
                    } else {
                        holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
                    }
                }

            }
        recyclerview.adapter = adapter
    }

    fun showAsDropDown(view: View) {
        if (!window.isShowing) {
            val frame = Rect()
            view.getGlobalVisibleRect(frame)
            // Height is the screen height minus the anchor's bottom edge in screen coordinates,
            // e.g. 1920 - 300 = 1620, so the window fills the space below the anchor.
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
        // Marks the first entry as selected; this requires a non-empty list and leaves descAscSort
        // and mPerPosition unchanged.
        list[0].isSelect = 1
        adapter.notifyDataSetChanged()
    }
}
