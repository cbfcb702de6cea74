/*
 * Shows a follow-up form with a three-column grid of reasons, a remarks field and, when records
 * are given, a list of earlier follow-ups. Callers chain setReasons, setRecords and setListener
 * before the views are built, because onCreateView hands the current lists to the adapters and
 * decides there whether the record section shows. Tapping a reason clears the select flag on every
 * reason, flags the tapped one and stores its position in selectPosition. Confirm passes that
 * reason's id and name plus the trimmed remarks to the listener, and every click handled in
 * onClick ends by dismissing the dialog.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norreza.epwk_lib.R
import com.norreza.epwk_lib.util.DensityUtil
import com.norreza.weike.android.model.FeedbackFollowUpData
import com.norreza.weike.android.model.FollowData
import com.norreza.weike.android.widget.GridSpacingItemDecoration
import com.flyco.dialog.widget.base.BaseDialog
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 用户跟进
 */
class FeedbackFollowUpDialog(context: Context) : BaseDialog<FeedbackFollowUpDialog>(context, true), View.OnClickListener {

    private lateinit var ivClose : ImageView
    private lateinit var rvReason : RecyclerView
    private lateinit var etRemarks : EditText
    private lateinit var tvConfirm : TextView
    private lateinit var llRecord : LinearLayout
    private lateinit var rvRecord : RecyclerView

    private lateinit var reasonAdapter: CommonAdapter<FollowData>
    private lateinit var recordAdapter: CommonAdapter<FeedbackFollowUpData>

    /**
     * Receives the submitted choice; when it is null, confirming only closes the dialog.
     */
    private var listener : OnSubmitListener? = null

    /**
     * Index into reasonList of the chosen reason, set by setReasons and by taps; onClick
     * range-checks it before use.
     */
    private var selectPosition = 0

    interface OnSubmitListener{
        fun onSubmit(type : Int, type_name : String, content : String)
    }

    /**
     * setReasons and setRecords replace these references rather than filling them, and the
     * adapters keep the list object they were built with, so a later reassignment does not reach
     * views that are already built.
     */
    private var reasonList: List<FollowData> = ArrayList()
    private var recordList: List<FeedbackFollowUpData> = ArrayList()

    override fun onCreateView(): View {
        val view = View.inflate(mContext, R.layout.dialog_feedback_follow_up, null)

        ivClose = view.findViewById(R.id.iv_close)!!
        ivClose.setOnClickListener(this)

        rvReason = view.findViewById(R.id.rv_reason)!!
        setupReasonList()

        etRemarks = view.findViewById(R.id.et_remarks)!!

        tvConfirm = view.findViewById(R.id.tv_comfirm)!!
        tvConfirm.setOnClickListener(this)

        llRecord = view.findViewById(R.id.ll_record)!!
        rvRecord = view.findViewById(R.id.rv_record)!!

        // Empty records hide the whole record block and leave recordAdapter unassigned, so nothing
        // should touch that adapter unless records were present.
        if (recordList.size <= 0) {
            llRecord.visibility = View.GONE
        }else {
            llRecord.visibility = View.VISIBLE
            setupRecordList()
        }

        return view
    }

    private fun setupReasonList() {
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        rvReason.layoutManager = gridLayoutManager
        rvReason.addItemDecoration(GridSpacingItemDecoration(3, DensityUtil.dp2px(mContext, 10f), true))
        reasonAdapter = object : CommonAdapter<FollowData>(mContext, R.layout.item_feedback_follow_up_reason, reasonList) {
            override fun convert(holder: ViewHolder, adapterBo: FollowData, position: Int) {
                holder.setOnClickListener(R.id.ll_content, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Clearing every item first leaves at most one reason flagged;
                        // notifyDataSetChanged then rebinds every cell so the old highlight goes
                        // away.
                        for (followData in reasonList) {
                            followData.select = 0
                        }
                        adapterBo.select = 1
                        selectPosition = position
                        notifyDataSetChanged()
                    }

                })
                // The highlight is read from each item's own select field, not from
                // selectPosition.
                if (adapterBo.select == 1) {
                    holder.setBackgroundRes(R.id.ll_content, R.mipmap.feedback_follow_up_reason_bg_selected)
                    holder.setTextColor(R.id.tv_reason, Color.parseColor("#e60012"))
                }else {
                    holder.setBackgroundRes(R.id.ll_content, R.mipmap.feedback_follow_up_reason_bg)
                    holder.setTextColor(R.id.tv_reason, Color.parseColor("#323232"))
                }
                holder.setText(R.id.tv_reason, adapterBo.name)
            }
        }
        rvReason.adapter = reasonAdapter
    }

    private fun setupRecordList() {
        var layoutManager = LinearLayoutManager(mContext)
        rvRecord.layoutManager = layoutManager
        recordAdapter = object :CommonAdapter<FeedbackFollowUpData>(mContext, R.layout.item_feedback_follow_up_record, recordList) {
            override fun convert(holder: ViewHolder, adapterBo: FeedbackFollowUpData, position: Int) {
                // An empty or null content shows the placeholder "无" instead of a blank row.
                if (!TextUtils.isEmpty(adapterBo.content)) {
                    holder.setText(R.id.tv_content, adapterBo.content)
                }else {
                    holder.setText(R.id.tv_content, "无")
                }

                // The remarks line is shown only when a reply exists.
                if (!TextUtils.isEmpty(adapterBo.reply)) {
                    holder.setVisible(R.id.tv_remarks, true)
                    holder.setText(R.id.tv_remarks, adapterBo.reply)
                }else {
                    holder.setVisible(R.id.tv_remarks, false)
                }

                holder.setText(R.id.tv_time, adapterBo.update_time)
                holder.setText(R.id.tv_type_name, adapterBo.t_type_name)
            }
        }
        rvRecord.adapter = recordAdapter
    }

    override fun setUiBeforShow() {

    }

    /**
     * A null list keeps the current one; the position is stored unchecked, so position 5 with
     * three reasons makes confirm send nothing.
     */
    fun setReasons(reasons : List<FollowData>?, position : Int) : FeedbackFollowUpDialog {
        reasons?.let {
            this.reasonList = it
        }
        this.selectPosition = position
        return this
    }

    fun setRecords(records : List<FeedbackFollowUpData>?) : FeedbackFollowUpDialog {
        records?.let {
            this.recordList = it
        }
        return this
    }

    fun setListener(listener0 : OnSubmitListener?) : FeedbackFollowUpDialog {
        this.listener = listener0
        return this
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.iv_close -> {
                // closing only dismisses the dialog
            }

            R.id.tv_comfirm -> {
                // With three reasons, a selectPosition of 3 or -1 fails this check, so nothing is
                // submitted, but the dialog still closes below.
                if (selectPosition >= 0 && selectPosition < reasonList.size && listener != null) {
                    listener?.onSubmit(reasonList[selectPosition].id, reasonList[selectPosition].name, etRemarks.text.toString().trim())
                }

            }
        }
        // Runs after both the close icon and confirm, including a confirm that submitted nothing.
        dismiss()
    }
}
