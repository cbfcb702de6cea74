// Stand-in for WuKongIM's IRefreshMsg listener.
package com.xinbida.wukongim.interfaces;

import com.xinbida.wukongim.entity.WKMsg;

public interface IRefreshMsg {
    void onRefresh(WKMsg msg, boolean left);
}
