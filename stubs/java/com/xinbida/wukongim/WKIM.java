// Stand-in for WuKongIM's WKIM (chat SDK and its server). There is no IM server: connecting
// succeeds, and messages and conversations are held in memory on this device.
package com.xinbida.wukongim;

import android.content.Context;

import com.xinbida.wukongim.manager.ChannelManager;
import com.xinbida.wukongim.manager.ConnectionManager;
import com.xinbida.wukongim.manager.ConversationManager;
import com.xinbida.wukongim.manager.MsgManager;

public class WKIM {
    private static final WKIM INSTANCE = new WKIM();
    private final MsgManager msgManager = new MsgManager();
    private final ChannelManager channelManager = new ChannelManager();
    private final ConversationManager conversationManager = new ConversationManager();
    private final ConnectionManager connectionManager = new ConnectionManager();
    private boolean debug;
    private String uid;
    private String token;

    public static WKIM getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * The context is ignored and the uid and token are only stored; unlike the SDK's init, this
     * sets up no local database and no server session.
     */
    public void init(Context context, String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public MsgManager getMsgManager() {
        return msgManager;
    }

    public ChannelManager getChannelManager() {
        return channelManager;
    }

    public ConversationManager getConversationManager() {
        return conversationManager;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }
}
