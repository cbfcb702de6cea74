/*
 * Holds one XBanner carousel page whose content is two lists, ServiceData and CYXYData entries,
 * instead of an image, so getXBannerUrl returns an empty string. The setDatas and setCyxyDatas
 * methods clear the page's own list and copy the given items in. setServiceList and setCyxyList
 * instead swap in the caller's list object, so later add calls change that list.
 */
package com.norreza.weike.android.model;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class XBannerDate extends SimpleBannerInfo {

    List<ServiceData> serviceList = new ArrayList<ServiceData>();
    List<CYXYData> cyxyList = new ArrayList<CYXYData>();

    public XBannerDate() {
    }

    @Override
    public Object getXBannerUrl() {
        return "";
    }

    public void addData(ServiceData data) {
        serviceList.add(data);
    }

    public void addDatas(List<ServiceData> list) {
        serviceList.addAll(list);
    }

    public void setDatas(List<ServiceData> list) {
        serviceList.clear();
        addDatas(list);
    }

    public void addCyxyData(CYXYData data) {
        cyxyList.add(data);
    }

    public void addCyxyDatas(List<CYXYData> list) {
        cyxyList.addAll(list);
    }

    public void setCyxyDatas(List<CYXYData> list) {
        cyxyList.clear();
        addCyxyDatas(list);
    }

    public List<ServiceData> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceData> list) {
        // The passed list is shared, not copied; passing null makes any later addData or setDatas
        // call throw.
        serviceList = list;
    }

    public List<CYXYData> getCyxyList() {
        return cyxyList;
    }

    public void setCyxyList(List<CYXYData> cyxyList) {
        this.cyxyList = cyxyList;
    }
}
