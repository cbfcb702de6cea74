// Stand-in for WuKongIM's IClearMsgListener listener.
package com.xinbida.wukongim.interfaces;

public interface IClearMsgListener {
    void clear(String channelId, byte channelType, String fromMsgNo);
}
