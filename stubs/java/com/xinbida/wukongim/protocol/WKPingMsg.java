// Stand-in for WuKongIM's ping packet (heartbeat).
package com.xinbida.wukongim.protocol;

public class WKPingMsg extends WKBaseMsg {
}
