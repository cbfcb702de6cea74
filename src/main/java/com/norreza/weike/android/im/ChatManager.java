/*
 * Wraps the RongIM kit in a lazily created singleton. Building it once registers with the kit's
 * global configuration: the user-info provider, connection-status handling, the extension config,
 * the notification intent, the list and conversation screens, click handlers and two custom card
 * message types. Callers then use the instance to connect with the stored token, open private
 * chats, watch unread counts and send messages. User details come from a POST to the app server's
 * m.php?do=user endpoint with view im_user_info. Replies are pushed into the kit's user cache
 * asynchronously.
 */
package com.norreza.weike.android.im;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.MessageActivity;
import com.norreza.weike.android.ShopHomepageActivity;
import com.norreza.weike.android.rongim.activity.ConversationActivity;
import com.norreza.weike.android.rongim.messagemodel.BusCardMessage;
import com.norreza.weike.android.rongim.messagemodel.TaskCardMessage;
import com.norreza.weike.android.util.ActivityRouter;
import com.norreza.weike.android.im.click.ServerConfig;
import com.norreza.weike.android.conversation.PrivateConversationProvider2;
import com.norreza.weike.android.im.message.BusCardMessageProvider;
import com.norreza.weike.android.im.message.TaskCardMessageProvider;

import com.lzy.okgo.request.base.Request;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance per process. The constructor writes into the kit's global configuration, and the
 * guard in init keeps that setup to a single run.
 */
public class ChatManager {

    /**
     * Set once by init. getInstance falls back to the application context when init has not run
     * yet.
     */
    private static ChatManager instance;
    /**
     * Context from the first init call, used for the broadcast, the notification PendingIntent,
     * shared preferences and the server root URL. It is held by a static instance, so it lives as
     * long as the process.
     */
    private Context context;

    /**
     * Runs every setup step before any caller can reach the instance. The last call asks the kit
     * to attach the sender's user info to messages.
     */
    private ChatManager(Context context) {
        this.context = context;
        setupUserInfoProvider();
        setupConnectionListener();
        setupExtension();
        setupNotification();
        setupConversationListProvider();
        setupConversationList();
        setupConversationActivity();
        setupConversationClick();
        registerMessageTypes();
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    /**
     * Double-checked lock. The outer check skips locking once the instance exists, and the inner
     * check stops two threads that both saw null from each building one. A later call with another
     * context is ignored.
     */
    public static void init(Context context){
        if(instance == null){
            synchronized (ChatManager.class){
                if(instance == null){
                    instance = new ChatManager(context);
                }
            }
        }
    }

    /**
     * Builds the instance from BaseApplication.getContext() when init has not been called, so
     * callers always get an instance.
     */
    public static ChatManager getInstance() {
        if(instance == null){
            ChatManager.init(BaseApplication.getContext());
        }
        return instance;
    }

    /**
     * Every status is only logged except KICKED_OFFLINE_BY_OTHER_CLIENT. That one also sends the
     * action.weike.loginconflict broadcast, so any receiver registered for that action can react.
     */
    private void setupConnectionListener(){
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                switch (connectionStatus) {
                    case CONNECTED:
                        L.e("appbody", "RongIM连接成功");
                        break;
                    case UNCONNECTED:
                        L.e("appbody", "RongIM断开连接");
                        break;
                    case CONNECTING:
                        L.e("appbody", "RongIM连接中");
                        break;
                    case NETWORK_UNAVAILABLE:
                        L.e("appbody", "RongIM网络不可用");
                        break;
                    case KICKED_OFFLINE_BY_OTHER_CLIENT:
                        L.e("appbody", "RongIM用户账户在其他设备登录，本机会被踢掉线");

                        // The intent carries only an action and is sent through the stored context
                        // rather than an activity.
                        Intent intent = new Intent();
                        intent.setAction("action.weike.loginconflict");
                        context.sendBroadcast(intent);

                        break;
                    case TOKEN_INCORRECT:
                        L.e("appbody", "RongIM token不正确");
                        break;
                    case SIGN_OUT:
                        L.e("appbody", "RongIM用户退出");
                        break;
                    case SUSPEND:
                        L.e("appbody", "RongIM暂停");
                        break;
                    case TIMEOUT:
                        L.e("appbody", "RongIM超时");
                        break;
                    case CONN_USER_BLOCKED:
                        L.e("appbody", "RongIM用户被管理员封禁");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Hands the kit a ConversationExtensionConfig to use for the conversation input area.
     */
    private void setupExtension() {
        RongExtensionManager.getInstance().setExtensionConfig(new ConversationExtensionConfig());
    }

    /**
     * Tapping a kit notification opens MessageActivity. Request code 100 with FLAG_UPDATE_CURRENT
     * reuses one PendingIntent slot. FLAG_IMMUTABLE is required for PendingIntents on Android 12
     * and later.
     */
    private void setupNotification(){
         Intent intent = new Intent(context, MessageActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 100 ,intent,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RongConfigCenter.notificationConfig().setPendingIntent(pendingIntent);
    }

    /**
     * The flag true asks the kit to cache the info it gets. The provider returns whatever
     * fetchUserInfo returns at once, and the real data reaches the kit later through
     * refreshUserInfo.
     */
    private void setupUserInfoProvider(){
        RongUserInfoManager.getInstance().setUserInfoProvider(new UserDataProvider.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(final String s) {
                return fetchUserInfo(s);
            }
        }, true);
    }

    /**
     * Publishes the logged-in user to the kit, but only when a Rong token is stored. The display
     * name falls back from shop name to account name: an empty shop name with account u1 gives u1.
     * Any exception, such as a null icon string reaching Uri.parse, is logged and swallowed.
     */
    public void refreshCurrentUser(){
        try {
            String token = SharedManager.getInstance(context).getRong_Token();
            if(!TextUtil.isEmpty(token)){
                String shopname = SharedManager.getInstance(context).getShopname();
                if(TextUtil.isEmpty(shopname)){
                    shopname = SharedManager.getInstance(context).getUser_Account();
                }
                UserInfo userInfo = new UserInfo(SharedManager.getInstance(context).getUser_Id(), shopname, Uri.parse(SharedManager.getInstance(context).getUser_Icon()));
                RongIM.getInstance().setCurrentUserInfo(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the kit session. No stored token or user data is cleared here.
     */
    public void logout2() {
        RongIM.getInstance().logout();
    }

    /**
     * Only the portrait tap and the message long press do anything. All other callbacks return
     * false, so the kit keeps its default handling.
     */
    private void setupConversationClick() {
        RongConfigCenter.conversationConfig().setConversationClickListener(new ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(final Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
                try {
                    if(!SharedManager.getInstance(context).getUser_Id().equals(userInfo.getUserId())) {
                        ((ConversationActivity) context).showLoadingProgressDialog();
                        HashMap<String, String> paramHttp = new HashMap<>();
                        paramHttp.put("view", "im_user_info");
                        paramHttp.put("user_id", userInfo.getUserId());
                        paramHttp.put("appver", String.valueOf(BaseApplication.versionCode));
                        paramHttp.put("symbol", BaseApplication.url_var);
                        paramHttp.put("access_token", SharedManager.getInstance(context).getUser_Access_Token());
                        paramHttp.put("source", "Android," + BaseApplication.versionName + "," + BaseApplication.deviceBrand + "," + BaseApplication.deviceModel + "," + BaseApplication.osVersion + "," + BaseApplication.source);
                        Request httpRequest = com.lzy.okgo.OkGo.post(SplashManager.getInstance(context).loadRootUrl() + "m.php?do=user");
                        // Uses the manager's hash code as the tag, the same tag fetchUserInfo
                        // sets, so both kinds of request share one tag for cancelling.
                        httpRequest.tag(ChatManager.this.hashCode());
                        ((com.lzy.okgo.request.PostRequest)httpRequest).params(paramHttp, new boolean[0]);
                        ((com.lzy.okgo.request.PostRequest)httpRequest).execute(new com.lzy.okgo.callback.StringCallback() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                // The dialog is dismissed on success, in the catch and in onError,
                                // so each reply path closes it.
                                try {
                                    ((ConversationActivity) context).dissprogressDialog();
                                    String b = response.body();
                                    JSONObject jsonObject = new JSONObject(b);
                                    int status = jsonObject.getInt("status");
                                    String msg = jsonObject.getString("msg");
                                    // Status 1 means success. Any other status shows the server's
                                    // msg as a toast.
                                    if (status == 1) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        String shop_id = JsonFormat.getJSONString(data, "shop_id");
                                        // close stays 0 when is_close is missing or not a number.
                                        // Only -1 blocks opening the shop.
                                        int close = 0;
                                        try {
                                            close = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "is_close"));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        // Opens the shop only when shop_id is non-empty and not
                                        // "0" and is_close is not -1. Example: shop_id 25 with
                                        // is_close 1 opens shop 25, while shop_id 0 opens nothing.
                                        if (!TextUtil.isEmpty(shop_id)&&!"0".equals(shop_id)&&close!= -1){
                                            ShopHomepageActivity.start(context, shop_id);
                                        }
                                    } else {
                                        WKToast.show(context, msg);
                                    }
                                } catch (Exception e) {
                                    ((ConversationActivity) context).dissprogressDialog();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                super.onError(response);
                                ((ConversationActivity) context).dissprogressDialog();
                            }
                        });
                    }
                } catch (Exception e) {
                    ((ConversationActivity) context).dissprogressDialog();
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String link, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                // The long-press menu can start multi-select, so back on the conversation screen
                // checks for it first. Returning false lets the kit's default long-press menu still
                // appear.
                ServerConfig.multiSelectMode = true;
                return false;
            }

            @Override
            public boolean onReadReceiptStateClick(Context context, Message message) {
                return false;
            }
        });
    }

    /**
     * The two card classes are registered with the client so their payloads can be decoded. The
     * matching providers are added to the conversation config so the cards can be drawn in the
     * chat.
     */
    private void registerMessageTypes(){
        List<Class<? extends MessageContent>> list = new ArrayList<>();
        list.add(BusCardMessage.class);
        list.add(TaskCardMessage.class);
        RongIMClient.registerMessageType(list);
        RongConfigCenter.conversationConfig().addMessageProvider(new BusCardMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new TaskCardMessageProvider());
    }

    /**
     * Routes the kit's conversation-list screen to MessageActivity. In the list, the kit's
     * PrivateConversationProvider is swapped for PrivateConversationProvider2.
     */
    private void setupConversationListProvider(){
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationListActivity, MessageActivity.class);
        RongConfigCenter.conversationListConfig().getProviderManager().replaceProvider(PrivateConversationProvider.class, new PrivateConversationProvider2());
    }

    /**
     * Sends every kit route to a conversation into the app's own ConversationActivity.
     */
    private void setupConversationActivity(){
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ConversationActivity.class);
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
    }

    private void setupConversationList(){
        // filtered passes the list through unchanged. Only PRIVATE and SYSTEM conversations are
        // listed. isGathered returning false keeps each conversation as its own row instead of
        // grouping by type.
        RongConfigCenter.conversationListConfig().setDataProcessor(new DataProcessor<Conversation>() {
            @Override
            public List<Conversation> filtered(List<Conversation> data) {
                return data;
            }

            @Override
            public Conversation.ConversationType[] supportedTypes() {
                //设置支持会话列表显示的会话类型
                return new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE,
                        Conversation.ConversationType.SYSTEM};
            }

            @Override
            public boolean isGathered(Conversation.ConversationType conversationType) {
                return false;
            }
        });

        // Every callback returns false, which leaves all list taps to the kit's defaults.
        RongConfigCenter.conversationListConfig().setBehaviorListener(new ConversationListBehaviorListener() {
            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
                return false;
            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
                return false;
            }

            @Override
            public boolean onConversationClick(Context context, View view, BaseUiConversation conversation) {
                return false;
            }

            @Override
            public boolean onConversationLongClick(Context context, View view, BaseUiConversation conversation) {
                return false;
            }
        });
    }

    public void setTypingStatusListener(RongIMClient.TypingStatusListener typingStatusListener){
        RongIMClient.setTypingStatusListener(typingStatusListener);
    }

    /**
     * Replaces the kit's cached info for that user id. fetchUserInfo calls this when the server
     * reply arrives.
     */
    public void refreshUserInfo(io.rong.imlib.model.UserInfo userInfo){
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    /**
     * Counts cover only the conversation types given. Pair each add with removeUnreadObserver to
     * stop the updates.
     */
    public void addUnreadObserver(UnReadMessageManager.IUnReadMessageObserver observer, Conversation.ConversationType... conversationTypes){
        RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, conversationTypes);
    }

    public void removeUnreadObserver(UnReadMessageManager.IUnReadMessageObserver observer){
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
    }

    /**
     * The kit's provider calls this for user ids it has no info for. It builds the same
     * im_user_info POST as the portrait click, using the requested id and the stored access token.
     */
    private UserInfo fetchUserInfo(String userId){
        UserInfo[] userInfos = new UserInfo[1];
        HashMap<String, String> paramHttp = new HashMap<>();
        paramHttp.put("view", "im_user_info");
        paramHttp.put("user_id", userId);
        paramHttp.put("appver", String.valueOf(BaseApplication.versionCode));
        paramHttp.put("symbol", BaseApplication.url_var);
        paramHttp.put("access_token", SharedManager.getInstance(context).getUser_Access_Token());
        paramHttp.put("source", "Android," + BaseApplication.versionName + "," + BaseApplication.deviceBrand + "," + BaseApplication.deviceModel + "," + BaseApplication.osVersion + "," + BaseApplication.source);
        Request httpRequest = com.lzy.okgo.OkGo.post(SplashManager.getInstance(context).loadRootUrl() + "m.php?do=user");
        httpRequest.tag(hashCode());
        ((com.lzy.okgo.request.PostRequest)httpRequest).params(paramHttp, new boolean[0]);
        // Asynchronous: the result only refreshes the cache, the returned value stays null
        ((com.lzy.okgo.request.PostRequest)httpRequest).execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    String b = response.body();
                    final JSONObject jsonObject = new JSONObject(b);
                    final int status = jsonObject.getInt("status");
                    // On status 1 the cache gets uid, display name and avatar from data. shop_name
                    // falls back to username: an empty shop_name with username u2 shows u2. Other
                    // statuses and parse errors leave the cache untouched.
                    if(status == 1){
                        JSONObject data = jsonObject.getJSONObject("data");
                        String uid = JsonFormat.getJSONString(data, "uid");
                        String shopName = JsonFormat.getJSONString(data, "shop_name");
                        if(TextUtil.isEmpty(shopName)){
                            shopName = JsonFormat.getJSONString(data, "username");
                        }
                        String avatar = JsonFormat.getJSONString(data, "avatar");
                        UserInfo userInfo = new UserInfo(uid,shopName, Uri.parse(avatar));
                        refreshUserInfo(userInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        return userInfos[0];
    }

    /**
     * @return 收否能开始聊天
     */
    public boolean startChat(final Context context, final String userId, final String ticket){
        if(TextUtil.isEmpty(SharedManager.getInstance(context).getRong_Token())){
            WKToast.show(context, "融云token为空，请重新登录");
            ActivityRouter.jumpToLogin(context);
            return false;
        }
        if(SharedManager.getInstance(context).getUser_Id().equals(userId)){
            WKToast.show(context, "不能和自己聊天");
            return false;
        }
        // Connects on demand. RC_CONN_USER_BLOCKED and RC_CONNECTION_EXIST errors still open the
        // chat, and other errors show a failure toast. An incorrect token posts EventBusEvent code
        // 2 for a subscriber to handle.
        if(!getInstance().isConnected()) {
            getInstance().connect(new ConnectListener() {
                @Override
                public void onSuccess(String s) {
                    try {
                        openPrivateChat(context, userId, ticket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConnectionError(final RongIMClient.ConnectionErrorCode e) {
                    try {
                        if (e == RongIMClient.ConnectionErrorCode.RC_CONN_USER_BLOCKED
                                || e == RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST) {
                            openPrivateChat(context, userId, ticket);
                        } else {
                            WKToast.show(context, "融云登录失败");
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onTokenIncorrect() {
                    try {
                        EventBusUtils.sendEvent(new EventBusEvent<>(2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            openPrivateChat(context, userId, ticket);
        }
        return true;
    }

    /**
     * Clears the unread marks for one conversation. The callback reports the kit's result.
     */
    public void clearUnreadStatus(Conversation.ConversationType conversationType, String targetId, final RongIMClient.ResultCallback<Boolean> callback){
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId , callback);

    }

    /**
     * True only for CONNECTED. CONNECTING and every other status count as not connected, so
     * startChat would call connect again in those states.
     */
    public boolean isConnected(){
        if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Does nothing and never calls the listener when no token is stored. Kit errors are split:
     * RC_CONN_TOKEN_INCORRECT goes to onTokenIncorrect and all others go to onConnectionError. A
     * null listener is accepted.
     */
    public void connect(final ConnectListener listener){
        String token = SharedManager.getInstance(context).getRong_Token();
        if(!TextUtil.isEmpty(token)) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {
                    if (listener != null) {
                        listener.onSuccess(s);
                    }
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode e) {
                    if (e.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                        if (listener != null) {
                            listener.onTokenIncorrect();
                        }
                    } else {
                        if (listener != null) {
                            listener.onConnectionError(e);
                        }
                    }
                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                }
            });
        }
    }

    /**
     * 获取数据源...
     */
    public void getConversationList2(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType...conversationTypes){
        // Loads the stored conversations of the given types. Results arrive through the callback,
        // not as a return value.
        RongIMClient.getInstance().getConversationList(callback, conversationTypes);
    }

    /**
     * Passes paging straight to the client: count messages older than oldestMessageId in one
     * conversation, delivered through the callback.
     */
    public void getHistoryMessages2(final Conversation.ConversationType type, final String targetId, final int oldestMessageId, final int count, RongIMClient.ResultCallback<List<Message>> callback){
        RongIMClient.getInstance().getHistoryMessages(type, targetId, oldestMessageId, count, callback);
    }

    /**
     * Always opens a PRIVATE conversation. A non-empty ticket goes into the bundle as title,
     * together with indexTime 0. With no ticket the bundle stays empty.
     */
    private void openPrivateChat(Context context, String targetId, String ticket){
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(ticket)){
            bundle.putString("title", ticket);
            bundle.putLong("indexTime", 0);
        }
        RouteUtils.routeToConversationActivity(context, conversationType, targetId, bundle);
    }

    /**
     * Callback contract for connect. Which method runs depends on the kit's result for a connect
     * call made with a stored token.
     */
    public interface ConnectListener{
        public void onSuccess(String s);
        public void onConnectionError(RongIMClient.ConnectionErrorCode e);
        public void onTokenIncorrect();
    }

    /**
     * Sends through the kit with push text and push data for notifications. Every callback is
     * empty, so the caller gets no report of progress, success or failure.
     */
    public void sendMessage2(Message message, String pushContent, String pushData){
        RongIM.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMediaMessageCallback() {

            @Override
            public void onProgress(Message message, int progress) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
