/*
 * Plain holder for a bank account record: bank name and id, card number, branch name, three area
 * names, real name, and two int status codes. It can be passed through a Parcel. All ten fields go
 * through the Parcel in one fixed order, eight strings and two ints, so a round trip gives back an
 * equal copy. Setters do no checks, so any string may be null; writeString and readString keep
 * null as null.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankInfo implements Parcelable {

    private String bank_name;
    private String bank_a_id;
    private String card_num;
    private String bank_sub_name;
    private int auth_status;
    private String area_pname;
    private String area_cname;
    private String area_aname;
    private int pay_status;
    private String realname;

    public BankInfo() {}

    public String getArea_aname() {
        return area_aname;
    }

    public String getArea_cname() {
        return area_cname;
    }

    public String getArea_pname() {
        return area_pname;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public String getBank_a_id() {
        return bank_a_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_sub_name() {
        return bank_sub_name;
    }

    public String getCard_num() {
        return card_num;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getRealname() {
        return realname;
    }

    public void setArea_aname(String area_aname) {
        this.area_aname = area_aname;
    }

    public void setArea_cname(String area_cname) {
        this.area_cname = area_cname;
    }

    public void setArea_pname(String area_pname) {
        this.area_pname = area_pname;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public void setBank_a_id(String bank_a_id) {
        this.bank_a_id = bank_a_id;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBank_sub_name(String bank_sub_name) {
        this.bank_sub_name = bank_sub_name;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }


    /**
     * The order must match writeToParcel exactly. The ints sit fifth (auth_status) and ninth
     * (pay_status), so a read out of step would mix an int into a string slot and shift every
     * later field.
     */
    protected BankInfo(Parcel in) {
        bank_name = in.readString();
        bank_a_id = in.readString();
        card_num = in.readString();
        bank_sub_name = in.readString();
        auth_status = in.readInt();
        area_pname = in.readString();
        area_cname = in.readString();
        area_aname = in.readString();
        pay_status = in.readInt();
        realname = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract that the Parcel constructor reads back; add new fields at
     * the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bank_name);
        dest.writeString(bank_a_id);
        dest.writeString(card_num);
        dest.writeString(bank_sub_name);
        dest.writeInt(auth_status);
        dest.writeString(area_pname);
        dest.writeString(area_cname);
        dest.writeString(area_aname);
        dest.writeInt(pay_status);
        dest.writeString(realname);
    }
}
