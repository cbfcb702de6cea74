/*
 * Builds a drop-down filter panel inside a PopupWindow. It holds single-choice grids for trading
 * pattern, task status and hosting status, a reward range typed through a shared input dialog, a
 * guarantee grid drawn by FilterGuaranteeAdapter, a one-row level track, and a two-step
 * province/city picker. Each control writes into a set of working fields such as task_model or
 * selectProvince. Confirm checks the reward range, copies the working fields into the matching
 * *Select fields, passes them to OnListener and dismisses. showAsDropDown copies the *Select
 * fields back, so changes left unconfirmed are dropped at the next opening.
 */
package com.norreza.weike.android.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norreza.epwk_lib.model.database.City
import com.norreza.epwk_lib.util.DensityUtil
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.PopupWindowUtil
import com.norreza.epwk_lib.util.TypeConversionUtil
import com.norreza.epwk_lib.widget.WKToast
import com.norreza.weike.android.R
import com.norreza.weike.android.dialog.SjInputDialog
import com.norreza.weike.android.model.CommonTypeEntity
import com.norreza.weike.android.util.SoftKeyboardStateHelper
import com.norreza.weike.android.widget.GridSpacingItemDecoration
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * province_db and city_db are read as parallel lists: getCityList returns city_db[i] for the
 * province at index i of province_db. ll_content is the view whose soft keyboard state is watched
 * in initMoneyReward.
 */
class FilterPopupWindow(private val context: Context, private val ll_content: LinearLayout,private val province_db:ArrayList<City>,
                        private val city_db:ArrayList<ArrayList<City>>) {

    /**
     * Inflated once in init; every findViewById in the init* methods searches this view.
     */
    private var view: View
    /**
     * Created in init through PopupWindowUtil. The keyboard listener in initMoneyReward turns its
     * focusability on and off, and its height is reset on each showAsDropDown.
     */
    private lateinit var window: PopupWindow

    private lateinit var view_bg: View //背景
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var recyclerview_trading_pattern: RecyclerView //交易模式
    private lateinit var recyclerview_task_status: RecyclerView //任务状态
    private lateinit var recyclerview_hosting_status: RecyclerView //托管状态
    /**
     * Public, and not private like the other views. Confirm reads the trimmed text of et_min and
     * et_max, and showAsDropDown and resetOther overwrite it.
     */
    lateinit var et_min: EditText
    lateinit var et_max: EditText
    private lateinit var view_space: View //空白区域
    private var focusView: View? = null
    private lateinit var tv_other_task_require: TextView
    private lateinit var ll_other_task_require: LinearLayout
    private lateinit var recyclerview_guarantee: RecyclerView //保证类型
    private lateinit var recyclerview_level_require: RecyclerView //等级要求
    private lateinit var ll_province: LinearLayout
    private lateinit var tv_province: TextView
    private lateinit var iv_province: ImageView
    private lateinit var ll_city: LinearLayout
    private lateinit var tv_city: TextView
    private lateinit var iv_city: ImageView
    private lateinit var recyclerview_province: RecyclerView //地区展开省
    private lateinit var recyclerview_city: RecyclerView //地区展开市
    private lateinit var tv_reset: TextView
    private lateinit var tv_comfirm: TextView

    private var listener: OnListener? = null

    private var softKeyboardStateHelper: SoftKeyboardStateHelper? = null

    /**
     * Each CommonTypeEntity list backs one grid adapter. Its isSelect flag (1 or 0) is the only
     * thing the bound rows use to pick their highlighted or plain style.
     */
    private lateinit var taskStatusList: MutableList<CommonTypeEntity>
    private lateinit var tradingPatternList: MutableList<CommonTypeEntity>
    private lateinit var hostingStatusList: MutableList<CommonTypeEntity>
    /**
     * Public and handed to FilterGuaranteeAdapter. Its last entry is the default selection
     * whenever all three guarantee values are empty.
     */
    lateinit var guaranteeList: MutableList<CommonTypeEntity>
    private lateinit var levelRequireList: MutableList<CommonTypeEntity>
    private lateinit var provinceAdapter: CommonAdapter<City>
    /**
     * Always starts with a leading entry of id 0 built in init, followed by province_db, so each
     * province sits one position later here than in province_db. getCityList matches by name, not
     * position, so this shift does not reach city_db.
     */
    private val provinceList: MutableList<City> by lazy { ArrayList<City>() }
    private lateinit var cityAdapter: CommonAdapter<City>
    private val cityList: MutableList<City> by lazy { ArrayList<City>() }
    /**
     * An empty value means no area is chosen. The city row and every city item refuse to act while
     * selectProvince is empty.
     */
    private var selectProvince: String = ""
    private var selectCity: String = ""

    /**
     * One dialog is shared by both amount fields. Each click on a field swaps in its own confirm
     * listener before showing the dialog.
     */
    private lateinit var inputDialog: SjInputDialog

    private lateinit var taskStatusAdapter: CommonAdapter<CommonTypeEntity>
    private lateinit var tradingPatternAdapter: CommonAdapter<CommonTypeEntity>
    private lateinit var hostingStatusAdapter: CommonAdapter<CommonTypeEntity>
    private lateinit var guaranteeAdapter: CommonAdapter<CommonTypeEntity>
    private lateinit var levelRequireAdapter: CommonAdapter<CommonTypeEntity>


    //服务模式
    private var task_model = ""
    //任务状态
    private var task_status = ""
    //托管状态
    private var hosting_status = ""

    //最小金额
    private var min_cash = ""
    //最大金额
    private var max_cash = ""

    //选中 保证交付
    var guaranteedCarryOut = ""
    //选中 保证原创
    var guaranteedOriginal = ""
    //选中 保证售后
    var guaranteedAftermarket = ""

    //等级要求
    private var levelSelectId = "9"

    /**
     * The fields from here down hold the last confirmed values. Only the confirm button writes
     * them, and showAsDropDown reads them back into the working fields, so dismissing without
     * confirming keeps the older choice.
     */
    private var task_modelSelect = ""
    //任务状态
    private var task_statusSelect = ""
    //托管状态
    private var hosting_statusSelect = ""

    //最小金额
    private var min_cashSelect = ""
    //最大金额
    private var max_cashSelect = ""

    //选中 保证交付
    private var guaranteedCarryOutSelect = ""
    //选中 保证售后
    private var guaranteedAftermarketSelect = ""
    //选中 保证原创
    private var guaranteedOriginalSelect = ""

    //等级要求
    private var levelSelectIdSelect = ""

    /**
     * The province/city pair last confirmed; showAsDropDown rebuilds the province highlight and
     * the city list from these two fields.
     */
    private var selectProvinceSelect = ""
    private var selectCitySelect = ""


    /**
     * Callback for the host screen. onDismiss runs for every dismissal, including the one after
     * confirm. Confirm delivers working values that this class only ever sets to strings, so an
     * unset filter arrives as an empty string.
     */
    interface OnListener {
        fun onDismiss()

        fun onComfirmClickListener(taskModel: String?, taskStatus: String?,hostingStatus:String?,
                                   minCash:String?,maxCash:String?,guaranteedCarryOut:String?,guaranteedAftermarket:String?,guaranteedOriginal:String?,levelSelectId:String?,
                                   selectProvince:String?,selectCity:String?)
    }

    /**
     * Order matters here: provinceList is filled before initView builds provinceAdapter on it, and
     * window exists before initView sets its softInputMode.
     */
    init {
        provinceList.clear()
        // Leading row of the province list with id 0, marked selected so the panel starts with no
        // area chosen; tapping it later clears the area.
        val city = City(0, "全国", "", 0, "", "", "")
        city.isSelect = 1
        provinceList.add(city)
        // addAll copies references, so isSelect flags set on these rows are written on the same
        // City objects held in province_db.
        provinceList.addAll(province_db)
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_filter, null)
        window = PopupWindowUtil.getPopupWindow(context, view)
        // Starts neither focusable nor outside-touchable. The keyboard listener raises
        // focusability only while the soft keyboard is open, and taps on view_bg are what close
        // the panel.
        window.isFocusable = false
        window.isOutsideTouchable = false
        // Fires for any dismissal path: the background tap, confirm, or an outside caller of
        // dismiss().
        window.setOnDismissListener {
            if (listener != null) {
                listener!!.onDismiss()
            }
        }
        initView()
    }

    /**
     * Looks up the views and wires each section. Click handlers set here may reach lists and
     * adapters that later init* calls create; this only works because those handlers run after
     * construction has finished.
     */
    private fun initView() {
        view_bg = view.findViewById(R.id.view_bg)!!
        // The background outside the panel content closes the popup without saving, so working
        // edits are replaced from the confirmed fields at the next open.
        view_bg.setOnClickListener { dismiss() }
        nestedScrollView = view.findViewById(R.id.nestedScrollView)!!
        initTradingPatternRecyclerView()
        initTaskStatusRecyclerView()
        initHostingStatusRecyclerView()
        initMoneyReward()
        initOtherTaskRequire()
        initGuaranteeRecyclerView()
        initLevelRequireRecyclerView()
        initAreaLimit()
        initResetComfirm()
        this.window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    private fun initTradingPatternRecyclerView() {
        recyclerview_trading_pattern = view.findViewById(R.id.recyclerview_trading_pattern)!!
        // Three columns with 10dp of spacing from GridSpacingItemDecoration. The same layout is
        // repeated for task and hosting status.
        recyclerview_trading_pattern.layoutManager = GridLayoutManager(context, 3)
        recyclerview_trading_pattern.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dp2px(context, 10f),
                false
            )
        )

        // Names and ids come from two string arrays paired by index. The id array must be at least
        // as long as the name array, or the lookup by index throws ArrayIndexOutOfBoundsException.
        tradingPatternList = ArrayList()
        var taskmodelName = context.resources.getStringArray(R.array.trading_pattern_array)
        var taskmodelId = context.resources.getStringArray(R.array.trading_pattern_id_array)
        for ((i, name) in taskmodelName.withIndex()) {
            tradingPatternList.add(CommonTypeEntity(taskmodelId[i], name))
        }

        tradingPatternAdapter =
            object : CommonAdapter<CommonTypeEntity>(
                context,
                R.layout.item_popupwindow_filter,
                tradingPatternList
            ) {
                // Rebinds the click listener on every bind, so the lambda always captures the data
                // and position of the row it currently shows.
                override fun convert(holder: ViewHolder, data: CommonTypeEntity, position: Int) {
                    holder.getView<View>(R.id.fl_content).setOnClickListener {
                        // Single choice that can be undone: tapping the selected item clears it
                        // and sets task_model to "". Tapping any other item clears all flags,
                        // selects that item and stores its id.
                        if (data.isSelect == 1) {
                            data.isSelect = 0
                            task_model = ""
                        } else {
                            for (entity in tradingPatternList) {
                                entity.isSelect = 0
                            }
                            data.isSelect = 1
                            task_model = data.id
                        }
                        // Refreshes the whole grid, because the item that lost its highlight may
                        // sit in another row.
                        this.notifyDataSetChanged()

                        //点击第三项且托管状态为n时，清空托管状态选择
                        if (position == 2 && "n".equals(hosting_status)){
                            hosting_status = ""
                            for (entity in hostingStatusList) {
                                entity.isSelect = 0
                            }
                            hostingStatusAdapter.notifyDataSetChanged()
                        }
                    }

                    holder.setText(R.id.tv_name, data.name)
                    // Drawing depends only on isSelect: selected rows get the tinted background,
                    // red text and the check icon, all other rows get the grey style.
                    if (data.isSelect == 1) {
                        //当前被选中
                        holder.setBackgroundRes(R.id.fl_content, R.drawable.shape_ffe2e2_3radius_bg)
                        holder.setTextColor(R.id.tv_name, Color.parseColor("#F64343"))
                        holder.setVisible(R.id.iv_select, true)
                    } else {
                        //未被选中
                        holder.setBackgroundRes(R.id.fl_content, R.drawable.shape_f7f7f7_3radius_bg)
                        holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"))
                        holder.setVisible(R.id.iv_select, false)
                    }
                }
            }
        recyclerview_trading_pattern.adapter = tradingPatternAdapter
    }

    /**
     * Same single-choice grid as the trading pattern, with no rule that touches another section.
     */
    private fun initTaskStatusRecyclerView() {
        recyclerview_task_status = view.findViewById(R.id.recyclerview_task_status)!!
        recyclerview_task_status.layoutManager = GridLayoutManager(context, 3)
        recyclerview_task_status.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dp2px(context, 10f),
                false
            )
        )

        taskStatusList = ArrayList()
        var taskStatusName = context.resources.getStringArray(R.array.task_status_array)
        var taskStatusId = context.resources.getStringArray(R.array.task_status_id_array)
        for ((i, name) in taskStatusName.withIndex()) {
            taskStatusList.add(CommonTypeEntity(taskStatusId[i], name))
        }

        taskStatusAdapter =
            object : CommonAdapter<CommonTypeEntity>(
                context,
                R.layout.item_popupwindow_filter,
                taskStatusList
            ) {
                override fun convert(holder: ViewHolder, data: CommonTypeEntity, position: Int) {
                    // Tapping the selected status clears task_status; tapping another status makes
                    // it the only selected one.
                    holder.getView<View>(R.id.fl_content).setOnClickListener {
                        if (data.isSelect == 1) {
                            data.isSelect = 0
                            task_status = ""
                        } else {
                            for (entity in taskStatusList) {
                                entity.isSelect = 0
                            }
                            data.isSelect = 1
                            task_status = data.id
                        }
                        this.notifyDataSetChanged()
                    }

                    holder.setText(R.id.tv_name, data.name)
                    if (data.isSelect == 1) {
                        //当前被选中
                        holder.setBackgroundRes(R.id.fl_content, R.drawable.shape_ffe2e2_3radius_bg)
                        holder.setTextColor(R.id.tv_name, Color.parseColor("#F64343"))
                        holder.setVisible(R.id.iv_select, true)
                    } else {
                        //未被选中
                        holder.setBackgroundRes(R.id.fl_content, R.drawable.shape_f7f7f7_3radius_bg)
                        holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"))
                        holder.setVisible(R.id.iv_select, false)
                    }
                }
            }
        recyclerview_task_status.adapter = taskStatusAdapter
    }

    /**
     * Same single-choice grid. Its third item is tied to the trading pattern through the check in
     * its click handler.
     */
    private fun initHostingStatusRecyclerView() {
        recyclerview_hosting_status = view.findViewById(R.id.recyclerview_hosting_status)!!
        recyclerview_hosting_status.layoutManager = GridLayoutManager(context, 3)
        recyclerview_hosting_status.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dp2px(context, 10f),
                false
            )
        )

        hostingStatusList = ArrayList()
        var hostingStatusName = context.resources.getStringArray(R.array.hosting_status_array)
        var hostingStatusId = context.resources.getStringArray(R.array.hosting_status_id_array)
        for ((i, name) in hostingStatusName.withIndex()) {
            hostingStatusList.add(CommonTypeEntity(hostingStatusId[i], name))
        }

        hostingStatusAdapter =
            object : CommonAdapter<CommonTypeEntity>(
                context,
                R.layout.item_popupwindow_filter,
                hostingStatusList
            ) {
                override fun convert(holder: ViewHolder, data: CommonTypeEntity, position: Int) {
                    holder.getView<View>(R.id.fl_content).setOnClickListener {
                        if (data.isSelect == 1) {
                            data.isSelect = 0
                            hosting_status = ""
                        } else {
                            for (entity in hostingStatusList) {
                                entity.isSelect = 0
                            }
                            data.isSelect = 1
                            hosting_status = data.id
                        }
                        this.notifyDataSetChanged()

                        //点击第三项且服务模式为6时，清空服务模式选择
                        if (position == 2 && "6".equals(task_model)){
                            task_model = ""
                            for (entity in tradingPatternList) {
                                entity.isSelect = 0
                            }
                            tradingPatternAdapter.notifyDataSetChanged()
                        }
                    }

                    holder.setText(R.id.tv_name, data.name)
                    if (data.isSelect == 1) {
                        //当前被选中
                        holder.setBackgroundRes(R.id.fl_content, R.drawable.shape_ffe2e2_3radius_bg)
                        holder.setTextColor(R.id.tv_name, Color.parseColor("#F64343"))
                        holder.setVisible(R.id.iv_select, true)
                    } else {
                        //未被选中
                        holder.setBackgroundRes(R.id.fl_content, R.drawable.shape_f7f7f7_3radius_bg)
                        holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"))
                        holder.setVisible(R.id.iv_select, false)
                    }
                }
            }
        recyclerview_hosting_status.adapter = hostingStatusAdapter
    }

    /**
     * Public, although the constructor path already calls it through initView. A second call would
     * replace the shared dialog and add one more keyboard listener.
     */
    fun initMoneyReward() {
        et_min = view.findViewById(R.id.et_min)!!
        et_max = view.findViewById(R.id.et_max)!!

        view_space = view.findViewById(R.id.view_space)!!

        inputDialog = SjInputDialog(context)
        // Replaces the dialog's confirm listener on every tap, so the shared dialog reports to the
        // field that was tapped last.
        et_min.setOnClickListener(View.OnClickListener {
            inputDialog.setOnConfirmBtnClickListener(
                MinRewardConfirmListener(
                    this
                )
            )
            inputDialog.show()
        })
        et_max.setOnClickListener(View.OnClickListener {
            inputDialog.setOnConfirmBtnClickListener(
                MaxRewardConfirmListener(
                    this
                )
            )
            inputDialog.show()
            // Only the maximum path calls setText() after show(); the minimum path only shows the
            // dialog.
            inputDialog.setText()
        })

        // Watches ll_content for keyboard changes; recycler() removes the listeners added here.
        softKeyboardStateHelper = SoftKeyboardStateHelper(ll_content)
        softKeyboardStateHelper!!.addSoftKeyboardStateListener(object :
            SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                // Makes the popup focusable while the keyboard is up and shows the spacer view.
                // The spacer is hidden again when the keyboard closes.
                window.isFocusable = true
                view_space.visibility = View.VISIBLE
                // When the other-requirements block is collapsed, scrolls to the bottom. post()
                // defers the scroll until after the spacer's visibility change has been laid out.
                // focusView is only asked for focus if it is non-null.
                if (ll_other_task_require.visibility == View.GONE) {
                    val handler = Handler()
                    handler.post(Runnable {
                        nestedScrollView.fullScroll(ScrollView.FOCUS_DOWN)
                        focusView?.requestFocus()
                    })
                }
            }

            override fun onSoftKeyboardClosed() {
                window.isFocusable = false
                view_space.visibility = View.GONE
            }
        })
    }

    /**
     * Toggles the other-requirements block and swaps the arrow drawable between down (collapsed)
     * and up (expanded).
     */
    private fun initOtherTaskRequire() {
        tv_other_task_require = view.findViewById(R.id.tv_other_task_require)!!
        ll_other_task_require = view.findViewById(R.id.ll_other_task_require)!!
        tv_other_task_require.setOnClickListener {
            if (ll_other_task_require.visibility == View.VISIBLE) {
                tv_other_task_require.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.icon_30x17_down,
                    0
                )
                ll_other_task_require.visibility = View.GONE
            } else {
                tv_other_task_require.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.icon_30x17_up,
                    0
                )
                ll_other_task_require.visibility = View.VISIBLE
                // The scroll is posted so it runs after the newly visible block has been measured;
                // an immediate fullScroll would use the old content height.
                val handler = Handler()
                handler.post(Runnable {
                    nestedScrollView.fullScroll(ScrollView.FOCUS_DOWN)
                })
            }
        }
    }

    /**
     * Uses 11dp spacing against 10dp in the other grids. Row drawing and click handling are done
     * by FilterGuaranteeAdapter, which receives this popup and guaranteeList.
     */
    private fun initGuaranteeRecyclerView() {
        recyclerview_guarantee = view.findViewById(R.id.recyclerview_guarantee)!!
        recyclerview_guarantee.layoutManager = GridLayoutManager(context, 3)
        recyclerview_guarantee.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dp2px(context, 11f),
                false
            )
        )

        guaranteeList = ArrayList()
        var guaranteeName = context.resources.getStringArray(R.array.guarantee_array)
        var guaranteeId = context.resources.getStringArray(R.array.guarantee_id_array)
        for ((i, name) in guaranteeName.withIndex()) {
            guaranteeList.add(CommonTypeEntity(guaranteeId[i], name))
        }
        // Preselects the last entry as the default. An empty guarantee array would make this index
        // -1 and throw.
        guaranteeList.get(guaranteeList.size - 1).isSelect = 1

        guaranteeAdapter = FilterGuaranteeAdapter(this, context, guaranteeList)
        recyclerview_guarantee.adapter = guaranteeAdapter
    }

    /**
     * Nine columns fit the level entries in one row with no spacing decoration. Each cell draws a
     * left segment, a dot and a right segment, so the row reads as a track.
     */
    private fun initLevelRequireRecyclerView() {
        recyclerview_level_require = view.findViewById(R.id.recyclerview_level_require)!!
        recyclerview_level_require.layoutManager = GridLayoutManager(context, 9)

        levelRequireList = ArrayList()
        var levelRequireName = context.resources.getStringArray(R.array.level_require_array)
        var levelRequireId = context.resources.getStringArray(R.array.level_require_id_array)
        for ((i, name) in levelRequireName.withIndex()) {
            levelRequireList.add(CommonTypeEntity(levelRequireId[i], name))
        }

        levelRequireAdapter =
            object : CommonAdapter<CommonTypeEntity>(
                context,
                R.layout.item_popupwindow_filter_level_require,
                levelRequireList
            ) {
                override fun convert(holder: ViewHolder, data: CommonTypeEntity, position: Int) {
                    // Hides the left segment on the first cell and, further down, the right
                    // segment on the last cell, so the track has no ends sticking out.
                    if (position == 0) {
                        holder.getView<View>(R.id.view_left).visibility = View.INVISIBLE
                    } else {
                        holder.getView<View>(R.id.view_left).visibility = View.VISIBLE
                    }
                    // Compares ids as strings against levelSelectId. Example with levelSelectId
                    // "3": cell "2" is red on both sides, cell "3" is red on the left with a grey
                    // right segment, and cell "4" is all grey.
                    if (data.id < levelSelectId) {
                        holder.setBackgroundColor(R.id.view_left, Color.parseColor("#E60012"))
                        holder.setBackgroundRes(R.id.view_select, R.drawable.shape_e60012_oval_bg)
                        holder.setBackgroundColor(R.id.view_right, Color.parseColor("#E60012"))
                    } else if (data.id == levelSelectId) {
                        holder.setBackgroundColor(R.id.view_left, Color.parseColor("#E60012"))
                        holder.setBackgroundRes(R.id.view_select, R.drawable.shape_e60012_oval_bg)
                        holder.setBackgroundColor(R.id.view_right, Color.parseColor("#EDEDED"))
                    } else {
                        holder.setBackgroundColor(R.id.view_left, Color.parseColor("#EDEDED"))
                        holder.setBackgroundRes(
                            R.id.view_select,
                            R.drawable.shape_dfdfdf_stroke_ffffff_solid_oval_bg
                        )
                        holder.setBackgroundColor(R.id.view_right, Color.parseColor("#EDEDED"))
                    }
                    if (position == levelRequireList.size - 1) {
                        holder.getView<View>(R.id.view_right).visibility = View.INVISIBLE
                    } else {
                        holder.getView<View>(R.id.view_right).visibility = View.VISIBLE
                    }
                    holder.setText(R.id.tv_value, data.name)
                }
            }
        // Stores the tapped cell's id in levelSelectId and redraws. The drawing reads
        // levelSelectId, not the isSelect flags set here.
        levelRequireAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                for (entity in levelRequireList) {
                    entity.isSelect = 0
                }
                levelRequireList.get(position).isSelect = 1
                levelSelectId = levelRequireList.get(position).id
                levelRequireAdapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(
                view: View,
                holder: RecyclerView.ViewHolder,
                position: Int
            ): Boolean {
                return false
            }
        })

        recyclerview_level_require.adapter = levelRequireAdapter
    }

    /**
     * The province and city lists follow one visibility rule. Either both are GONE, or at least
     * one is VISIBLE and a closed partner is kept INVISIBLE so its space stays reserved. Both
     * become GONE once neither is open.
     */
    private fun initAreaLimit() {
        ll_province = view.findViewById(R.id.ll_province)!!
        tv_province = view.findViewById(R.id.tv_province)!!
        iv_province = view.findViewById(R.id.iv_province)!!

        ll_city = view.findViewById(R.id.ll_city)!!
        tv_city = view.findViewById(R.id.tv_city)!!
        iv_city = view.findViewById(R.id.iv_city)!!

        // Opening the province list turns a GONE city list into INVISIBLE. Closing it leaves it
        // INVISIBLE if the city list is still open; otherwise both go to GONE.
        ll_province.setOnClickListener {
            if (recyclerview_province.visibility == View.GONE || recyclerview_province.visibility == View.INVISIBLE) {
                recyclerview_province.visibility = View.VISIBLE
                if (recyclerview_city.visibility == View.GONE) {
                    recyclerview_city.visibility = View.INVISIBLE
                }
                iv_province.setImageResource(R.mipmap.icon_24x12_arrow_up)
                val handler = Handler()
                handler.post(Runnable {
                    //滚动到底部
                    nestedScrollView.fullScroll(ScrollView.FOCUS_DOWN)
                })
            } else {
                iv_province.setImageResource(R.mipmap.icon_24x12_arrow_down)
                if (recyclerview_city.visibility == View.VISIBLE) {
                    recyclerview_province.visibility = View.INVISIBLE
                } else {
                    recyclerview_province.visibility = View.GONE
                    if (recyclerview_city.visibility == View.INVISIBLE) {
                        recyclerview_city.visibility = View.GONE
                    }
                }
            }
        }

        // The city list cannot open until a province is chosen; the click shows a toast and
        // returns early.
        ll_city.setOnClickListener {
            if (TextUtils.isEmpty(selectProvince)) {
                WKToast.show(context, "请先选择省份")
                return@setOnClickListener
            }
            if (recyclerview_city.visibility == View.GONE || recyclerview_city.visibility == View.INVISIBLE) {
                if (recyclerview_province.visibility == View.GONE) {
                    recyclerview_province.visibility = View.INVISIBLE
                }
                recyclerview_city.visibility = View.VISIBLE
                iv_city.setImageResource(R.mipmap.icon_24x12_arrow_up)
                val handler = Handler()
                handler.post(Runnable {
                    //滚动到底部
                    nestedScrollView.fullScroll(ScrollView.FOCUS_DOWN)
                })
            } else {
                iv_city.setImageResource(R.mipmap.icon_24x12_arrow_down)
                if (recyclerview_province.visibility == View.VISIBLE) {
                    recyclerview_city.visibility = View.INVISIBLE
                } else {
                    recyclerview_city.visibility = View.GONE
                    if (recyclerview_province.visibility == View.INVISIBLE) {
                        recyclerview_province.visibility = View.GONE
                    }
                }
            }
        }
        // Must run inside this method, because the two click listeners above use
        // recyclerview_province and recyclerview_city, which are only assigned here.
        initProvinceRecyclerView()
        initCityRecyclerView()
    }

    /**
     * Single-column list over provinceList, whose first row clears the area and whose other rows
     * choose a province and load its cities.
     */
    private fun initProvinceRecyclerView() {
        recyclerview_province = view.findViewById(R.id.recyclerview_province)!!
        recyclerview_province.layoutManager = LinearLayoutManager(context)

        provinceAdapter = object :
            CommonAdapter<City>(context, R.layout.item_popupwindow_filter_city, provinceList) {
            override fun convert(holder: ViewHolder, data: City, position: Int) {
                holder.getView<View>(R.id.ll_content).setOnClickListener {
                    // The leading row clears the province, the city and their labels, empties
                    // cityList, collapses both lists and resets both arrows.
                    if (position == 0) {
                        for (city in provinceList) {
                            city.isSelect = 0
                        }
                        data.isSelect = 1
                        this.notifyDataSetChanged()
                        cityList.clear()
                        cityAdapter.notifyDataSetChanged()
                        selectProvince = ""
                        selectCity = ""
                        tv_province.text = ""
                        tv_city.text = ""
                        recyclerview_province.visibility = View.GONE
                        recyclerview_city.visibility = View.GONE
                        iv_province.setImageResource(R.mipmap.icon_24x12_arrow_down)
                        iv_city.setImageResource(R.mipmap.icon_24x12_arrow_down)
                    } else {
                        // Tapping the province already chosen skips this block, so the list stays
                        // open and the cities are not reloaded.
                        if (!selectProvince.equals(data.name)){
                            for (city in provinceList) {
                                city.isSelect = 0
                            }
                            data.isSelect = 1
                            this.notifyDataSetChanged()
                            selectProvince = data.name
                            selectCity = ""
                            tv_province.text = selectProvince
                            tv_city.text = selectCity

                            // Loads the cities of the chosen province. selectCity was just
                            // cleared, so no row is normally highlighted and index stays 0, which
                            // scrolls the city list back to the top.
                            cityList.clear()
                            cityList.addAll(getCityList(selectProvince))
                            var i = 0
                            var index = 0
                            for (city in cityList) {
                                if (city.name.equals(selectCity)) {
                                    city.isSelect = 1
                                    index = i
                                } else {
                                    city.isSelect = 0
                                }
                                i++
                            }

                            cityAdapter.notifyDataSetChanged()
                            recyclerview_city.scrollToPosition(index)

                            // Closes the province list by the same rule as the header click,
                            // leaving it INVISIBLE only while the city list is open.
                            iv_province.setImageResource(R.mipmap.icon_24x12_arrow_down)
                            if (recyclerview_city.visibility == View.VISIBLE) {
                                recyclerview_province.visibility = View.INVISIBLE
                            } else {
                                recyclerview_province.visibility = View.GONE
                                if (recyclerview_city.visibility == View.INVISIBLE) {
                                    recyclerview_city.visibility = View.GONE
                                }
                            }
                        }
                    }
                }

                holder.setText(R.id.tv_name, data.name)
                if (data.isSelect == 1) {
                    //当前被选中
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#F64343"))
                } else {
                    //未被选中
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"))
                }
                // The divider is hidden under the last row only.
                if (position == provinceList.size - 1) {
                    holder.getView<View>(R.id.view_line).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
                }
            }
        }
        recyclerview_province.adapter = provinceAdapter
    }

    /**
     * Shows the cities of selectProvince. A tap stores the city only when it differs from the
     * current one, then always collapses both lists.
     */
    private fun initCityRecyclerView() {
        recyclerview_city = view.findViewById(R.id.recyclerview_city)!!
        recyclerview_city.layoutManager = LinearLayoutManager(context)

        cityAdapter = object :
            CommonAdapter<City>(context, R.layout.item_popupwindow_filter_city, cityList) {
            override fun convert(holder: ViewHolder, data: City, position: Int) {
                holder.getView<View>(R.id.ll_content).setOnClickListener {
                    // Repeats the province check here as well. cityList only fills after a
                    // province is chosen, but the check still guards the tap.
                    if (TextUtils.isEmpty(selectProvince)) {
                        WKToast.show(context, "请先选择省份")
                        return@setOnClickListener
                    }

                    if (!selectCity.equals(data.name)){
                        for (city in cityList) {
                            city.isSelect = 0
                        }
                        data.isSelect = 1
                        this.notifyDataSetChanged()
                        selectCity = data.name
                        tv_city.text = selectCity
                    }

                    // Both lists are set to GONE here, not INVISIBLE, because the picker is
                    // finished once a city is chosen.
                    iv_city.setImageResource(R.mipmap.icon_24x12_arrow_down)
                    recyclerview_city.visibility = View.GONE
                    recyclerview_province.visibility = View.GONE
                }

                holder.setText(R.id.tv_name, data.name)
                if (data.isSelect == 1) {
                    //当前被选中
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#F64343"))
                } else {
                    //未被选中
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"))
                }
                if (position == cityList.size - 1) {
                    holder.getView<View>(R.id.view_line).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
                }
            }
        }
        recyclerview_city.adapter = cityAdapter
    }

    /**
     * Finds provinceName's index in province_db and returns city_db at that index. Example:
     * province_db names [A, B] and "B" gives city_db[1]. Names that do not match, such as the
     * leading row's name, give a new empty list. The returned list is city_db's own list, not a
     * copy.
     */
    private fun getCityList(provinceName:String):ArrayList<City> {
        if (province_db.size > 0) {
            var i = 0
            for (pb in province_db) {
                if (pb.name == provinceName) {
                    return city_db.get(i)
                }
                i++
            }
        }
        return ArrayList()
    }

    private fun setProvinceCity(select_province:String,select_city:String) {
        if (TextUtils.isEmpty(select_province) && TextUtils.isEmpty(select_city)) {
            resetProvinceCity()
            return
        }
        tv_province.text = select_province
        tv_city.text = select_city
        selectProvince = select_province
        selectCity = select_city

        //选中省
        var i = 0
        var index = 0
        for (city in provinceList) {
            if (city.name == selectProvince) {
                city.isSelect = 1
                index = i
            } else {
                city.isSelect = 0
            }
            i++
        }

        provinceAdapter.notifyDataSetChanged()
        recyclerview_province.scrollToPosition(index)

        //选中省对应市
        cityList.clear()
        cityList.addAll(getCityList(selectProvince))

        var j = 0
        var index2 = 0
        for (city in cityList) {
            if (city.name == selectCity) {
                city.isSelect = 1
                index2 = j
            } else {
                city.isSelect = 0
            }
            j++
        }

        cityAdapter.notifyDataSetChanged()
        recyclerview_city.scrollToPosition(index2)
    }

    /**
     * Puts the area back to its default: the leading province row selected and scrolled to, the
     * city list emptied, both labels blanked, and both lists and arrows collapsed.
     */
    private fun resetProvinceCity() {
        selectProvince = ""
        selectCity = ""

        var i = 0
        for (city in provinceList) {
            if (i == 0) {
                city.isSelect = 1
            } else {
                city.isSelect = 0
            }
            i++
        }

        provinceAdapter.notifyDataSetChanged()
        recyclerview_province.scrollToPosition(0)

        cityList.clear()
        cityAdapter.notifyDataSetChanged()

        tv_province.text = ""
        tv_city.text = ""
        recyclerview_province.visibility = View.GONE
        recyclerview_city.visibility = View.GONE
        iv_province.setImageResource(R.mipmap.icon_24x12_arrow_down)
        iv_city.setImageResource(R.mipmap.icon_24x12_arrow_down)
    }

    /**
     * Reset clears only the working state. Confirm checks the input, saves a snapshot and reports
     * it.
     */
    private fun initResetComfirm() {
        tv_reset = view.findViewById(R.id.tv_reset)!!
        tv_comfirm = view.findViewById(R.id.tv_comfirm)!!

        tv_reset.setOnClickListener {
            reset()
        }
        tv_comfirm.setOnClickListener {
            min_cash = et_min.text.toString().trim()
            max_cash = et_max.text.toString().trim()
            // The order check runs only when both amounts are filled, so a one-sided range passes.
            // Example: min "500" and max "100" shows a toast and returns, leaving the popup open
            // with nothing saved.
            if (!TextUtils.isEmpty(min_cash) && !TextUtils.isEmpty(max_cash)) {
                if (TypeConversionUtil.stringToInteger(min_cash) > TypeConversionUtil.stringToInteger(max_cash)) {
                    WKToast.show(context, "赏金区间最小金额不能大于最大金额")
                    return@setOnClickListener
                }
            }
            // Collapses the area lists before closing, so the panel reopens with them folded.
            recyclerview_province.visibility = View.GONE
            recyclerview_city.visibility = View.GONE
            iv_province.setImageResource(R.mipmap.icon_24x12_arrow_down)
            iv_city.setImageResource(R.mipmap.icon_24x12_arrow_down)

            // Snapshot of every working value. From here until the next confirm, these are the
            // values showAsDropDown restores.
            task_modelSelect = task_model
            task_statusSelect = task_status
            hosting_statusSelect = hosting_status

            min_cashSelect = min_cash
            max_cashSelect = max_cash

            guaranteedCarryOutSelect = guaranteedCarryOut
            guaranteedAftermarketSelect = guaranteedAftermarket
            guaranteedOriginalSelect = guaranteedOriginal

            levelSelectIdSelect = levelSelectId

            selectProvinceSelect = selectProvince
            selectCitySelect = selectCity

            // Reports before dismiss(), so the host receives onComfirmClickListener first and
            // onDismiss right after it.
            if (listener != null) {
                listener!!.onComfirmClickListener(task_modelSelect,task_statusSelect,hosting_statusSelect,
                    min_cashSelect,max_cashSelect,
                    guaranteedCarryOutSelect,guaranteedAftermarketSelect,guaranteedOriginalSelect,
                    levelSelectIdSelect,selectProvinceSelect,selectCitySelect)
            }
            dismiss()
        }
    }

    /**
     * Public. It clears the working state and the on-screen selections but not the confirmed
     * snapshot, so closing without confirming brings back the earlier choice at the next open.
     */
    fun reset() {
        resetOther()
        resetProvinceCity()
    }

    /**
     * Clears the three grids, both amount fields and the guarantee values, and puts the guarantee
     * and level sections back to their defaults.
     */
    private fun resetOther() {
        task_model = ""
        for (entity in tradingPatternList) {
            entity.isSelect = 0
        }
        tradingPatternAdapter.notifyDataSetChanged()

        task_status = ""
        for (entity in taskStatusList) {
            entity.isSelect = 0
        }
        taskStatusAdapter.notifyDataSetChanged()

        hosting_status = ""
        for (entity in hostingStatusList) {
            entity.isSelect = 0
        }
        hostingStatusAdapter.notifyDataSetChanged()

        min_cash = ""
        max_cash = ""
        et_min.setText("")
        et_max.setText("")

        guaranteedCarryOut = ""
        guaranteedOriginal = ""
        guaranteedAftermarket = ""

        // Matches the default set in initGuaranteeRecyclerView: only the last guarantee entry is
        // flagged.
        var g = 0
        for (entity in guaranteeList) {
            if (g == guaranteeList.size - 1) {
                entity.isSelect = 1
            } else {
                entity.isSelect = 0
            }
            g++
        }
        guaranteeAdapter.notifyDataSetChanged()

        // Level drawing reads levelSelectId, so this value sets the track shown. The isSelect
        // flags set in the loop below do not affect the drawing.
        levelSelectId = "9"
        var i = 0
        for (entity in levelRequireList) {
            if (i == 0) {
                entity.isSelect = 1
            } else {
                entity.isSelect = 0
            }
            i++
        }
        levelRequireAdapter.notifyDataSetChanged()
    }

    /**
     * Acts only while the popup is hidden. It first copies the confirmed snapshot back into the
     * working fields, then rebuilds every isSelect flag by comparing ids and names with that
     * snapshot, and finally sizes and shows the window.
     */
    fun showAsDropDown(view: View) {
        if (window != null && !window.isShowing) {

            task_model = task_modelSelect
            task_status = task_statusSelect
            hosting_status = hosting_statusSelect

            min_cash = min_cashSelect
            max_cash = max_cashSelect

            guaranteedCarryOut = guaranteedCarryOutSelect
            guaranteedAftermarket = guaranteedAftermarketSelect
            guaranteedOriginal = guaranteedOriginalSelect

            levelSelectId = levelSelectIdSelect

            selectProvince = selectProvinceSelect
            selectCity = selectCitySelect

            // Flags the entry whose id equals the confirmed value. An empty snapshot matches no id
            // here, so the grid opens with nothing selected.
            for (entity in tradingPatternList) {
                if (entity.id.equals(task_modelSelect)) {
                    entity.isSelect = 1
                } else {
                    entity.isSelect = 0
                }
            }
            tradingPatternAdapter.notifyDataSetChanged()

            for (entity in taskStatusList) {
                if (entity.id.equals(task_statusSelect)) {
                    entity.isSelect = 1
                } else {
                    entity.isSelect = 0
                }
            }
            taskStatusAdapter.notifyDataSetChanged()

            for (entity in hostingStatusList) {
                if (entity.id.equals(hosting_statusSelect)) {
                    entity.isSelect = 1
                } else {
                    entity.isSelect = 0
                }
            }
            hostingStatusAdapter.notifyDataSetChanged()

            et_min.setText(min_cashSelect)
            et_max.setText(max_cashSelect)

            // With no guarantee values, only the last entry is flagged, as at startup. Otherwise
            // the carry-out, original and aftermarket values flag positions 0, 1 and 2, so this
            // branch needs at least three entries.
            if (guaranteedCarryOutSelect.equals("") && guaranteedOriginalSelect.equals("") && guaranteedAftermarket.equals("")){
                var g = 0
                for (entity in guaranteeList) {
                    if (g == guaranteeList.size - 1) {
                        entity.isSelect = 1
                    } else {
                        entity.isSelect = 0
                    }
                    g++
                }
            } else {
                for (entity in guaranteeList) {
                    entity.isSelect = 0
                }
                if (!guaranteedCarryOutSelect.equals("")) {
                    guaranteeList.get(0).isSelect = 1
                }
                if (!guaranteedOriginalSelect.equals("")) {
                    guaranteeList.get(1).isSelect = 1
                }
                if (!guaranteedAftermarket.equals("")) {
                    guaranteeList.get(2).isSelect = 1
                }
            }
            guaranteeAdapter.notifyDataSetChanged()

            for (entity in levelRequireList) {
                if (entity.id.equals(levelSelectIdSelect)) {
                    entity.isSelect = 1
                } else {
                    entity.isSelect = 0
                }
            }
            levelRequireAdapter.notifyDataSetChanged()

            //选中省
            for (city in provinceList) {
                if (selectProvinceSelect.equals(city.name)) {
                    city.isSelect = 1
                } else {
                    city.isSelect = 0
                }
            }
            tv_province.text = selectProvinceSelect
            provinceAdapter.notifyDataSetChanged()

            //选中省对应市
            tv_city.text = selectCitySelect
            // Rebuilds the city list for the confirmed province, highlights the confirmed city and
            // scrolls to it; index stays 0 when nothing matches.
            cityList.clear()
            cityList.addAll(getCityList(selectProvinceSelect))
            var i = 0
            var index = 0
            for (city in cityList) {
                if (city.name.equals(selectCitySelect)) {
                    city.isSelect = 1
                    index = i
                } else {
                    city.isSelect = 0
                }
                i++
            }
            cityAdapter.notifyDataSetChanged()
            recyclerview_city.scrollToPosition(index)

            // Sizes the window from just below the anchor to the bottom of the screen. Example:
            // screen height 1920 and anchor bottom 300 give a height of 1620.
            val outRect = Rect()
            view.getGlobalVisibleRect(outRect)
            val height = DeviceUtil.getScreenHeight(view.context) - outRect.bottom
            window.height = height
            window.showAsDropDown(view)
        }
    }

    /**
     * Does nothing if the popup is already hidden. A real dismissal triggers the listener's
     * onDismiss.
     */
    fun dismiss() {
        if (window != null && window.isShowing) {
            window.dismiss()
        }
    }

    /**
     * True while the popup window is on screen.
     */
    val isShow: Boolean
        get() = window != null && window.isShowing

    /**
     * Removes every listener from the keyboard helper created in initMoneyReward. It does not
     * dismiss the popup.
     */
    fun recycler() {
        if (softKeyboardStateHelper != null) {
            softKeyboardStateHelper!!.removeAllSoftKeyboardStateListener()
        }
    }

    /**
     * Holds one listener only; a later call replaces the earlier one.
     */
    fun setListener(listener: OnListener) {
        this.listener = listener
    }

}
