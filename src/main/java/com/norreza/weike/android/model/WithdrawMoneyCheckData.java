/*
 * Parcelable holding three strings, a nullable Long and two split-transfer fields. writeToParcel
 * writes money, fee, detail, qf, qf_content and time, and the Parcel constructor reads the same
 * six values in the same order. time goes through writeValue and readValue, which tag the value
 * with its type, so a null time survives the round trip.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawMoneyCheckData implements Parcelable {

    private String money;
    private String fee;
    private String detail;
    /**
     * Boxed so that an unset time stays null instead of turning into 0.
     */
    private Long time;

    public WithdrawMoneyCheckData() {}

    protected WithdrawMoneyCheckData(Parcel in) {
        this.money = in.readString();
        this.fee = in.readString();
        this.detail = in.readString();
        // qf and qf_content are read here, before time, to match the writer, although they are
        // declared further down.
        this.qf = in.readInt();
        this.qf_content = in.readString();
        // readValue returns null when writeValue stored null, and otherwise a Long; the cast works
        // because the writer always stores this Long field.
        this.time = (Long)in.readValue(Long.class.getClassLoader());
    }

    public String getDetail() {
        return detail;
    }

    public String getFee() {
        return fee;
    }

    public String getMoney() {
        return money;
    }

    public Long getTime() {
        return time;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /** 1 when the withdrawal is split into several transfers (TxBindPhoneActivity). */
    private int qf;
    /** the hint listing the split transfers */
    private String qf_content;

    public void setQf(int qf) {
        this.qf = qf;
    }

    public void setQf_content(String qf_content) {
        this.qf_content = qf_content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.money);
        dest.writeString(this.fee);
        dest.writeString(this.detail);
        // Written between detail and time; the constructor reads qf and qf_content at this same
        // position.
        dest.writeInt(this.qf);
        dest.writeString(this.qf_content);
        dest.writeValue(this.time);
    }

    public static final Creator<WithdrawMoneyCheckData> CREATOR = new Creator<WithdrawMoneyCheckData>() {
        @Override
        public WithdrawMoneyCheckData createFromParcel(Parcel source) {
            return new WithdrawMoneyCheckData(source);
        }

        @Override
        public WithdrawMoneyCheckData[] newArray(int size) {
            return new WithdrawMoneyCheckData[size];
        }
    };
}
