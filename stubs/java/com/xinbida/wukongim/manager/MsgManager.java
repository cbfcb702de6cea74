// Stand-in for WuKongIM's MsgManager: sends messages into the local store (the app's upload
// listener fills in media urls first), answers history from it and deletes from it, telling the
// registered listeners as the SDK would.
package com.xinbida.wukongim.manager;

import android.os.Handler;
import android.os.Looper;

import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.interfaces.IClearMsgListener;
import com.xinbida.wukongim.interfaces.IDeleteMsgListener;
import com.xinbida.wukongim.interfaces.IGetOrSyncHistoryMsgBack;
import com.xinbida.wukongim.interfaces.INewMsgListener;
import com.xinbida.wukongim.interfaces.IRefreshMsg;
import com.xinbida.wukongim.interfaces.ISendACK;
import com.xinbida.wukongim.interfaces.ISendMsgCallBackListener;
import com.xinbida.wukongim.interfaces.IUploadAttachmentListener;
import com.xinbida.wukongim.msgmodel.WKMediaMessageContent;
import com.xinbida.wukongim.msgmodel.WKMessageContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MsgManager {
    private final List<WKMsg> store = new ArrayList<>();
    /**
     * Only the send, ACK and delete listeners are ever called in this stub; new-message, refresh
     * and clear listeners are kept but never fired, because no message arrives from a server,
     * whereas the SDK fires new-message listeners when messages are received.
     */
    private final Map<String, INewMsgListener> newMsgListeners = new LinkedHashMap<>();
    private final Map<String, ISendMsgCallBackListener> sendListeners = new LinkedHashMap<>();
    private final Map<String, ISendACK> ackListeners = new LinkedHashMap<>();
    private final Map<String, IRefreshMsg> refreshListeners = new LinkedHashMap<>();
    private final Map<String, IClearMsgListener> clearListeners = new LinkedHashMap<>();
    private final Map<String, IDeleteMsgListener> deleteListeners = new LinkedHashMap<>();
    private IUploadAttachmentListener uploadListener;
    private long clientSeq;
    private int messageSeq;

    public void sendMessage(WKMessageContent content, String channelID, byte channelType) {
        send(content, new WKChannel(channelID, channelType));
    }

    public void send(WKMessageContent content, WKChannel channel) {
        final WKMsg msg = new WKMsg();
        msg.channelID = channel.channelID;
        msg.channelType = channel.channelType;
        msg.fromUID = WKIM.getInstance().getUid();
        msg.type = content.type;
        msg.baseContentMsgModel = content;
        msg.content = content.toJson();
        msg.clientSeq = ++clientSeq;
        msg.clientMsgNO = UUID.randomUUID().toString().replace("-", "");
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.orderSeq = clientSeq * 1000;
        store.add(msg);
        for (ISendMsgCallBackListener l : new ArrayList<>(sendListeners.values())) {
            l.onInsertMsg(msg);
        }
        if (content instanceof WKMediaMessageContent && uploadListener != null) {
            uploadListener.onUploadAttachmentListener(msg, (ok, uploaded) -> {
                if (ok) {
                    msg.baseContentMsgModel = uploaded;
                    msg.content = uploaded.toJson();
                }
                stored(msg, ok);
            });
        } else {
            stored(msg, true);
        }
    }

    private void stored(WKMsg msg, boolean ok) {
        msg.status = ok ? 1 : 2;
        if (ok) {
            msg.messageSeq = ++messageSeq;
            msg.messageID = String.valueOf(msg.messageSeq);
        }
        for (ISendACK l : new ArrayList<>(ackListeners.values())) {
            l.msgACK(msg);
        }
        WKIM.getInstance().getConversationManager().onMessage(msg);
    }

    public void getOrSyncHistoryMessages(String channelID, byte channelType, long oldestOrderSeq, boolean contain,
                                         int pullMode, int limit, long aroundMsgOrderSeq,
                                         final IGetOrSyncHistoryMsgBack back) {
        List<WKMsg> channelMsgs = new ArrayList<>();
        for (WKMsg m : store) {
            if (m.channelID.equals(channelID) && m.channelType == channelType) {
                channelMsgs.add(m);
            }
        }
        final List<WKMsg> result = new ArrayList<>();
        if (pullMode == 1) {
            for (WKMsg m : channelMsgs) {
                if ((m.orderSeq > oldestOrderSeq || (contain && m.orderSeq == oldestOrderSeq)) && result.size() < limit) {
                    result.add(m);
                }
            }
        } else {
            for (int i = channelMsgs.size() - 1; i >= 0 && result.size() < limit; i--) {
                WKMsg m = channelMsgs.get(i);
                if (oldestOrderSeq == 0 || m.orderSeq < oldestOrderSeq || (contain && m.orderSeq == oldestOrderSeq)) {
                    result.add(0, m);
                }
            }
        }
        // In this stub onSyncing is never called and no server is asked, unlike the SDK, which can
        // sync missing history from its server; the result holds only messages sent on this device
        // since the process started, because the store lives in memory.
        new Handler(Looper.getMainLooper()).post(() -> back.onResult(result));
    }

    public void deleteWithClientMsgNO(String clientMsgNO) {
        for (WKMsg m : new ArrayList<>(store)) {
            if (m.clientMsgNO.equals(clientMsgNO)) {
                store.remove(m);
                for (IDeleteMsgListener l : new ArrayList<>(deleteListeners.values())) {
                    l.onDeleteMsg(m);
                }
            }
        }
    }

    public void addOnNewMsgListener(String key, INewMsgListener l) { newMsgListeners.put(key, l); }
    public void removeNewMsgListener(String key) { newMsgListeners.remove(key); }
    public void addOnSendMsgCallback(String key, ISendMsgCallBackListener l) { sendListeners.put(key, l); }
    public void removeSendMsgCallBack(String key) { sendListeners.remove(key); }
    public void addOnSendMsgAckListener(String key, ISendACK l) { ackListeners.put(key, l); }
    public void removeSendMsgAckListener(String key) { ackListeners.remove(key); }
    public void addOnRefreshMsgListener(String key, IRefreshMsg l) { refreshListeners.put(key, l); }
    public void removeRefreshMsgListener(String key) { refreshListeners.remove(key); }
    public void addOnClearMsgListener(String key, IClearMsgListener l) { clearListeners.put(key, l); }
    public void removeClearMsg(String key) { clearListeners.remove(key); }
    public void addOnDeleteMsgListener(String key, IDeleteMsgListener l) { deleteListeners.put(key, l); }
    public void removeDeleteMsgListener(String key) { deleteListeners.remove(key); }

    public void addOnUploadAttachListener(IUploadAttachmentListener l) {
        uploadListener = l;
    }
}
