// Stand-in for RongCloud IM's RongIM (chat UI kit entry point). Connecting always succeeds; the
// conversations and messages live in RongIMClient's in-memory store.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static String appKey;
    private boolean messageAttachedUserInfo;
    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;

    public static void init(Context context, String key) {
        appKey = key;
        RongContext.init(context);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public void setMessageAttachedUserInfo(boolean attach) {
        messageAttachedUserInfo = attach;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setCurrentUserInfo(userInfo);
        RongIMClient.getInstance().setCurrentUserId(userInfo == null ? null : userInfo.getUserId());
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    /**
     * This stub only stores the flag, and nothing here reads it; in RongIM it turns on the
     * new-message indicator in the conversation screen.
     */
    public void enableNewComingMessageIcon(boolean enable) {
        newComingMessageIcon = enable;
    }

    /**
     * This stub only stores the flag, and nothing here reads it; in RongIM it turns on the
     * unread-count indicator in the conversation screen.
     */
    public void enableUnreadMessageIcon(boolean enable) {
        unreadMessageIcon = enable;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
    }

    public void addUnReadMessageCountChangedObserver(UnReadMessageManager.IUnReadMessageObserver observer,
                                                    Conversation.ConversationType... types) {
        UnReadMessageManager.getInstance().addObserver(types, observer);
    }

    public void removeUnReadMessageCountChangedObserver(UnReadMessageManager.IUnReadMessageObserver observer) {
        UnReadMessageManager.getInstance().removeObserver(observer);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMediaMessageCallback callback) {
        if (messageAttachedUserInfo && message.getContent() != null && message.getContent().getUserInfo() == null) {
            message.getContent().setUserInfo(RongUserInfoManager.getInstance().getCurrentUserInfo());
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }
}
