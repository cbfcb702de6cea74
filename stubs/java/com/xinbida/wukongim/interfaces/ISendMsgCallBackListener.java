// Stand-in for WuKongIM's ISendMsgCallBackListener listener.
package com.xinbida.wukongim.interfaces;

import com.xinbida.wukongim.entity.WKMsg;

public interface ISendMsgCallBackListener {
    void onInsertMsg(WKMsg msg);
}
