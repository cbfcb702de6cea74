// Stand-in for WuKongIM's protocol packet base.
package com.xinbida.wukongim.protocol;

public class WKBaseMsg {
}
