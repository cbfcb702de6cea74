/*
 * Shows a drop-down popup that passes its three list views and its reset and confirm buttons to
 * the shared SortIndusHelper instance, along with the JSON string given to the constructor. The
 * constructor inflates the layout, builds the window, looks up every view and only then calls the
 * helper, so every lateinit view is assigned before the helper gets it. When the helper reports a
 * choice, the popup passes the id and name to the listener, with empty strings for gId and
 * indusPid, and then dismisses itself. Every dismissal, by any route, also triggers the listener's
 * onDismiss.
 */
package com.norreza.weike.android.pop

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.PopupWindow
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.PopupWindowUtil
import com.norreza.weike.android.R
import com.norreza.weike.android.util.SortIndusHelper

class ClassifyIndusPopupWindow(private val context: Context, private val dataJson: String) {
    private lateinit var view: View
    private lateinit var window: PopupWindow
    private lateinit var lv_indus_parent: ListView
    private lateinit var lv_indus_brother: ListView
    private lateinit var lv_indus_son: ListView
    private lateinit var tv_reset: Button
    private lateinit var tv_comfirm: Button

    private var view_bg: View? = null

    private val g_id = "0"
    private val indus_pid = "0"
    private val indus_id = "0"
    private val indus_name = ""
    private var listener: OnListener? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_classify_indus, null)
        window = PopupWindowUtil.getPopupWindow(context, view)
        // The window takes no focus and is not closed by outside touches, so it closes through the
        // background view, a selection or dismiss().
        window.isFocusable = false
        window.isOutsideTouchable = false
        // The listener is only set after construction, so a dismissal before setListener notifies
        // no one.
        window.setOnDismissListener { listener?.onDismiss() }
        initView()
    }

    private fun initView() {
        view_bg = view!!.findViewById(R.id.view_bg)!!
        view_bg!!.setOnClickListener { dismiss() }
        initClassifyList()
        initResetComfirm()
        // The helper is one shared instance, so each popup built here calls initDatas and
        // initViews on the same object. Data is loaded before the views are handed over.
        SortIndusHelper.getInstance().initDatas(dataJson)
        SortIndusHelper.getInstance().initViews(lv_indus_parent, lv_indus_brother, lv_indus_son, tv_reset, tv_comfirm)
        SortIndusHelper.getInstance().setOnSortIndusListener { name, id ->
            listener?.onClickListener("", "", id, name)
            dismiss()
        }
        // indus_id is fixed at "0", so the initial selection is always requested for id "0".
        SortIndusHelper.getInstance().selectThreeType(indus_id)
    }

    private fun initClassifyList() {
        lv_indus_parent = view!!.findViewById(R.id.lv_indus_parent)!!
        lv_indus_brother = view!!.findViewById(R.id.lv_indus_brother)!!
        lv_indus_son = view!!.findViewById(R.id.lv_indus_son)!!
    }

    private fun initResetComfirm() {
        tv_reset = view!!.findViewById(R.id.tv_reset)!!
        tv_comfirm = view!!.findViewById(R.id.tv_comfirm)!!
    }

    fun showAsDropDown(v: View) {
        // A call while the popup is already showing is ignored, so the height is recalculated only
        // for a hidden popup.
        if (window != null && !window!!.isShowing) {
            val rect = Rect()
            v.getGlobalVisibleRect(rect)
            // The popup fills the space from the anchor's bottom edge to the bottom of the screen.
            // For example, a 1920 px screen with the anchor's bottom at 300 gives a 1620 px popup.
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
        fun onClickListener(gId: String, indusPid: String, indusId: String, indusName: String)
    }
}
