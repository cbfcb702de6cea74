// Stand-in for WuKongIM's ConversationManager: the conversation list held on this device, filled by
// the app's sync answer and by the messages sent here.
package com.xinbida.wukongim.manager;

import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.entity.WKSyncChat;
import com.xinbida.wukongim.entity.WKSyncConvMsg;
import com.xinbida.wukongim.entity.WKUIConversationMsg;
import com.xinbida.wukongim.interfaces.IRefreshConversationMsg;
import com.xinbida.wukongim.interfaces.ISyncConversationChat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConversationManager {
    private final Map<String, WKUIConversationMsg> conversations = new LinkedHashMap<>();
    private final Map<String, IRefreshConversationMsg> refreshListeners = new LinkedHashMap<>();
    private ISyncConversationChat syncListener;

    public List<WKUIConversationMsg> getAll() {
        List<WKUIConversationMsg> list = new ArrayList<>(conversations.values());
        list.sort((a, b) -> Long.compare(b.lastMsgTimestamp, a.lastMsgTimestamp));
        return list;
    }

    public void updateRedDot(String channelID, byte channelType, int redDot) {
        WKUIConversationMsg c = conversations.get(channelID);
        if (c != null) {
            c.unreadCount = redDot;
        }
    }

    public void addOnSyncConversationListener(ISyncConversationChat listener) {
        this.syncListener = listener;
    }

    public void addOnRefreshMsgListener(String key, IRefreshConversationMsg listener) {
        refreshListeners.put(key, listener);
    }

    public void removeOnRefreshMsgListener(String key) {
        refreshListeners.remove(key);
    }

    void syncFromApp() {
        if (syncListener != null) {
            syncListener.syncConversationChat("", 20, 0, this::save);
        }
    }

    private void save(WKSyncChat chat) {
        if (chat == null || chat.conversations == null) {
            return;
        }
        for (WKSyncConvMsg s : chat.conversations) {
            WKUIConversationMsg c = get(s.channel_id, s.channel_type);
            c.unreadCount = s.unread;
            c.lastMsgTimestamp = s.timestamp;
            c.lastMsgSeq = s.last_msg_seq;
        }
    }

    private WKUIConversationMsg get(String channelID, byte channelType) {
        WKUIConversationMsg c = conversations.get(channelID);
        if (c == null) {
            c = new WKUIConversationMsg();
            c.channelID = channelID;
            c.channelType = channelType;
            conversations.put(channelID, c);
        }
        return c;
    }

    void onMessage(WKMsg msg) {
        WKUIConversationMsg c = get(msg.channelID, msg.channelType);
        c.setWkMsg(msg);
        c.lastMsgTimestamp = msg.timestamp;
        c.lastMsgSeq = msg.messageSeq;
        for (IRefreshConversationMsg l : new ArrayList<>(refreshListeners.values())) {
            l.onRefreshConversationMsg(c, true);
        }
    }
}
