/*
 * Holder for a finance entry's id and name; it can be passed through a Parcel. The id is always
 * stored as a String. An int overload of setFinance_id converts the number, so both setters fill
 * the same field. Both fields are written and read in a fixed order: id, then name.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 金融搜索类的底层信息
 */
public class Finance_Search implements Parcelable{
	
	private String finance_id;
	private String finance_name;
	public Finance_Search () {};
	public String getFinance_id() {
		return finance_id;
	}
	public String getFinance_name() {
		return finance_name;
	}
	/**
	 * Stores the decimal text of the number, so setFinance_id(12) makes getFinance_id() return
	 * "12".
	 */
	public void setFinance_id(int finance_id) {
		this.finance_id = String.valueOf(finance_id);
	}
	public void setFinance_id(String finance_id) {
		this.finance_id = finance_id;
	}
	public void setFinance_name(String _finance_name) {
		finance_name = _finance_name;
	}
	/**
	 * Reads id then name, the same order writeToParcel writes them.
	 */
	protected Finance_Search(Parcel in) {
		finance_id = in.readString();
		finance_name = in.readString();
	}

	public static final Creator<Finance_Search> CREATOR = new Creator<Finance_Search>() {
		@Override
		public Finance_Search createFromParcel(Parcel in) {
			return new Finance_Search(in);
		}

		@Override
		public Finance_Search[] newArray(int size) {
			return new Finance_Search[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(finance_id);
		dest.writeString(finance_name);
	}
}
