// Stand-in for WuKongIM's IConnectionStatus listener.
package com.xinbida.wukongim.interfaces;

public interface IConnectionStatus {
    void onStatus(int code, String reason);
}
