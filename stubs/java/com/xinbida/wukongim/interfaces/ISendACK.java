// Stand-in for WuKongIM's ISendACK listener.
package com.xinbida.wukongim.interfaces;

import com.xinbida.wukongim.entity.WKMsg;

public interface ISendACK {
    void msgACK(WKMsg msg);
}
