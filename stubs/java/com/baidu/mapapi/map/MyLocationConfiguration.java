// Stand-in for Baidu Map's MyLocationConfiguration: how the user's own position is drawn.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    final LocationMode mode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    /**
     * Mode and direction are kept but change nothing drawn here.
     */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.mode = mode == null ? LocationMode.NORMAL : mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
