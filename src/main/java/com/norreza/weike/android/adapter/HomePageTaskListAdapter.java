/*
 * Shows task list rows from an internal list that setData replaces and addData extends, and each
 * of those calls refreshes the list. A row shows the type, money, title, bid count, status with an
 * icon picked from the status text, and any service tags; only the first row also shows a top
 * spacer. When showIsRead is set, each title's color depends on whether a TaskDetailTable lookup
 * finds the task id. changeCount rewrites one row's bid-count text in place.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.database.TaskDetailTable;
import com.norreza.epwk_lib.widget.TaskServiceView;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.TaskListData;

import java.util.ArrayList;

public class HomePageTaskListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<TaskListData> datas;
	private Context context;
	/**
	 * When this is true, getView queries the table once for every bound row to pick the title
	 * color, and when it is false the title color is never touched.
	 */
	private boolean showIsRead;
	private TaskDetailTable table;
	
	public HomePageTaskListAdapter(Context context) {
		// This defaults to leaving title colors unaffected by read state.
		this(context, false);
	}

	public HomePageTaskListAdapter(Context context, boolean showIsRead) {
		super();
		this.context = context;
		this.showIsRead = showIsRead;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<TaskListData>();
		table = new TaskDetailTable(context);
	}

	public void setData(ArrayList<TaskListData> aData_list) {
		datas.clear();
		// Delegates to addData so the refresh happens in one place, and the argument must be
		// non-null.
		addData(aData_list);
	}

	public void addData(ArrayList<TaskListData> aData_list) {
		datas.addAll(aData_list);
		notifyDataSetChanged();
	}
	
	public void changeCount(int position, int count){
		try {
			// Stores "<count>人投标", so a count of 3 gives "3人投标". Any failure, such as a position
			// outside the list, is printed and leaves the rows as they were.
			datas.get(position).setJoin(String.format("%d人投标", count));
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public TaskListData getTaskData(int position){
		// There is no bounds check, so an invalid position throws from ArrayList.get.
		return datas.get(position);
	}

	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		}
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the position itself rather than the task, so use getTaskData to reach the
		// row's data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_homepage_task_list_item, null);
			// The ViewHold constructor stores itself as the view's tag, which the else branch
			// reads back on reuse.
			viewHold = new ViewHold(convertView);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		TaskListData data = datas.get(position);
		// This is set on every bind because views are recycled, and only position 0 shows
		// view_top.
		if (position == 0){
			viewHold.view_top.setVisibility(View.VISIBLE);
		}else {
			viewHold.view_top.setVisibility(View.GONE);
		}
		
		viewHold.tv_model.setText(data.getType());
		viewHold.tv_money.setText(data.getMoney());
		// The tag view is hidden when the tag list is null or empty.
		if (data.getServicetag() != null && data.getServicetag().size() > 0){
			viewHold.taskserviceview.setVisibility(View.VISIBLE);
			viewHold.taskserviceview.setData(data.getServicetag());
		}else{
			viewHold.taskserviceview.setVisibility(View.GONE);
		}
		viewHold.tv_title.setText(data.getTitle());
		if (!TextUtils.isEmpty(data.getTime())) {
			// The icon is picked by substring: text containing "工作" gets the working icon,
			// otherwise text containing "完成" gets the finish icon, and anything else gets the
			// cut-time icon. The first match wins.
			if (data.getTime().contains("工作")) {
				viewHold.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_task_working, 0, 0, 0);
			}else if(data.getTime().contains("完成")){
				viewHold.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_task_finish, 0, 0, 0);
			}else {
				viewHold.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_task_cuttime, 0, 0, 0);
			}
		}
		viewHold.tv_status.setText(data.getTime());
		viewHold.tv_join.setText(data.getJoin());
		if (showIsRead){
			int line = table.selectTaskLine(data.getTaskID());
			// Any result other than -1 counts as the task being found in the table and turns the
			// title gray, while -1 gives the normal list color.
			if (line != -1){
				viewHold.tv_title.setTextColor(context.getResources().getColorStateList(R.color.gray));
			}else{
				viewHold.tv_title.setTextColor(context.getResources().getColorStateList(R.color.album_list_text_color));
			}
		}
		return convertView;
	}

	class ViewHold {
		private View view_top;
		private TextView tv_model;
		private TextView tv_money;
		private TaskServiceView taskserviceview;
		private TextView tv_title;
		private TextView tv_status;
		private TextView tv_join;
		
		public ViewHold(View v){
			view_top = v.findViewById(R.id.view_top);
			tv_model = (TextView) v.findViewById(R.id.tv_model);
			tv_money = (TextView) v.findViewById(R.id.tv_money);
			taskserviceview = (TaskServiceView) v.findViewById(R.id.taskserviceview);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_status = (TextView) v.findViewById(R.id.tv_status);
			tv_join = (TextView) v.findViewById(R.id.tv_join);
			// Tagging the view with this holder is what lets getView recover it from a recycled
			// convertView.
			v.setTag(this);
		}
	}

}
