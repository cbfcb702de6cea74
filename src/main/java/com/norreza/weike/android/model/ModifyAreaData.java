package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 地址搜索结果
 */
public class ModifyAreaData implements Serializable {
    private String address;
    private String latitude;
    private String longitude;
    private String name;
    private boolean ischeck;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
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

    public boolean ischeck() {
        return ischeck;
    }
}
