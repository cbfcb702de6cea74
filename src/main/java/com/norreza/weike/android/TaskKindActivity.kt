/*
 * Lets the user pick a service category through three levels and hands the pick back over the
 * event bus. At start it fetches the top-level categories through TaskRepository into
 * indusDataList and the grid adapter. Tapping a grid cell hides the grid, shows the container with
 * two lists, and loads that category's second level into the parent list and its first subgroup's
 * third level into the child grid. Tapping a second-level row swaps in that row's third level, and
 * tapping a third-level item posts it and closes the screen. The backing lists are changed in
 * place, and each change is followed by notifyDataSetChanged on its adapter.
 */
package com.norreza.weike.android

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.model.IndusData
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.util.DensityUtil
import com.norreza.epwk_lib.util.eventbus.EventBusEvent
import com.norreza.epwk_lib.util.eventbus.EventBusUtils
import com.norreza.weike.android.adapter.RwTypeAdapter
import com.norreza.weike.android.repository.TaskRepository
import com.norreza.weike.android.service.WkJPushInterface
import com.norreza.weike.android.widget.GridSpacingItemDecoration
import com.hjq.toast.ToastUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.greenrobot.eventbus.EventBus

class TaskKindActivity : BaseAsyncActivity() {

    private lateinit var llContainer: LinearLayout
    private lateinit var grid: GridView
    /**
     * Request code checked in onRequestSuccess; getClassty's repository call does not use it.
     */
    private val GET_INDUS = 1
    private lateinit var sim_adapter: RwTypeAdapter
    /**
     * Refilled in getClassty with one map per category, under the keys image and text.
     */
    private val data_list: MutableList<MutableMap<String, Any>> by lazy {
        ArrayList()
    }
    private val indusDataList = ArrayList<IndusData>()
    /**
     * Second level of the category chosen in the grid. The check flag marks the row whose third
     * level is shown in the child list.
     */
    internal val levelTwoList = ArrayList<IndusData.Two>()
    internal val levelThreeList: MutableList<IndusData.Two.Three> by lazy {
        ArrayList<IndusData.Two.Three>()
    }
    private val taskRepository = TaskRepository()

    /**
     * Created lazily, on its first use when init assigns it to the parent RecyclerView.
     */
    internal val parentAdapter: CommonAdapter<IndusData.Two> by lazy {
        object : CommonAdapter<IndusData.Two>(this, R.layout.recycler_item_task_kind_parent
                , levelTwoList) {
            override fun convert(holder: ViewHolder, two: IndusData.Two?, position: Int) {
                // A checked row gets red text, the vertical line and a white background. Unchecked
                // rows get dark text and bg_color.
                holder.setText(R.id.tvTaskKindTxt, two?.name).setTextColor(R.id.tvTaskKindTxt, Color.parseColor("${if (two?.check == true) "#F84E4E" else "#343436"}"))
                        .setVisible(R.id.viewVerticalLine, two?.check == true)
                        .setBackgroundRes(R.id.llTaskKindParent, if (two?.check == true) R.color.white else R.color.bg_color)
            }
        }.also {
            it.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
                    // Every check is cleared before one is set, so at most one row is marked at a
                    // time.
                    for (two in levelTwoList) {
                        two.check = false
                    }
                    // Guards the index. If it is out of range, no row stays checked and the third
                    // level keeps its old items, but the parent list is still redrawn.
                    if (levelTwoList.size > position) {
                        levelTwoList[position].check = true
                        levelThreeList.clear()
                        levelThreeList.addAll(levelTwoList[position].threeList)
                        childAdapter.notifyDataSetChanged()
                    }
                    parentAdapter.notifyDataSetChanged()
                }

                override fun onItemLongClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int): Boolean {
                    return false
                }

            })
        }
    }

    internal val childAdapter: CommonAdapter<IndusData.Two.Three> by lazy {
        object : CommonAdapter<IndusData.Two.Three>(this, R.layout.recycler_item_task_kind_child
                , levelThreeList) {
            override fun convert(holder: ViewHolder, item: IndusData.Two.Three, position: Int) {
                holder.setText(R.id.tvTaskKindChildTxt, item.name)
            }
        }.also {
            it.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                // The clicked item is read from levelThreeList, so position must index the list
                // currently shown.
                override fun onItemClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
                    // Hand the chosen category back to the caller, then close
                    EventBus.getDefault().post(levelThreeList!![position]!!)
                    // Sends the same item a second time, wrapped in an EventBusEvent, so
                    // subscribers to either type receive it.
                    EventBusUtils.sendEvent(EventBusEvent(1001106, levelThreeList!![position]!!))
                    finish()
                }

                override fun onItemLongClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int): Boolean {
                    return false
                }

            })
        }
    }

    override fun singleLogin() {
        WkJPushInterface.setAlias(this, "")
    }

    /**
     * The repository observes the lifecycle from here until onDestroy removes it. sim_adapter is
     * lateinit and must be set here before initGridView hands it to the grid, or that access
     * throws.
     */
    override fun initData(savedInstanceState: Bundle?) {
        lifecycle.addObserver(taskRepository)
        sim_adapter = RwTypeAdapter(this, indusDataList)
        getClassty()
    }

    private fun init() {
        // llContainer is read later by the grid click handler and by onBackPressed.
        llContainer = findViewById(R.id.llContainer)!!
        val rvTaskKindParentList: RecyclerView = findViewById(R.id.rvTaskKindParentList)!!
        rvTaskKindParentList.layoutManager = LinearLayoutManager(rvTaskKindParentList.context, LinearLayoutManager.VERTICAL, false)
        RecyclerViewDivider().also {
            it.setColor(Color.WHITE)
            // Parent rows are separated by white dividers 0.5dp high.
            it.setSpacing(DensityUtil.dp2px(this, 0.5f))
            rvTaskKindParentList.addItemDecoration(it)
        }
        rvTaskKindParentList.adapter = parentAdapter

        val rvTaskKindChildList: RecyclerView = findViewById(R.id.rvTaskKindChildList)!!
        // Third-level items sit in two columns, with 12dp spacing added by the decoration below.
        rvTaskKindChildList.layoutManager = GridLayoutManager(rvTaskKindChildList.context, 2)
        rvTaskKindChildList.adapter = childAdapter
        rvTaskKindChildList.addItemDecoration(GridSpacingItemDecoration(2
                , DensityUtil.dp2px(rvTaskKindChildList.context, 12f), true))
    }

    override fun initView() {
        setTitleText("服务分类")
        initGridView()
        init()
    }

    private fun initGridView() {
        grid = findViewById(R.id.grid)!!
        grid.adapter = sim_adapter
        grid.horizontalSpacing = DensityUtil.dp2px(this, 15f)
        grid.verticalSpacing = DensityUtil.dp2px(this, 15f)
        // Moves from the grid to the two lists for the tapped category.
        grid.setOnItemClickListener { parent: AdapterView<*>?, clickedView: View?, position: Int, id: Long ->
            for (indusData in indusDataList) {
                indusData.isSelect = 0
            }
            // For example, tapping position 2 sets isSelect to 1 on that item and to 0 on all
            // others.
            indusDataList[position].isSelect = 1
            // The grid and the container swap visibility. onBackPressed reverses this swap.
            grid.visibility = View.GONE
            llContainer.visibility = View.VISIBLE
            levelTwoList.clear()
            // Marks the first subgroup as checked and shows its third level, so a category always
            // opens on its first subgroup. An empty twoList leaves both levels empty.
            levelTwoList.addAll(indusDataList[position].twoList.also {
                for (two in it) {
                    two.check = false
                }
                it.firstOrNull()?.check = true
            })
            parentAdapter.notifyDataSetChanged()
            // Fills the third level from the first subgroup, matching the check set above.
            levelThreeList.clear()
            levelTwoList.firstOrNull()?.let { levelThreeList.addAll(it.threeList) }
            childAdapter.notifyDataSetChanged()
        }
    }

    private fun getClassty() {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        showLoadingProgressDialog()
        taskRepository.rwClassify({
            dissprogressDialog()
            // When status is false, nothing is added and the grid stays as it was.
            if (it.status) {
                // Appends to the list rather than replacing it.
                indusDataList.addAll(it.data)
                data_list.clear()
                for (i in it.data) {
                    val map = mutableMapOf<String, Any>()
                    map["image"] = i.indus_pic
                    map["text"] = i.g_name
                    data_list.add(map)
                }
                sim_adapter.setData(indusDataList)
                sim_adapter.notifyDataSetChanged()
            }
        }, {
            dissprogressDialog()
            ToastUtils.show(it.displayMessage)
        })
    }

    /**
     * Only the GET_INDUS request code is passed on. unCoderData must be non-null, or the non-null
     * assertion throws.
     */
    override fun onRequestSuccess(requestCode: Int, unCoderData: String?, enCoderData: String?, load_status: HttpResult.HttpResultLoadState?, tag: String?) {
        if (requestCode == GET_INDUS) {
            parseIndusCode(unCoderData!!)
        }
    }

    /**
     * Any failed request dismisses the dialog, shows the error log and closes the screen.
     */
    override fun onRequestFail(requestCode: Int, status: HttpResult.HttpResultStatus?, load_status: HttpResult.HttpResultLoadState?, erroLog: String?) {
        dissprogressDialog()
        ToastUtils.show(erroLog)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the repository's lifecycle observation that initData started.
        lifecycle.removeObserver(taskRepository)
    }

    override fun onBackPressed() {
        // From the lists, back returns to the grid and keeps the current selections. A second back
        // press leaves the screen.
        if (llContainer.visibility == View.VISIBLE) {
            grid.visibility = View.VISIBLE
            llContainer.visibility = View.GONE
            return
        }
        super.onBackPressed()
    }

    private fun parseIndusCode(unCoderData: String) {

    }

    override fun setContentView(): Int {
        return R.layout.activity_task_kind
    }

    companion object {
        /**
         * Starts the screen from any Context with no extras. The result comes back through the
         * event bus, not an activity result.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, TaskKindActivity::class.java)
            context.startActivity(intent)
        }
    }
}
