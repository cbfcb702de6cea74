/*
 * Holds six string fields and parcels them in declaration order so instances can cross Android
 * component boundaries. The Parcel constructor reads them back in the same sequence, and CREATOR
 * exposes that constructor to the platform.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Recommended implements Parcelable {
    private String sreward;
    private String mreward;
    private String preward;
    private String tender;
    private String hire;
    private String direct_hire;

	public String getDirect_hire() {
		return direct_hire;
	}

	public String getHire() {
		return hire;
	}

	public String getMreward() {
		return mreward;
	}

	public String getPreward() {
		return preward;
	}

	public String getSreward() {
		return sreward;
	}

	public String getTender() {
		return tender;
	}

	public void setDirect_hire(String direct_hire) {
		this.direct_hire = direct_hire;
	}

	public void setHire(String hire) {
		this.hire = hire;
	}

	public void setMreward(String mreward) {
		this.mreward = mreward;
	}

	public void setPreward(String preward) {
		this.preward = preward;
	}

	public void setSreward(String sreward) {
		this.sreward = sreward;
	}

	public void setTender(String tender) {
		this.tender = tender;
	}

	public Recommended() {

	}
	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * All six fields are strings, so writeString keeps nulls intact. The constructor below must
     * read them with readString in the same sequence: sreward, mreward, preward, tender, hire,
     * direct_hire.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sreward);
        dest.writeString(this.mreward);
        dest.writeString(this.preward);
        dest.writeString(this.tender);
        dest.writeString(this.hire);
        dest.writeString(this.direct_hire);
    }

    protected Recommended(Parcel in) {
        this.sreward = in.readString();
        this.mreward = in.readString();
        this.preward = in.readString();
        this.tender = in.readString();
        this.hire = in.readString();
        this.direct_hire = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Recommended> CREATOR = new Parcelable.Creator<Recommended>() {
        @Override
        public Recommended createFromParcel(Parcel source) {
            return new Recommended(source);
        }

        @Override
        public Recommended[] newArray(int size) {
            return new Recommended[size];
        }
    };
}
