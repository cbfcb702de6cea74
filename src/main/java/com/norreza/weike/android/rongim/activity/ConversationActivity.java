/*
 * Shows a RongIM conversation with one target inside a ConversationFragment. initData reads the
 * target id and conversation type from the intent, works out a title and installs the fragment;
 * initView then shows the title and a report button, starts typing-status listening and asks the
 * server for block status. Typing events reach the UI thread through the Handler as codes 3, 4 and
 * 5, which swap the title text. Reporting runs as: status request 2, then report types request 7
 * on first use only, then a dialog, then a history load, then a report activity opened for a
 * result. Replies to requests 2, 6 and 7 arrive in onRequestSuccess under the request code passed
 * to ApiRequests.
 */
package com.norreza.weike.android.rongim.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.R;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.im.ChatManager;
import com.norreza.weike.android.im.click.ServerConfig;
import com.norreza.weike.android.report.ReportDialog;
import com.norreza.weike.android.model.ImHistroyMsgData;
import com.norreza.weike.android.rongim.model.ReportData;
import com.norreza.weike.android.service.LoginService;
import com.google.gson.Gson;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConversationActivity extends BaseAsyncActivity {
	/**
	 * Id of the peer, taken from the intent; it is also the last-resort title and is matched
	 * against incoming typing events.
	 */
	private String targetId;
	/**
	 * Parsed in initData from the "ConversationType" extra; the typing listener compares events
	 * against it.
	 */
	private Conversation.ConversationType conversationType;
	private String conversationTitle;
	/**
	 * Created in initConversationFragment; onBackPressed uses it as the owner for
	 * MessageViewModel.
	 */
	private ConversationFragment conversationFragment;
	/**
	 * 当前是否有举报记录 0-没有举报，可以进行举报，1-有举报记不可再举报
	 */
	private int reportedState = 0;

	/**
	 * 举报对话框的实例
	 */
	private ReportDialog reportDialog;

	/**
	 * 举报类型
	 */
	private String reportType;

	/**
	 * Filled from the request 7 reply and reused whenever the report dialog is shown again.
	 */
	private List<ReportData> reportDataList;

	/**
	 * Runs on the thread that created the activity, so typing callbacks can change the title
	 * safely. Codes 3 and 4 show a typing or speaking hint, 5 restores conversationTitle, and
	 * other codes are ignored. Returning false also lets the Handler's own handleMessage run.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what){
				case 3:
					//对方正在输入
					setTitleText("对方正在输入...");
					break;
				case 4:
					//对方正在讲话
					setTitleText("对方正在讲话...");
					break;
				case 5:
					setTitleText(conversationTitle);
					break;
			}
			return false;
		}
	});
	@Override
	protected int setContentView() {
		return R.layout.activity_conversation_rongim;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the report screen opened by loadHistoryAndReport; result 102 marks the
		// peer as reported, so later taps on the report button only show a toast.
		if (requestCode == 1) {
			if (resultCode == 102) {
				reportedState = 1;
			}
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		try {
			if (getIntent() != null) {
				targetId = getIntent().getStringExtra("targetId");
				String type = getIntent().getStringExtra("ConversationType");
				// If either extra is missing, the screen closes before anything else is set up.
				if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(type)) {
					onBackPressed();
					return;
				}
				// The extra is upper-cased before lookup, so "private" becomes PRIVATE. An unknown
				// name throws IllegalArgumentException, which the catch below turns into leaving
				// the screen.
				conversationType = Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
				// The title comes from the cached Rong user name first, then from the "title"
				// extra, then from targetId itself.
				UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
				if (userInfo != null) {
					conversationTitle = userInfo.getName();
				} else {
					Bundle bundle = getIntent().getExtras();
					if (bundle != null) {
						conversationTitle = bundle.getString("title");
					}
				}
				if (TextUtils.isEmpty(conversationTitle)) {
					conversationTitle = targetId;
				}
			}
			initConversationFragment();
			// Pushes the signed-in user's name and icon to ChatManager.
			setCurrentUserInfo(SharedManager.getInstance(this));

		} catch (Exception e) {
			e.printStackTrace();
			onBackPressed();
		}
	}
	
	@Override
	protected void initView() {
		setTitleText(conversationTitle);
		setR2BtnImage(R.mipmap.position_report);
		// The listener filters events by conversationType and targetId, both of which initData
		// sets.
		registerTypingListener();
		//检查黑名单状态
		ApiRequests.blackUser(targetId, 6, hashCode());
	}

	@Override
	public void onBackPressed() {
		//这里注意做判断，进入编辑模式后点击回退按钮时优先关闭多选模式
		if(ServerConfig.multiSelectMode == true){
			// The flag is cleared before the model is asked, so it is reset even when the back
			// press goes on to close the screen.
			ServerConfig.multiSelectMode = false;
			// A ViewModelProvider on the same owner returns the fragment's own MessageViewModel
			// instance, not a new one.
			MessageViewModel model = new ViewModelProvider(conversationFragment).get(MessageViewModel.class);
			// If the model reports that it consumed the back press, the screen quits edit mode and
			// stays open; otherwise control falls through to closing the keyboard and finishing.
			if(model.onBackPressed()){
				model.quitEditMode();
				return;
			}
		}
		//关闭聊天界面后，关闭键盘
		KeyBoardUtil.closeKeyBoard(this);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler != null){
			// Pending title messages are dropped and the handler is nulled; the typing listener
			// checks for null, so late typing events after destruction do nothing.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	protected void onR2BtnClick() {
		// reportedState is set to 1 either by a request 2 reply or by result 102 from the report
		// screen.
		if (reportedState == 1) {
			WKToast.show(this, "该用户已被举报");
			return;
		}
		//先调用一个接口判断当前用户是否被举报了
		showLoadingProgressDialog();
		// The loading dialog stays open until request 2, 7 or onRequestFail dismisses it.
		ApiRequests.reportStatus(targetId, 2, hashCode());
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
			HttpResult.HttpResultLoadState loadState, String msg) {
		// Handles every request code in the same way: close any progress dialog and toast the
		// message.
		dissprogressDialog();
		WKToast.show(this, msg);
	}

	@Override
	public void onRequestSuccess(int requestCode, String url, String result,
			HttpResult.HttpResultLoadState loadState, String tag) {
		// Every branch parses the response JSON from the url argument: a status of 1 means
		// success, and msg is what gets shown otherwise.
		int status = JsonUtil.getStatus(url);
		String msg = JsonUtil.getMsg(url);
		JSONObject jsonObject;
		JSONArray jsonArray;
		switch (requestCode) {
			case 2:
				//判断当前用户是否被举报了
				if (status == 1) {
					try {
						jsonObject = new JSONObject(url);
						// If parsing fails, reportedState keeps its previous value, so the flow
						// goes on toward the dialog.
						reportedState = jsonObject.getInt("data");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (reportedState == 1) {
						dissprogressDialog();
						WKToast.show(this, "该用户已被举报");
						return;
					}
					if (reportDialog == null) {
						// The progress dialog stays up here; the request 7 branch dismisses it and
						// builds the dialog.
						ApiRequests.getReportType(7, hashCode());
					} else {
						dissprogressDialog();
						reportDialog.show(r2Btn, this, reportDataList, new ReportDialog.OnReportSelectedListener() {
							@Override
							public void onReportSelected(String position, String reason) {
								// The chosen type is stored before the history load because
								// loadHistoryAndReport puts reportType into the report intent.
								reportType = position;
								loadHistoryAndReport();
							}
						});
					}
				} else {
					dissprogressDialog();
					WKToast.show(this, msg);
				}
				break;
			case 6:
				//检查黑名单状态
				if (status == 1) {
					try {
						jsonObject = new JSONObject(url);
						// Requires a "data" object; a missing key makes getInt or getString throw,
						// the exception is caught, and no dialog appears.
						JSONObject dataObj = jsonObject.getJSONObject("data");
						//判断当前用户是否被拉黑
						if (dataObj.getInt("black") == 1) {
							String reasonStr = dataObj.getString("content");
							// Shown when the current user is blocked. "知道了" leaves the screen, and
							// the contact option tries to phone customer service.
							EpDialog epDialog = new EpDialog(reasonStr, "知道了", "联系客服", this, new EpDialog.CommonDialogListener() {
								@Override
								public void cancel(EpDialog dialog) {
									onBackPressed();
								}

								@Override
								public void ok() {
									// With no service number stored, the user gets a toast and
									// leaves the conversation.
									if (TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
										showToast("暂无客服电话");
										onBackPressed();
										return;
									}
									// CALL_PHONE is requested at runtime; every outcome of the
									// callback ends by leaving the conversation.
									XXPermissions request = XXPermissions.with(ConversationActivity.this);
									request.permission(Manifest.permission.CALL_PHONE);
									request.request(new OnPermissionCallback() {
										@Override
										public void onGranted(List<String> granted, boolean isAll) {
											if (isAll) {
												DeviceUtil.callphone(ConversationActivity.this, null,
														OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
											} else {
												showToast("获取权限成功，部分权限未正常授予");
											}
											onBackPressed();
										}

										@Override
										public void onDenied(List<String> denied, boolean never) {
											if (never) {
												showToast("被永久拒绝授权，请手动授予拨打电话权限");
												// never means the permission was permanently denied,
												// so the system settings page for the denied
												// permissions is opened instead.
												XXPermissions.startPermissionActivity(ConversationActivity.this, denied);
											} else {
												showToast("获取拨打电话权限失败");
											}
											onBackPressed();
										}
									});
								}
							});
							epDialog.show();
							//判断对方是否被拉黑
						} else if (dataObj.getInt("to_black") == 1) {
							String reasonStr = dataObj.getString("to_content");
							// Shown only when the current user is not blocked but the peer is;
							// acknowledging it leaves the screen.
							new EpDialog(this, reasonStr, "知道了", new EpDialog.CommonDialogIKnowListener() {
								@Override
								public void iKnow() {
									onBackPressed();
								}
							}).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// No progress dialog was shown for this request, so only the message is
					// toasted.
					WKToast.show(this, msg);
				}
				break;
			case 7:
				// Dismissed whatever the status is, ending the loading state begun in
				// onR2BtnClick.
				dissprogressDialog();
				if (status == 1) {
					try {
						// A fresh list replaces any earlier one on each type request.
						reportDataList = new ArrayList<ReportData>();
						reportDataList.clear();
						jsonObject = new JSONObject(url);
						jsonArray = jsonObject.getJSONArray("data");
						int arrayLength = jsonArray.length();
						// Each element's "type" and "content" strings become one ReportData, in
						// server order.
						for (int i = 0; i < arrayLength; i++) {
							JSONObject dobj = jsonArray.getJSONObject(i);
							ReportData data = new ReportData();
							data.setType(JsonFormat.getJSONString(dobj, "type"));
							data.setContent(JsonFormat.getJSONString(dobj, "content"));
							reportDataList.add(data);
						}
						// The dialog is created only here; later report taps take request 2's else
						// branch and reuse it with the cached list.
						reportDialog = new ReportDialog();
						reportDialog.show(r2Btn, this, reportDataList, new ReportDialog.OnReportSelectedListener() {
							@Override
							public void onReportSelected(String position, String reason) {
								reportType = position;
								loadHistoryAndReport();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					WKToast.show(this, msg);
				}
				break;
		}
	}

	@Override
	protected void singleLogin() {
		LoginService.singleLogin(this, "");
	}

	/**
	 * Prefers the shop name and falls back to the account name. Any exception is printed, and then
	 * refreshUserInfo is skipped.
	 */
	private void setCurrentUserInfo(SharedManager sharedManager) {
		try {
			String shopName = sharedManager.getShopname();
			if (TextUtil.isEmpty(shopName)) {
				shopName = sharedManager.getUser_Account();
			}
			UserInfo userInfo = new UserInfo(sharedManager.getUser_Id(),
					shopName, Uri.parse(sharedManager.getUser_Icon()));
			ChatManager.getInstance().refreshUserInfo(userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private void initConversationFragment() {
		conversationFragment = new ConversationFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, conversationFragment);
		// commit is asynchronous, so the fragment attaches to R.id.container on a later pass of
		// the main thread, not within this call.
		transaction.commit();
	}

	/**
	 * 加载会话历史记录，然后可以进行举报
	 */
	private void loadHistoryAndReport() {
		// On success the messages are turned into JSON and passed to the report screen; on error
		// the report screen opens without history. Both paths use request code 1, which
		// onActivityResult checks.
		ChatManager.getInstance().getHistoryMessages2(conversationType, targetId, -1, 10, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
			@Override
			public void onSuccess(List<io.rong.imlib.model.Message> messages) {
				List<ImHistroyMsgData> histroyMsgList = new ArrayList<ImHistroyMsgData>();
				if (messages != null && messages.size() > 0) {
					for (io.rong.imlib.model.Message msg : messages) {
						ImHistroyMsgData data = new ImHistroyMsgData();
						// A message with null content is still added with only its time. Text
						// messages use their text and image messages their media URI, and any
						// other content type is skipped entirely.
						if (msg.getContent() != null) {
							MessageContent content = msg.getContent();
							if (content instanceof TextMessage) {
								data.setContent(((TextMessage)content).getContent());
							} else if (content instanceof ImageMessage) {
								ImageMessage im = (ImageMessage)content;
								if (im.getMediaUrl() != null) {
									data.setContent(im.getMediaUrl().getScheme() + ":" + im.getMediaUrl().getEncodedSchemeSpecificPart());
								}
							} else {
								continue;
							}
							if (msg.getContent().getUserInfo() != null) {
								data.setUsername(msg.getContent().getUserInfo().getName());
							}
						}
						// Received time is converted from milliseconds to whole seconds by integer
						// division, so 1699 becomes 1.
						data.setOn_time(msg.getReceivedTime() / 1000);
						histroyMsgList.add(data);
					}
				}
				// With no usable messages the extra is an empty string rather than an empty JSON
				// array.
				String histroyMsgStr = "";
				if (histroyMsgList.size() > 0) {
					Gson gson = new Gson();
					histroyMsgStr = gson.toJson(histroyMsgList);
				}
				Intent intent = new Intent(ConversationActivity.this, ReportRongIMMessageActivity.class);
				intent.putExtra("to_uid", targetId);
				intent.putExtra("to_username", conversationTitle);
				intent.putExtra("report_type", reportType);
				intent.putExtra("histroy_msg", histroyMsgStr);
				UIHelperUtil.startActivityForResult(ConversationActivity.this, intent, 1);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Intent intent = new Intent(ConversationActivity.this, ReportRongIMMessageActivity.class);
				intent.putExtra("to_uid", targetId);
				intent.putExtra("to_username", conversationTitle);
				intent.putExtra("report_type", reportType);
				UIHelperUtil.startActivityForResult(ConversationActivity.this, intent, 1);
			}
		});
	}

	private void registerTypingListener() {
		ChatManager.getInstance().setTypingStatusListener(new RongIMClient.TypingStatusListener() {
			@Override
			public void onTypingStatusChanged(Conversation.ConversationType type, String targetIdOther, Collection<TypingStatus> collection) {
				try {
					//当输入状态的会话类型和targetID与当前会话一致时，才需要显示
					if (type.equals(conversationType) && targetIdOther.equals(targetId)) {
						// An empty collection means nobody is typing any more, so the original
						// title is restored.
						if (collection.size() > 0) {
							//当前会话中正在输入
							String typingContentType = collection.iterator().next().getTypingContentType();
							// Each message class's MessageTag value is the object name that a
							// typing content type is compared against.
							MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
							MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
							//匹配对方正在输入的是文本消息还是语言消息
							if (typingContentType.equals(textTag.value())) {
								// Posting through the handler moves the title change onto the
								// activity's thread; only the first status in the collection is
								// checked.
								if (handler != null) {
									handler.sendEmptyMessage(3);
								}
							} else if (typingContentType.equals(voiceTag.value())) {
								if (handler != null) {
									handler.sendEmptyMessage(4);
								}
							} else {
								// A typing content type that is neither text nor voice also
								// restores the title.
								if (handler != null) {
									handler.sendEmptyMessage(5);
								}
							}
						} else {
							//当前会话没有人正在输入，需要显示原来的标题
							if (handler != null) {
								handler.sendEmptyMessage(5);
							}
						}
					}
				} catch (Exception e) {
					// Any exception here, such as a null type, is printed and the event is
					// ignored.
					e.printStackTrace();
				}
			}
		});
	}

}
