// Stand-in for WuKongIM's WKSyncChat: the conversation list the app hands over when asked to sync.
package com.xinbida.wukongim.entity;

import java.util.List;

public class WKSyncChat {
    public List<WKSyncConvMsg> conversations;
}
