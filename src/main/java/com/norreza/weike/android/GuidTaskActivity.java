/*
 * Shows a list of guide tasks loaded with request code 10015, and turns each row's button into a
 * jump to another screen chosen by the task's type. Types 6, 7 and 8 do not open a screen at once.
 * The click stores a destination in targetActivityClass and asks for shop info (10011).
 * handleShopInfo then opens that destination, opens the shop-opening screen, or asks for real-name
 * info (10012), whose handler opens the real-name screen. Every screen started here uses request
 * code 400, so returning from any of them reloads the task list through onActivityResult.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.weike.android.adapter.WKBaseAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.AuthShop;
import com.norreza.weike.android.model.GuideTaskModel;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class GuidTaskActivity extends BaseAsyncActivity implements
		SwipeRefreshLayout.OnRefreshListener,WkRelativeLayout.OnReTryListener {

	/**
	 * Starts this screen with a plain intent; it reads no extras.
	 */
	public static void newInstance(Context context) {
		context.startActivity(new Intent(context, GuidTaskActivity.class));
	}
	
	/**
	 * Switches the list container between loading, failed, no-data and loaded states.
	 */
	private WkRelativeLayout stateLayout;
	private WkSwipeRefreshLayout refreshLayout;
	
	private ListView taskListView;
	private TaskAdapter taskAdapter;
	
	private SharedManager sharedManager;
	/**
	 * Destination for a shop-checked task. The row click sets it before the 10011 request, and
	 * handleShopInfo reads it only when the shop is authenticated and its upstatus is 0 or 1.
	 */
	private Class targetActivityClass;
	
	@Override
	protected int setContentView() {
		return R.layout.activity_guid_task;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Holds the cached profile fields that the real-name and shop handlers overwrite.
		sharedManager = SharedManager.getInstance(this);
	}

	@Override
	protected void initView() {
		setTitleText("新手任务");
		stateLayout = (WkRelativeLayout) findViewById(R.id.wrl_guid_task_container);
		// Shows the loading state before the first request so the empty list is never shown bare.
		stateLayout.loadState();
		refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.wsrl_guid_task_refresh_layout);
		taskListView = (ListView) findViewById(R.id.lv_guid_task_list);
		refreshLayout.setOnRefreshListener(this);
		stateLayout.setOnReTryListener(this);
		
		taskAdapter = new TaskAdapter(this);
		
		// Result code 400 on the footer's click means that coming back from integral management
		// also reloads the tasks.
		View footer = getLayoutInflater().inflate(R.layout.footer_guid_task_activity,null);
		footer.findViewById(R.id.cv_integral_magangent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuidTaskActivity.this.startActivityForResult(new Intent(GuidTaskActivity.this,IntegralManagementActivity.class),400);
			}
		});
		// The footer is added before setAdapter, because older ListView versions accept footers
		// only before an adapter is set.
		taskListView.addFooterView(footer);
		taskListView.setAdapter(taskAdapter);
		
		requestGuideTasks();
		
	}
	
	@Override
	public void onReTryClick() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored, so the list reloads after any return from a screen started
		// with 400, including a cancel.
		if(requestCode== 400)
			requestGuideTasks();
	}
	
	private void requestGuideTasks(){
		// 10015 is the code onRequestSuccess and onRequestFail switch on to recognise the
		// task-list reply.
		ApiRequests.getGuideInfo(10015,hashCode());
	}
	
	
	@Override
	public void onRefresh() {
		requestGuideTasks();
	}
	
	@Override
	public void onRequestFail(int requestCode,
							  HttpResult.HttpResultStatus retCode,
							  HttpResult.HttpResultLoadState loadState,
							  String msg) {
		// Only a failed task-list request changes the container state; failed shop or real-name
		// lookups only close the dialog and show the message.
		if(requestCode == 10015)
			stateLayout.loadFail();
		refreshLayout.setRefreshing(false);
		dissprogressDialog();
		showToast(msg);
	}
	
	@Override
	public void onRequestSuccess(int requestCode,
								 String response,
								 String msg,
								 HttpResult.HttpResultLoadState loadState,
								 String dataJson) {
		// The spinner and dialog are cleared for every request code before the reply is
		// dispatched.
		refreshLayout.setRefreshing(false);
		dissprogressDialog();
		// A status of 1 is the only value treated as success for the task list.
		int status = JsonUtil.getStatus(response);
		String strMsg = JsonUtil.getMsg(response);
		switch (requestCode) {
			case 10015:
				if(status==1){
					stateLayout.loadSuccess();
					handleGuideTasks(response);
				}else {
					stateLayout.loadFail();
					showToast(strMsg);
				}
				break;
			// Replies 10012 and 10011 are passed on without a status check here, because each
			// handler parses the status itself.
			case 10012:
				handleRealNameInfo(response);
				break;
			case 10011:
				handleShopInfo(response);
				break;
		}
	}
	
	@Override
	protected void singleLogin() {
		LoginService.onSingleLogin(GuidTaskActivity.this,"");
	}
	
	private void requestRealNameInfo() {
		// The dialog shown here is closed by handleRealNameInfo or onRequestFail.
		showLoadingProgressDialog();
		ApiRequests.getAuthInfo(10012, hashCode());
	}
	
	/**
	 * On status 1, this parses "data" into a RealName, stores its new-auth flag and opens
	 * RealNameActivity with code 400. The record is attached only when its realname is non-empty;
	 * otherwise the cached realname and auth flag are reset. If parsing throws, realName stays
	 * null and the screen still opens, with the cache reset. Any other status shows the server's
	 * msg. Malformed JSON or a missing "status" only closes the dialog.
	 */
	private void handleRealNameInfo(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			if (status == 1) {
				RealName realName = null;
				try {
					JSONObject json2 = json.getJSONObject("data");
					realName = UserProfileParser.parseRealName(json2);
					sharedManager.set_Is_new_auth(realName.getAuth_new());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				dissprogressDialog();
				intent.setClass(GuidTaskActivity.this, RealNameActivity.class);
				if (realName != null
						&& !TextUtil.isEmpty(realName.getRealname())) {
					intent.putExtra("real", realName);
				} else {
					sharedManager.set_Realname("");
					sharedManager.set_Auth_realname(0);
				}
				startActivityForResult(intent, 400);
			} else {
				dissprogressDialog();
				WKToast.show(GuidTaskActivity.this, json.getString("msg"));
			}
		} catch (Exception e) {
			dissprogressDialog();
			e.printStackTrace();
			
		}
	}
	
	
	/**
	 * Reading "msg" before the status check means a reply without that key goes straight to the
	 * catch block for every status. Status -10086 closes the dialog silently. Status 1 caches the
	 * shop's realname, identity and upstatus, then routes by the parsed AuthShop. A null shop or
	 * auth_status -1 opens ShopOpenActivity. Any other auth_status except 1 starts the real-name
	 * lookup. Auth_status 1 opens the stored target when upstatus is 0 or 1, and otherwise opens
	 * ShopOpenActivity with the shop attached.
	 */
	private void handleShopInfo(String response) {
		try {
			Intent intent = new Intent();
			JSONObject jsonObject = new JSONObject(response);
			int status = jsonObject.getInt("status");
			String msg = jsonObject.getString("msg");
			if (status == -10086) {
				dissprogressDialog();
				return;
			} else if (status == 1) {
				AuthShop authShop = null;
				try {
					JSONObject json = jsonObject.getJSONObject("data");
					authShop = UserProfileParser.parseAuthShop(json);
					sharedManager.set_Realname(authShop.getRealname());
					sharedManager.set_Realname_Type(authShop.getIdentity());
					sharedManager.setShop_status(String.valueOf(authShop.getUpstatus()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (authShop != null) {
					if (authShop.getAuth_status() == -1) {
						intent.setClass(GuidTaskActivity.this, ShopOpenActivity.class);
						startActivityForResult(intent, 400);
					} else if (authShop.getAuth_status() != 1) {
						requestRealNameInfo();
						// Returning here skips the dismiss below, so the dialog opened by
						// requestRealNameInfo stays up until the 10012 reply.
						return;
					} else if (authShop.getUpstatus() == 0
							|| authShop.getUpstatus() == 1) {
						// Example: a type 8 click stores ReleaseServiceActivity. A reply with
						// auth_status 1 and upstatus 0 then opens ReleaseServiceActivity.
						intent.setClass(GuidTaskActivity.this, targetActivityClass);
						startActivityForResult(intent, 400);
					} else {
						intent.setClass(GuidTaskActivity.this, ShopOpenActivity.class);
						intent.putExtra("shop", authShop);
						startActivityForResult(intent, 400);
					}
				} else {
					intent.setClass(GuidTaskActivity.this, ShopOpenActivity.class);
					startActivityForResult(intent, 400);
				}
				dissprogressDialog();
			} else {
				dissprogressDialog();
				WKToast.show(GuidTaskActivity.this, msg);
			}
		} catch (Exception e) {
			dissprogressDialog();
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Gson maps the "data" array to GuideTaskModel objects. A non-empty list replaces the
	 * adapter's items, and an empty or null list shows the no-data state. A missing "data" array
	 * makes optJSONArray return null. Its toString then throws, and the catch also shows no-data.
	 */
	private void handleGuideTasks(String response){
		try {
			if(JsonUtil.getStatus(response)==1){
				JSONObject jsonObject = new JSONObject(response);
				List<GuideTaskModel> taskList = new Gson().fromJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<GuideTaskModel>>() {}.getType());
				if(taskList!=null && taskList.size()>0){
					taskAdapter.replaceItems(taskList);
				}else {
					stateLayout.loadNoData();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			stateLayout.loadNoData();
		}
	}
	
	
	/**
	 * Binds GuideTaskModel rows using the inflater, getItem and replaceItems it inherits from
	 * WKBaseAdapter.
	 */
	class TaskAdapter extends WKBaseAdapter<GuideTaskModel>{
		public TaskAdapter(Context context) {
			super(context);
		}
		
		@Override
		public View getView(int position,
							View convertView,
							ViewGroup parent) {
			TaskViewHolder viewHolder;
			// TaskViewHolder's constructor stores itself as the view's tag, so a recycled row gets
			// its holder back from getTag without new lookups.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_guid_task_activity,null);
				viewHolder = new TaskViewHolder(convertView);
			}else {
				viewHolder = (TaskViewHolder)convertView.getTag();
			}
			// Visibility is reset before each bind because recycled rows keep the state of the
			// item they last showed. Only position 0 shows the divider.
			viewHolder.divider.setVisibility(View.GONE);
			if(position==0)
				viewHolder.divider.setVisibility(View.VISIBLE);
			GuideTaskModel taskModel = getItem(position);
			viewHolder.titleView.setText(taskModel.getTitle());
			viewHolder.descView.setText(taskModel.getDesc());
			
			viewHolder.subDescView.setVisibility(View.GONE);
			if(!TextUtil.isEmpty(taskModel.getSub_desc())){
				viewHolder.subDescView.setVisibility(View.VISIBLE);
				viewHolder.subDescView.setText(taskModel.getSub_desc());
			}
			
			// The click listener is replaced on every bind, so a recycled button acts for the type
			// of the task it now shows.
			setItemAction(viewHolder.actionButton,taskModel.getType());
			return convertView;
		}
		
		/**
		 * Maps a task type to its action. Types 0 to 5 and 9 start their screen directly. Types 6
		 * to 8 show the dialog, record the destination and request shop info, leaving the jump to
		 * handleShopInfo.
		 */
		private void setItemAction(View view, final int action){
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					switch (action){
						case 0:
						case 2:
						case 3:
						case 4:
							// This assignment has no effect on this jump, because
							// targetActivityClass is read only by handleShopInfo.
							targetActivityClass = AccountManageActivity.class;
							intent.setClass(GuidTaskActivity.this, targetActivityClass);
							break;
						case 1: //个人信息
							intent.setClass(GuidTaskActivity.this, ModifInfomationActivity.class);
							break;
						case 5: //选择技能
							intent.setClass(GuidTaskActivity.this, SkillLabelActivity.class);
							break;
						case 6:
							showLoadingProgressDialog();
							targetActivityClass = ShopManagerActivity.class;
							ApiRequests.getCheckShopInfo(10011, GuidTaskActivity.this.hashCode());
							return;
						case 7:
							targetActivityClass = ShopManagerActivity.class;
							showLoadingProgressDialog();
							ApiRequests.getCheckShopInfo(10011, GuidTaskActivity.this.hashCode());
							return;
						case 8: //发布服务
							showLoadingProgressDialog();
							targetActivityClass = ReleaseServiceActivity.class;
							ApiRequests.getCheckShopInfo(10011, GuidTaskActivity.this.hashCode());
							return;
						case 9: //开通诚信保
							intent.setClass(GuidTaskActivity.this, OpenHonestyActivity.class);
							break;
					}
					// Reached by every type that breaks out of the switch; code 400 makes the list
					// reload on return.
					GuidTaskActivity.this.startActivityForResult(intent,400);
				}
			});
		}
	}
	
	
	/**
	 * Caches one row's views so getView does not repeat findViewById on recycled rows.
	 */
	class TaskViewHolder{
		TextView titleView;
		TextView descView;
		TextView subDescView;
		Button actionButton;
		View divider;
		
		public TaskViewHolder(View convertView){
			titleView = (TextView) convertView.findViewById(R.id.tv_title);
			descView = (TextView) convertView.findViewById(R.id.tv_desc);
			subDescView = (TextView) convertView.findViewById(R.id.tv_tip);
			actionButton = (Button) convertView.findViewById(R.id.bt_action);
			divider = convertView.findViewById(R.id.v_divider);
			convertView.setTag(this);
		}
	}
}
