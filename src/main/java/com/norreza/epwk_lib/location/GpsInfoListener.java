/*
 * Observer interface that receives each BDLocation GpsManager forwards to its registered
 * listeners.
 */
package com.norreza.epwk_lib.location;

import com.baidu.location.BDLocation;

public interface GpsInfoListener {
    void onPositionChanged(BDLocation obj);
}
