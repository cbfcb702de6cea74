/*
 * Drives a dropdown category picker with a left list of first-level IndusData items and a right
 * ExpandableListView. The right view shows the chosen item's twoList entries as groups and each
 * group's threeList entries as children. Tapping a first-level item without a twoList, a group
 * without a threeList, or any child reports the choice through OnListener.onClickListener and
 * dismisses the popup. Tapping any other first-level item fills the right view with its groups.
 * Highlighting is driven by the isSelect flags stored on the data objects themselves, so every
 * selection path first clears flags with clearListGroupChildSelect. The mPre* fields remember the
 * last reported choice so it can be shown again later. setListGroupChildSelect restores a choice
 * from outside, reset forgets it, and scroll or expand calls are posted with a 100 ms delay after
 * the groups are replaced.
 */
package com.norreza.weike.android.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norreza.epwk_lib.model.IndusData
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.PopupWindowUtil
import com.norreza.weike.android.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * The items in data are copied into list once, during construction, and both adapters then work on
 * that copy and its nested lists.
 */
class ClassifyPopupWindow(private val context: Context, data: List<IndusData>) {

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * Inflated as soon as the object is built, which is also the first access to the lazy
     * inflater.
     */
    private val view: View = inflater.inflate(R.layout.popupwindow_classify, null)
    private val window: PopupWindow = PopupWindowUtil.getPopupWindow(context, view)
    private lateinit var view_bg: View
    private lateinit var adapter: CommonAdapter<IndusData>
    private lateinit var recyclerview: RecyclerView
    private val list: MutableList<IndusData> by lazy { ArrayList() }
    private val expandableListViewAdapter: TaskChoiceFistAdapter by lazy { TaskChoiceFistAdapter() }
    lateinit var expandableListView: ExpandableListView
    /**
     * mPreGId, mPreIndusPid and mPreIndusId hold the last reported selection. They start at "-1",
     * and reset changes them to "", which the first-level click handler treats as having no
     * earlier selection.
     */
    private var mPreGId = "-1"
    private var mPreIndusPid = "-1"
    private var mPreIndusId = "-1"
    /**
     * This is the first-level item currently highlighted on the left. Its id is sent as gId in
     * every report, including reports made from the group and child views.
     */
    private var mSelectFirstId = "-1" //分类选择时的id
    private var mSelectFirstName = "" //分类选择时的名称
    /**
     * Holds -1 when no group is expanded. The group click handler collapses this position before
     * expanding another, so at most one group is open after a user tap.
     */
    private var nowExpandGroupPosition = -1 //当前展开的组
    private var listener: OnListener? = null

    /**
     * For a first-level item without a twoList, all three ids passed to onClickListener are that
     * item's id. For a group or child, gId is the first-level id and indusPid and indusId come
     * from the tapped entry.
     */
    interface OnListener {
        fun onClickListener(gId: String, indusPid: String, indusId: String, indusName: String)
        fun onDismiss()
    }

    /**
     * The popup takes no focus and ignores outside touches, so it closes only when view_bg is
     * tapped or dismiss() is called. Either way, the dismiss listener forwards to
     * OnListener.onDismiss.
     */
    init {
        window.isFocusable = false
        window.isOutsideTouchable = false
        window.setOnDismissListener { listener?.onDismiss() }
        initView()
        // list is filled after initView, but the adapter already holds this same list instance, so
        // the items show up when the RecyclerView first lays out.
        list.clear()
        list.addAll(data)
    }

    private fun initView() {
        view_bg = view.findViewById(R.id.view_bg)!!
        // view_bg receives taps on the popup area outside the lists and closes the popup.
        view_bg.setOnClickListener { dismiss() }
        recyclerview = view.findViewById(R.id.recyclerview)!!
        initRecyclerView()
        expandableListView = view.findViewById(R.id.expandableListView)!!
        expandableListView.setAdapter(expandableListViewAdapter)
    }

    private fun initRecyclerView() {
        recyclerview.layoutManager = LinearLayoutManager(context)
        adapter = object : CommonAdapter<IndusData>(context, R.layout.item_popupwindow_classify, list) {
            override fun convert(holder: ViewHolder, data: IndusData, position: Int) {
                holder.getView<View>(R.id.ll_content).setOnClickListener {
                    // Tapping the already highlighted item again does nothing when it has a
                    // twoList, so the right view keeps its current groups and expansion. An item
                    // without a twoList goes on and reports again.
                    if (mSelectFirstId == data.id && data.twoList != null && data.twoList.size > 0) {
                        return@setOnClickListener
                    }
                    mSelectFirstId = data.id
                    mSelectFirstName = data.name
                    // All first-level flags are cleared first, so exactly one row on the left ends
                    // up highlighted.
                    for (i in list.indices) {
                        list[i].isSelect = 0
                    }
                    data.isSelect = 1
                    notifyDataSetChanged()
                    if (data.twoList != null && data.twoList.size > 0) {
                        // Previous ids that are all empty, after reset, or all "0" count as no
                        // earlier selection. In that case the groups of the tapped item are loaded
                        // fresh and the view jumps to group 0.
                        if ((TextUtils.isEmpty(mPreGId) && TextUtils.isEmpty(mPreIndusPid) && TextUtils.isEmpty(mPreIndusId))
                                || 0.toString() == mPreGId && 0.toString() == mPreIndusPid && 0.toString() == mPreIndusId) {
                            nowExpandGroupPosition = -1
                            expandableListViewAdapter.setDatas(ArrayList())
                            expandableListViewAdapter.setDatas(data.twoList)
                            expandableListView.postDelayed(object : Runnable {
                                override fun run() {
                                    expandableListView.setSelectedGroup(0)
                                }
                            }, 100)
                        } else if (mSelectFirstId == mPreGId) {
                            setGroupChildSelect(mPreGId, mPreIndusPid, mPreIndusId)
                        } else {
                            nowExpandGroupPosition = -1
                            expandableListViewAdapter.setDatas(ArrayList())
                            expandableListViewAdapter.setDatas(data.twoList)
                            expandableListView.postDelayed(object : Runnable {
                                override fun run() {
                                    expandableListView.setSelectedGroup(0)
                                }
                            }, 100)
                        }
                    } else {
                        // For a first-level item without a twoList, the item itself is the final
                        // choice. For example, an item with id "5" is stored in all three mPre
                        // fields and reported as onClickListener("5", "5", "5", name).
                        clearListGroupChildSelect(false)
                        expandableListViewAdapter.setDatas(ArrayList())
                        mPreGId = mSelectFirstId
                        mPreIndusPid = mSelectFirstId
                        mPreIndusId = mSelectFirstId
                        listener?.onClickListener(mSelectFirstId, mSelectFirstId, mSelectFirstId, mSelectFirstName)
                        dismiss()
                    }
                }
                holder.setText(R.id.tv_name, data.name)
                // A selected row gets a white background, red text and a visible view_select
                // marker. Other rows get a grey background, dark text and a hidden marker. Rows
                // are recycled, so both branches must set all three properties.
                if (data.isSelect == 1) {
                    holder.setBackgroundColor(R.id.ll_content, Color.parseColor("#ffffff"))
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#F74D4D"))
                    holder.getView<View>(R.id.view_select).visibility = View.VISIBLE
                } else {
                    holder.setBackgroundColor(R.id.ll_content, Color.parseColor("#F7F7F7"))
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"))
                    holder.getView<View>(R.id.view_select).visibility = View.INVISIBLE
                }
            }

        }
        recyclerview.adapter = adapter
    }

    /**
     * Finds the first-level item gId and highlights the entry matching indusId. For a group with
     * children it searches threeList by id. For a childless group it needs pid == indusPid and
     * id == indusId. The first-level isSelect flags are left unchanged.
     */
    private fun setGroupChildSelect(gId: String, indusPid: String, indusId: String) {
        // The group and child flags are cleared here, but the left column keeps its highlight. The
        // counters i and b track the group and child positions that are passed to the posted
        // runnables.
        nowExpandGroupPosition = -1
        clearListGroupChildSelect(false)
        var i = 0
        var b = 0
        for (iIndus in list.indices) {
            if (list[iIndus].id == gId) {
                if (list[iIndus].twoList != null && list[iIndus].twoList.size > 0) {
                    i = 0
                    for (iTwo in list[iIndus].twoList.indices) {
                        val two = list[iIndus].twoList[iTwo]
                        if (two.threeList != null && two.threeList.size > 0) {
                            b = 0
                            for (iThree in two.threeList.indices) {
                                val three = two.threeList[iThree]
                                if (three.id == indusId) {
                                    three.isSelect = 1
                                    expandableListViewAdapter.setDatas(ArrayList())
                                    expandableListViewAdapter.setDatas(list[iIndus].twoList)
                                    val childGroup = i
                                    val childChild = b
                                    // The runnable is posted 100 ms later, after the adapter has
                                    // been given the new groups. It then expands the matching
                                    // group and scrolls to the child. nowExpandGroupPosition is
                                    // also set inside the runnable, so a group click before it
                                    // runs still sees -1.
                                    expandableListView.postDelayed(object : Runnable {
                                        override fun run() {
                                            nowExpandGroupPosition = childGroup
                                            expandableListView.expandGroup(childGroup)
                                            expandableListView.setSelectedChild(childGroup, childChild, false)
                                        }
                                    }, 100)
                                    // This break leaves only the child loop, so scanning continues
                                    // with the next group. The return in the branch for groups
                                    // without a threeList ends the method at once.
                                    break
                                }
                                b++
                            }
                        } else {
                            if (two.pid == indusPid && two.id == indusId) {
                                two.isSelect = 1
                                expandableListViewAdapter.setDatas(ArrayList())
                                expandableListViewAdapter.setDatas(list[iIndus].twoList)
                                val childGroup = i
                                expandableListView.postDelayed(object : Runnable {
                                    override fun run() {
                                        expandableListView.setSelectedGroup(childGroup)
                                    }
                                }, 100)
                                return
                            }
                        }
                        i++
                    }

                } else {
                    // A matching first-level item without a twoList leaves the right view empty.
                    expandableListViewAdapter.setDatas(ArrayList())
                }
                break
            }

        }
    }

    /**
     * With bAll set to false, only the group and child flags are cleared and the highlighted
     * first-level row stays. With bAll set to true, every level is cleared, as
     * setListGroupChildSelect and reset need.
     */
    private fun clearListGroupChildSelect(bAll: Boolean) {
        for (iIndus in list.indices) {
            if (bAll) {
                list[iIndus].isSelect = 0
            }
            if (list[iIndus].twoList != null && list[iIndus].twoList.size > 0) {
                for (iTwo in list[iIndus].twoList.indices) {
                    val two = list[iIndus].twoList[iTwo]
                    two.isSelect = 0
                    if (two.threeList != null && two.threeList.size > 0) {
                        for (iThree in two.threeList.indices) {
                            val three = two.threeList[iThree]
                            three.isSelect = 0
                        }
                    }
                }
            }
        }
    }

    /**
     * This restores a selection from outside, such as a filter chosen earlier, and records it as
     * the last reported one. For example, ("3", "3", "3") selects item "3" as a first-level choice
     * with no groups. ("3", "7", "12") highlights item "3", then looks in its groups for a child
     * "12", or for a group without a threeList that has pid "7" and id "12". If no item has id
     * gId, all flags remain cleared.
     */
    fun setListGroupChildSelect(gId: String, indusPid: String, indusId: String) {
        mPreGId = gId
        mPreIndusPid = indusPid
        mPreIndusId = indusId
        nowExpandGroupPosition = -1
        clearListGroupChildSelect(true)
        var i = 0
        var b = 0
        for (iIndus in list.indices) {
            val indus = list[iIndus]
            // All three ids equal to the item id is the shape that the first-level click handler
            // reports for an item without a twoList. The right view is emptied for this case.
            if (indus.id == gId && indus.id == indusPid && indus.id == indusId) {
                mSelectFirstId = indus.id
                mSelectFirstName = indus.name
                indus.isSelect = 1
                adapter.notifyDataSetChanged()
                val childIndus = iIndus
                // The scroll is delayed so that it runs after notifyDataSetChanged has been
                // processed, which brings the highlighted row into view.
                recyclerview.postDelayed(object : Runnable {
                    override fun run() {
                        recyclerview.scrollToPosition(childIndus)
                    }
                }, 100)
                expandableListViewAdapter.setDatas(ArrayList())
                break
            }
            if (indus.id == gId) {
                mSelectFirstId = indus.id
                mSelectFirstName = indus.name
                indus.isSelect = 1
                adapter.notifyDataSetChanged()
                val childGroup = iIndus
                recyclerview.postDelayed(object : Runnable {
                    override fun run() {
                        recyclerview.scrollToPosition(childGroup)
                    }
                }, 100)
                // From here on, the search matches the one in setGroupChildSelect, except that
                // this path has already highlighted the first-level row above.
                if (indus.twoList != null && indus.twoList.size > 0) {
                    i = 0
                    for (iTwo in indus.twoList.indices) {
                        val two = indus.twoList[iTwo]
                        if (two.threeList != null && two.threeList.size > 0) {
                            b = 0
                            for (iThree in two.threeList.indices) {
                                val three = two.threeList[iThree]
                                if (three.id == indusId) {
                                    three.isSelect = 1
                                    expandableListViewAdapter.setDatas(ArrayList())
                                    expandableListViewAdapter.setDatas(indus.twoList)
                                    val childGroup1 = i
                                    val childChild = b
                                    expandableListView.postDelayed(object : Runnable {
                                        override fun run() {
                                            nowExpandGroupPosition = childGroup1
                                            expandableListView.expandGroup(childGroup1)
                                            expandableListView.setSelectedChild(childGroup1, childChild, false)
                                        }
                                    }, 100)
                                    break
                                }
                                b++
                            }
                        } else {
                            if (two.pid == indusPid && two.id == indusId) {
                                two.isSelect = 1
                                expandableListViewAdapter.setDatas(ArrayList())
                                expandableListViewAdapter.setDatas(indus.twoList)
                                val childGroup1 = i
                                expandableListView.postDelayed(object : Runnable {
                                    override fun run() {
                                        expandableListView.setSelectedGroup(childGroup1)
                                    }
                                }, 100)
                                return
                            }
                        }
                        i++
                    }
                } else {
                    expandableListViewAdapter.setDatas(ArrayList())
                }
                break
            }
        }
    }

    /**
     * The popup height is set to the distance from the anchor's bottom edge to the bottom of the
     * screen. For example, with a 1920 px screen and an anchor ending at y = 300, the height is
     * 1620. The call does nothing while the popup is already showing.
     */
    fun showAsDropDown(view: View) {
        if (!window.isShowing) {
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            val h = DeviceUtil.getScreenHeight(view.context) - rect.bottom//锚点下方到屏幕底部的高度
            window.height = h
            window.showAsDropDown(view)
        }
    }

    /**
     * Dismissing through the window also triggers the dismiss listener set in init, so
     * OnListener.onDismiss runs for both programmatic and background-tap closes.
     */
    fun dismiss(){
        if (window.isShowing) {
            window.dismiss()
        }
    }
    fun isShow(): Boolean {
        return window.isShowing
    }

    /**
     * This adapter holds its own copy of the groups for the first-level item currently shown.
     * getGroup and getChild return their positions, and all ids are 0 with hasStableIds set to
     * false.
     */
    inner class TaskChoiceFistAdapter : BaseExpandableListAdapter() {
        private val arrayList: ArrayList<IndusData.Two> = ArrayList()

        /**
         * The list is cleared and then refilled, followed by a notify. Callers pass an empty list
         * to blank the right view, and the empty call placed before a real one also notifies once
         * with no groups.
         */
        fun setDatas(list: List<IndusData.Two>) {
            arrayList.clear()
            addDatas(list)
        }

        fun addDatas(list: List<IndusData.Two>) {
            arrayList.addAll(list)
            this.notifyDataSetChanged()
        }

        override fun getGroupCount() = arrayList.size
        override fun getChildrenCount(groupPosition: Int) = arrayList[groupPosition].threeList.size
        override fun getGroup(groupPosition: Int) = groupPosition
        override fun getChild(groupPosition: Int, childPosition: Int) = childPosition
        override fun getGroupId(groupPosition: Int) = 0L
        override fun getChildId(groupPosition: Int, childPosition: Int) = 0L
        override fun hasStableIds() = false

        /**
         * The convert view is reused through the holder stored in its tag. The click listener is
         * set again on every bind, so it captures the group at the current position.
         */
        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, cView: View?, parent: ViewGroup): View {
            val rowView: View
            val group: ViewHoldGroup
            if (cView == null) {
                rowView = inflater.inflate(R.layout.item_popupwindow_expand_group, null)
                group = ViewHoldGroup(rowView)
            } else {
                rowView = cView
                group = cView.tag as ViewHoldGroup
            }
            val two = arrayList[groupPosition]
            group.ll_content.setOnClickListener {
                // A group with a threeList only toggles expansion. Opening it first collapses any
                // other open group, and nowExpandGroupPosition records the open one.
                if (two.threeList != null && two.threeList.size > 0) {
                    if (nowExpandGroupPosition == groupPosition) {
                        nowExpandGroupPosition = -1
                        expandableListView.collapseGroup(groupPosition)
                    } else {
                        if (nowExpandGroupPosition != -1) {
                            expandableListView.collapseGroup(nowExpandGroupPosition)
                        }
                        expandableListView.expandGroup(groupPosition)
                        expandableListView.setSelectedGroup(groupPosition)
                        nowExpandGroupPosition = groupPosition
                    }
                } else {
                    // A group without a threeList is a final choice. Its pid and id are reported
                    // under the current first-level id, and the popup closes.
                    clearListGroupChildSelect(false)
                    two.isSelect = 1
                    notifyDataSetChanged()
                    if (nowExpandGroupPosition != -1) {
                        expandableListView.collapseGroup(nowExpandGroupPosition)
                        nowExpandGroupPosition = -1
                    }
                    mPreGId = mSelectFirstId
                    mPreIndusPid = two.pid
                    mPreIndusId = two.id
                    listener?.onClickListener(mSelectFirstId, two.pid, two.id, mSelectFirstName)
                    dismiss()
                }
            }
            // Defaults are set first because views are recycled. Only groups without a threeList
            // hide the arrow and can turn red when selected. A group with a threeList never shows
            // a red highlight itself.
            group.tv_name.setTextColor(Color.parseColor("#323232"))
            group.iv_switch.visibility = View.VISIBLE
            if (two.threeList != null && two.threeList.size > 0) {
            } else {
                if (two.isSelect == 1) {
                    group.tv_name.setTextColor(Color.parseColor("#f74d4d"))
                }
                group.iv_switch.visibility = View.INVISIBLE
            }
            group.tv_name.text = two.name
            // The arrow image follows the view's actual expansion state, not
            // nowExpandGroupPosition.
            if (expandableListView.isGroupExpanded(groupPosition)) {
                group.iv_switch.setImageResource(R.mipmap.icon_30x17_red_up)
            } else {
                group.iv_switch.setImageResource(R.mipmap.icon_30x17_down)
            }
            return rowView
        }

        /**
         * The child's text turns red when isSelect is 1. Tapping a child makes it the only
         * selected entry, reports it and closes the popup.
         */
        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, cView: View?, parent: ViewGroup): View {
            val rowView: View
            val chlid: ViewHoldChlid
            if (cView == null) {
                rowView = inflater.inflate(R.layout.item_popupwindow_expand_child, null)
                chlid = ViewHoldChlid(rowView)
            } else {
                rowView = cView
                chlid = cView.tag as ViewHoldChlid
            }
            val three = arrayList[groupPosition].threeList[childPosition]
            if (three.isSelect == 1) {
                chlid.tv_name.setTextColor(Color.parseColor("#f74d4d"))
            } else {
                chlid.tv_name.setTextColor(Color.parseColor("#323232"))
            }
            chlid.tv_name.text = three.name
            chlid.ll_content.setOnClickListener {
                clearListGroupChildSelect(false)
                three.isSelect = 1
                notifyDataSetChanged()
                // A child at position 0 reports its group's name instead of its own name. Every
                // later child reports its own name.
                val name:String? = if(childPosition==0){
                    arrayList[groupPosition].name
                }else{
                    three.name
                }
                mPreGId = mSelectFirstId
                mPreIndusPid = three.pid
                mPreIndusId = three.id
                listener?.onClickListener(mSelectFirstId, three.pid, three.id, name!!)
                dismiss()
            }
            // The last child in a group shows the full-width divider, view_line. Every other child
            // shows view_line_margin instead.
            if (childPosition == arrayList[groupPosition].threeList.size - 1) {
                chlid.view_line_margin.visibility = View.GONE
                chlid.view_line.visibility = View.VISIBLE
            } else {
                chlid.view_line_margin.visibility = View.VISIBLE
                chlid.view_line.visibility = View.GONE
            }
            return rowView
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }

        /**
         * getChildTask returns the id of the child at the given group and child position, and
         * getChildText returns its name.
         */
        fun getChildTask(groupPosition: Int, childPosition: Int) :String{
            return arrayList[groupPosition].threeList[childPosition].id
        }

        fun getChildText(groupPosition: Int, childPosition: Int):String{
            return arrayList[groupPosition].threeList[childPosition].name
        }

        /**
         * The holder stores itself in the row's tag, which is how getGroupView gets it back from a
         * recycled view. ViewHoldChlid does the same for child rows.
         */
        inner class ViewHoldGroup(convertView: View) {
            val ll_content: LinearLayout = convertView.findViewById(R.id.ll_content)!!
            val tv_name: TextView = convertView.findViewById(R.id.tv_name)!!
            val iv_switch: ImageView = convertView.findViewById(R.id.iv_switch)!!

            init {
                convertView.tag = this
            }
        }

        inner class ViewHoldChlid(convertView: View) {
            val ll_content: LinearLayout = convertView.findViewById(R.id.ll_content)!!
            val tv_name: TextView = convertView.findViewById(R.id.tv_name)!!
            val view_line_margin: View = convertView.findViewById(R.id.view_line_margin)!!
            val view_line: View = convertView.findViewById(R.id.view_line)!!

            init {
                convertView.tag = this
            }
        }
    }

    fun setListener(listener: OnListener) {
        this.listener = listener
    }

    /**
     * The mPre fields are set to "", so the next tap on a first-level item loads its groups fresh
     * at group 0. mSelectFirstId goes back to "-1", so no item matches the guard against repeated
     * taps. All flags are cleared, the left list is redrawn and the right view is emptied.
     */
    fun reset() {
        mPreGId = ""
        mPreIndusPid = ""
        mPreIndusId = ""
        mSelectFirstId = "-1"
        mSelectFirstName = ""
        nowExpandGroupPosition = -1
        clearListGroupChildSelect(true)
        adapter.notifyDataSetChanged()
        expandableListViewAdapter.setDatas(ArrayList())
    }
}
