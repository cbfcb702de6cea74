/*
 * Describes one home-page service entry that is also shown in a banner, hence it extends
 * SimpleBannerInfo. Each entry can hold child entries of its own type in list, so the data forms a
 * tree. writeToParcel sends the nine strings and then the child list, and the Parcel constructor
 * reads them in the same order; children are written with writeTypedList and rebuilt through the
 * same CREATOR, so parceling walks the whole tree. getXBannerUrl returns null instead of any
 * field, while img and link_url stay plain fields read through getters.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页服务地图、放在轮播图中所以继承SimpleBannerInfo
 */

public class HomePageData extends SimpleBannerInfo implements Parcelable{

    private String g_id;//服务二级id
    private String g_name;//服务名称
    private String indus_pid;//行业一级id
    private String indus_id;//行业二级id
    private String indus_name;//行业名称
    private String enterprise_id;//行业服务id（重复数据id）
    private String title;
    private String link_url;
    private String img;
    /**
     * Starts as an empty list so a newly built entry has no null children; setList can still
     * replace it with null, and unparceling replaces it with whatever createTypedArrayList
     * returns.
     */
    private List<HomePageData> list = new ArrayList<>();

    public HomePageData() {
    }

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public String getG_id() {
        return g_id;
    }

    public String getG_name() {
        return g_name;
    }

    public String getImg() {
        return img;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public String getIndus_name() {
        return indus_name;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public String getLink_url() {
        return link_url;
    }

    public List<HomePageData> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setEnterprise_id(String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public void setIndus_name(String indus_name) {
        this.indus_name = indus_name;
    }

    public void setIndus_pid(String indus_pid) {
        this.indus_pid = indus_pid;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setList(List<HomePageData> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The Parcel constructor uses this same CREATOR for nested children, so every level of the
     * tree is read by one code path.
     */
    public static final Creator<HomePageData> CREATOR = new Creator<HomePageData>() {
        @Override
        public HomePageData createFromParcel(Parcel in) {
            return new HomePageData(in);
        }

        @Override
        public HomePageData[] newArray(int size) {
            return new HomePageData[size];
        }
    };

    /**
     * Returns null rather than img or link_url.
     */
    @Override
    public Object getXBannerUrl() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(g_id);
        dest.writeString(g_name);
        dest.writeString(indus_pid);
        dest.writeString(indus_id);
        dest.writeString(indus_name);
        dest.writeString(enterprise_id);
        dest.writeString(title);
        dest.writeString(link_url);
        dest.writeString(img);
        // writeTypedList calls writeToParcel on each child in turn, so the tree must not contain a
        // cycle, or writing would recurse without end.
        dest.writeTypedList(list);
    }

    protected HomePageData(Parcel in) {
        g_id = in.readString();
        g_name = in.readString();
        indus_pid = in.readString();
        indus_id = in.readString();
        indus_name = in.readString();
        enterprise_id = in.readString();
        title = in.readString();
        link_url = in.readString();
        img = in.readString();
        // Read last to match writeToParcel; when the writer had a null list, createTypedArrayList
        // gives back null, so list may be null after unparceling.
        list = in.createTypedArrayList(HomePageData.CREATOR);
    }
}
