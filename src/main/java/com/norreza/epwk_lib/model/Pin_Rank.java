/*
 * Holder for a user's rank: diamond level, crown star level and a crown flag, all as ints.
 * EvalusateData embeds it through writeParcelable. The three ints go through the Parcel in a fixed
 * order: diamond, tiara_star, tiara.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 等级相关信息
 */
public class Pin_Rank implements Parcelable {
	/**钻石的等级*/
	private int diamond;
	/**皇冠的等级*/
	private int tiara_star;
	/**是否有皇冠*/
	private int tiara;
	
	public Pin_Rank () {}

	public int getDiamond() {
		return diamond;
	}

	public int getTiara() {
		return tiara;
	}

	public int getTiara_star() {
		return tiara_star;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public void setTiara(int tiara) {
		this.tiara = tiara;
	}

	public void setTiara_star(int tiara_star) {
		this.tiara_star = tiara_star;
	}

	/**
	 * The read order must match writeToParcel, since the three values are bare ints with nothing
	 * to tell them apart.
	 */
	protected Pin_Rank(Parcel in) {
		diamond = in.readInt();
		tiara_star = in.readInt();
		tiara = in.readInt();
	}

	/**
	 * Android uses this static CREATOR to rebuild instances, including the one EvalusateData reads
	 * through readParcelable.
	 */
	public static final Creator<Pin_Rank> CREATOR = new Creator<Pin_Rank>() {
		@Override
		public Pin_Rank createFromParcel(Parcel in) {
			return new Pin_Rank(in);
		}

		@Override
		public Pin_Rank[] newArray(int size) {
			return new Pin_Rank[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(diamond);
		dest.writeInt(tiara_star);
		dest.writeInt(tiara);
	}
}
