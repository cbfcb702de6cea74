// Stand-in for Baidu Location's BDLocationListener: receives position fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
