/*
 * Lists test environments by name, reports the tapped row's position to listener, then closes.
 * environmentList must be assigned before the view is built, since setupList hands that list
 * object to the adapter. Back presses and outside touches do not cancel it, so tapping a row is
 * the way it closes here.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norreza.weike.android.model.TestEnvironmentSelectionData
import com.flyco.dialog.widget.base.BaseDialog
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import com.norreza.weike.android.R

class TestEnvironmentEelectionDialog(context: Context) : BaseDialog<TestEnvironmentEelectionDialog>(context, true) {

    private lateinit var rvTest : RecyclerView
    /**
     * Callers assign this directly; replacing it after onCreateView leaves the adapter showing the
     * old list.
     */
    var environmentList: List<TestEnvironmentSelectionData> = ArrayList()
    private lateinit var adapter : CommonAdapter<TestEnvironmentSelectionData>
    var listener : OnEnvironmentSelectListener? = null

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun setUiBeforShow() {
    }

    override fun onCreateView(): View {
        val view = View.inflate(mContext, R.layout.dialog_test_environment, null)
        rvTest = view.findViewById<RecyclerView>(R.id.rv_test)!!
        setupList()
        return view
    }

    private fun setupList() {
        val layoutManager = LinearLayoutManager(mContext)
        rvTest.layoutManager = layoutManager
        adapter = object : CommonAdapter<TestEnvironmentSelectionData>(mContext, R.layout.dialog_test_environment_item, environmentList) {
            override fun convert(holder: ViewHolder, adapterBo: TestEnvironmentSelectionData, position: Int) {
                holder.getView<View>(R.id.content_layout).setOnClickListener(object : View.OnClickListener {
                   override fun onClick(v: View?) {
                       // Reports the position captured when the row was bound, and the dialog
                       // closes even when no listener is set.
                       listener?.onSelect(position)
                       dismiss()
                   }

                })
                holder.setText(R.id.tv_name, adapterBo.environment_name)
                // Hides the divider under the last row; with four environments, only position 3
                // loses its line.
                if (position == environmentList.size - 1) {
                    holder.getView<View>(R.id.view_line).visibility = View.GONE
                }else {
                    holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
                }

            }
        }
        rvTest.adapter = adapter
    }

    interface OnEnvironmentSelectListener {
        fun onSelect(position : Int)
    }
}
