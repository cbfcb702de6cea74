// Stand-in for WuKongIM's WKSyncRecent: one recent message of a synced conversation.
package com.xinbida.wukongim.entity;

import java.util.Map;

public class WKSyncRecent {
    public String message_id;
    public int message_seq;
    public String client_msg_no;
    public String from_uid;
    public String channel_id;
    public byte channel_type;
    public long timestamp;
    public int is_deleted;
    public Map<String, Object> payload;
    public WKSyncExtraMsg message_extra;
}
