// Stand-in for Baidu Location's LocationClientOption: how a LocationClient should locate.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    boolean openGps;
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    /**
     * Stored only: no repeated fixes follow, unlike the Baidu SDK at 1000 ms or more.
     */
    int scanSpan;
    boolean needAddress;
    boolean locationNotify;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setLocationNotify(boolean locationNotify) { this.locationNotify = locationNotify; }
}
