// Stand-in for WuKongIM's WKSyncExtraMsg: the extra state of a synced message.
package com.xinbida.wukongim.entity;

public class WKSyncExtraMsg {
    public String message_id;
    public String message_id_str;
    public int revoke;
    public String revoker;
    public int readed;
    public int readed_count;
    public int is_mutual_deleted;
}
