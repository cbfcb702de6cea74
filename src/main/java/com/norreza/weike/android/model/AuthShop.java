/*
 * Extends RealName with shop settings and company licence details, and carries them through a
 * Parcel after the fields of RealName. writeToParcel and the Parcel constructor each call the
 * parent first, so the parent's data sits at the front of the parcel and the fields here follow in
 * one fixed order. A shop may hold another AuthShop in shop_info, which is nested in the same
 * parcel. Several identity and licence fields have setters only and are not part of the parcel.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthShop extends RealName {
    /**
     * The only int among the shop fields; it is written first after the parent data.
     */
    private int upstatus;
    private String shopName;
    private String shopDesc;
    private String shop_type;
    private String tab_order;
    private String background;
    private String is_close_txt;
    /**
     * From here to license_end_time, the fields are set only through setters. None has a getter or
     * is written to the parcel, so an instance rebuilt from a Parcel has them all null.
     */
    private String id_address;
    private String id_starttime;
    private String id_type;
    private String leader_type;
    private String leader_address;
    private String leader_starttime;
    private String license_end_time;
    /**
     * Nested instance of this same class; it is parcelled recursively, and its own shop_info may
     * nest further.
     */
    private AuthShop shop_info;

    private String company_name;//企业名称
    private String company_leader;//企业法人
    private String company_card_id;//营业执照注册号
    private String company_card_pic;//营业执照复印件
    private String company_leader_card;//执照法人身份证号
    private String company_leader_pic;//执照法人身份证正面
    private String company_leader_pic_back;//执照法人身份证反面
    private String company_leader_pic_hand;//手持身份证照片

    /**
     * Fields declared here start null or 0 and are filled through the setters.
     */
    public AuthShop() {
    }

    public String getBackground() {
        return background;
    }

    public String getCompany_card_id() {
        return company_card_id;
    }

    public String getCompany_card_pic() {
        return company_card_pic;
    }

    public String getCompany_leader() {
        return company_leader;
    }

    public String getCompany_leader_card() {
        return company_leader_card;
    }

    public String getCompany_leader_pic() {
        return company_leader_pic;
    }

    public String getCompany_leader_pic_back() {
        return company_leader_pic_back;
    }

    public String getCompany_leader_pic_hand() {
        return company_leader_pic_hand;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getIs_close_txt() {
        return is_close_txt;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public String getShopName() {
        return shopName;
    }

    public AuthShop getShop_info() {
        return shop_info;
    }

    public String getShop_type() {
        return shop_type;
    }

    public String getTab_order() {
        return tab_order;
    }

    public int getUpstatus() {
        return upstatus;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setCompany_card_id(String company_card_id) {
        this.company_card_id = company_card_id;
    }

    public void setCompany_card_pic(String company_card_pic) {
        this.company_card_pic = company_card_pic;
    }

    public void setCompany_leader(String company_leader) {
        this.company_leader = company_leader;
    }

    public void setCompany_leader_card(String company_leader_card) {
        this.company_leader_card = company_leader_card;
    }

    public void setCompany_leader_pic(String company_leader_pic) {
        this.company_leader_pic = company_leader_pic;
    }

    public void setCompany_leader_pic_back(String company_leader_pic_back) {
        this.company_leader_pic_back = company_leader_pic_back;
    }

    public void setCompany_leader_pic_hand(String company_leader_pic_hand) {
        this.company_leader_pic_hand = company_leader_pic_hand;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setIs_close_txt(String is_close_txt) {
        this.is_close_txt = is_close_txt;
    }

    public void setId_address(String id_address) {
        this.id_address = id_address;
    }

    public void setId_starttime(String id_starttime) {
        this.id_starttime = id_starttime;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setLeader_type(String leader_type) {
        this.leader_type = leader_type;
    }

    public void setLeader_address(String leader_address) {
        this.leader_address = leader_address;
    }

    public void setLeader_starttime(String leader_starttime) {
        this.leader_starttime = leader_starttime;
    }

    public void setLicense_end_time(String license_end_time) {
        this.license_end_time = license_end_time;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShop_info(AuthShop shop_info) {
        this.shop_info = shop_info;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public void setTab_order(String tab_order) {
        this.tab_order = tab_order;
    }

    public void setUpstatus(int upstatus) {
        this.upstatus = upstatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, and the Parcel constructor calls super(in) first for the
        // same reason, so the two orders must stay in step.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.upstatus);
        dest.writeString(this.shopName);
        dest.writeString(this.shopDesc);
        dest.writeString(this.shop_type);
        dest.writeString(this.tab_order);
        dest.writeString(this.background);
        dest.writeString(this.is_close_txt);
        // A null shop_info is written as a null parcelable and read back as null, so a shop
        // without a nested shop round-trips.
        dest.writeParcelable(this.shop_info, flags);
        // The eight company fields follow in declaration order and are read back in that same
        // order.
        dest.writeString(this.company_name);
        dest.writeString(this.company_leader);
        dest.writeString(this.company_card_id);
        dest.writeString(this.company_card_pic);
        dest.writeString(this.company_leader_card);
        dest.writeString(this.company_leader_pic);
        dest.writeString(this.company_leader_pic_back);
        dest.writeString(this.company_leader_pic_hand);
    }

    public static final Creator<AuthShop> CREATOR = new Creator<AuthShop>() {
        @Override
        public AuthShop createFromParcel(Parcel source) {
            return new AuthShop(source);
        }

        @Override
        public AuthShop[] newArray(int size) {
            return new AuthShop[size];
        }
    };

    protected AuthShop(Parcel in) {
        // Must come first so RealName reads its own fields from the front of the parcel before the
        // reads below.
        super(in);
        this.upstatus = in.readInt();
        this.shopName = in.readString();
        this.shopDesc = in.readString();
        this.shop_type = in.readString();
        this.tab_order = in.readString();
        this.background = in.readString();
        this.is_close_txt = in.readString();
        // Uses this class's loader to find AuthShop's CREATOR for the nested shop.
        this.shop_info = in.readParcelable(AuthShop.class.getClassLoader());
        this.company_name = in.readString();
        this.company_leader = in.readString();
        this.company_card_id = in.readString();
        this.company_card_pic = in.readString();
        this.company_leader_card = in.readString();
        this.company_leader_pic = in.readString();
        this.company_leader_pic_back = in.readString();
        this.company_leader_pic_hand = in.readString();
    }
}
