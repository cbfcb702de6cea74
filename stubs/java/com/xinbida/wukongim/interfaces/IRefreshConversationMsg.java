// Stand-in for WuKongIM's IRefreshConversationMsg listener.
package com.xinbida.wukongim.interfaces;

import com.xinbida.wukongim.entity.WKUIConversationMsg;

public interface IRefreshConversationMsg {
    void onRefreshConversationMsg(WKUIConversationMsg msg, boolean isEnd);
}
