// Stand-in for WuKongIM's WKSyncConvMsg: one synced conversation.
package com.xinbida.wukongim.entity;

import java.util.List;

public class WKSyncConvMsg {
    public String channel_id;
    public byte channel_type;
    public int unread;
    public long timestamp;
    public long last_msg_seq;
    public String last_client_msg_no;
    public long version;
    public List<WKSyncRecent> recents;
}
