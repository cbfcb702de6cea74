/*
 * Holds one address search hit: a place name, its address, latitude and longitude as doubles, and
 * an ischeck selection flag. It is Serializable, so a picked result can be handed whole to another
 * screen.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 地址搜索结果
 */
public class ModifyAreaData implements Serializable {
    private String address;
    /**
     * latitude and longitude default to 0.0 when unset, which is a real point, so these fields
     * alone cannot tell a missing location from 0,0.
     */
    private double latitude;
    private double longitude;
    private String name;
    private boolean ischeck;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * This boolean getter is named ischeck rather than isIscheck, so tools that look for
     * bean-style accessors may not treat it as a property.
     */
    public boolean ischeck() {
        return ischeck;
    }
}
