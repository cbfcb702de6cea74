// Stand-in for WuKongIM's IDeleteMsgListener listener.
package com.xinbida.wukongim.interfaces;

import com.xinbida.wukongim.entity.WKMsg;

public interface IDeleteMsgListener {
    void onDeleteMsg(WKMsg msg);
}
