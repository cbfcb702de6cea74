/*
 * Carries real-name and bank card fields, six strings followed by two ints, as a Parcelable so
 * they can be passed between Android components. writeToParcel and the Parcel constructor share
 * one positional order, and CREATOR rebuilds instances through that constructor.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RealnameAndBank implements Parcelable {

    private String realname;
    private String id_card;
    private String id_pic;
    private String id_pic_back;
    private String bank_num;
    private String end_time;
    private int auth_status;
    private int realname_new_review;

	public int getAuth_status() {
		return auth_status;
	}
	public String getBank_num() {
		return bank_num;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getId_card() {
		return id_card;
	}
	public String getId_pic() {
		return id_pic;
	}
	public String getId_pic_back() {
		return id_pic_back;
	}

	public String getRealname() {
		return realname;
	}

	public int getRealname_new_review() {
		return realname_new_review;
	}
	public void setAuth_status(int auth_status) {
		this.auth_status = auth_status;
	}

	public void setBank_num(String bank_num) {
		this.bank_num = bank_num;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
	public void setId_pic(String id_pic) {
		this.id_pic = id_pic;
	}
	public void setId_pic_back(String id_pic_back) {
		this.id_pic_back = id_pic_back;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public void setRealname_new_review(int realname_new_review) {
		this.realname_new_review = realname_new_review;
	}
	public RealnameAndBank() {

	}
	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format: realname, id_card, id_pic, id_pic_back, bank_num,
     * end_time, then auth_status and realname_new_review. Adding a field means putting it at the
     * same position here and in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realname);
        dest.writeString(this.id_card);
        dest.writeString(this.id_pic);
        dest.writeString(this.id_pic_back);
        dest.writeString(this.bank_num);
        dest.writeString(this.end_time);
        dest.writeInt(this.auth_status);
        dest.writeInt(this.realname_new_review);
    }

    /**
     * Reads back in the write order. If the two sides disagree, each later field is filled with a
     * shifted value instead of its own.
     */
    protected RealnameAndBank(Parcel in) {
        this.realname = in.readString();
        this.id_card = in.readString();
        this.id_pic = in.readString();
        this.id_pic_back = in.readString();
        this.bank_num = in.readString();
        this.end_time = in.readString();
        this.auth_status = in.readInt();
        this.realname_new_review = in.readInt();
    }

    /**
     * Android finds this static CREATOR by name when unparcelling; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<RealnameAndBank> CREATOR = new Parcelable.Creator<RealnameAndBank>() {
        @Override
        public RealnameAndBank createFromParcel(Parcel source) {
            return new RealnameAndBank(source);
        }

        @Override
        public RealnameAndBank[] newArray(int size) {
            return new RealnameAndBank[size];
        }
    };
}
