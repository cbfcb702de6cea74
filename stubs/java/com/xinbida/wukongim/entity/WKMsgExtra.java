// Stand-in for WuKongIM's message extra (revoke state).
package com.xinbida.wukongim.entity;

public class WKMsgExtra {
    public int revoke;
    public String revoker;
}
