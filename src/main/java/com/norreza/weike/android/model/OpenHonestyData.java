/*
 * Holds one level record with a name, prices and flags, plus three lists of nested records of the
 * same type, and moves the whole tree through an Android Parcel. writeToParcel writes the three
 * lists first and then the scalar fields. The protected Parcel constructor, reached through
 * CREATOR, reads them in the same sequence. It rebuilds each list by calling CREATOR once per
 * element, recursing into each nested record.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OpenHonestyData implements Parcelable {
	/**
	 * The three lists start empty, so a fresh object parcels as three zero-length lists. A setter
	 * can replace one with null, which then round-trips as null.
	 */
	private List<OpenHonestyData> carry_out = new ArrayList<>();
	private List<OpenHonestyData> original = new ArrayList<>();
	private List<OpenHonestyData> aftermarket = new ArrayList<>();
	private String level_id;
	private String integ_type;
	private String level_name;
	private double price;
	private String is_open;
	private int is_upgrade;
	private double origin_price;

	public OpenHonestyData() {
	}

	public List<OpenHonestyData> getAftermarket() {
		return aftermarket;
	}

	public List<OpenHonestyData> getCarry_out() {
		return carry_out;
	}

	public String getInteg_type() {
		return integ_type;
	}

	public String getIs_open() {
		return is_open;
	}

	public int getIs_upgrade() {
		return is_upgrade;
	}

	public String getLevel_id() {
		return level_id;
	}

	public String getLevel_name() {
		return level_name;
	}

	public double getOrigin_price() {
		return origin_price;
	}

	public List<OpenHonestyData> getOriginal() {
		return original;
	}

	public double getPrice() {
		return price;
	}

	public void setAftermarket(List<OpenHonestyData> aftermarket) {
		this.aftermarket = aftermarket;
	}

	public void setCarry_out(List<OpenHonestyData> carry_out) {
		this.carry_out = carry_out;
	}

	public void setInteg_type(String integ_type) {
		this.integ_type = integ_type;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public void setIs_upgrade(int is_upgrade) {
		this.is_upgrade = is_upgrade;
	}

	public void setLevel_id(String level_id) {
		this.level_id = level_id;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public void setOrigin_price(double origin_price) {
		this.origin_price = origin_price;
	}

	public void setOriginal(List<OpenHonestyData> original) {
		this.original = original;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList calls writeToParcel on every element, so the nesting depth follows the
		// data. A null list is recorded as a -1 count.
		dest.writeTypedList(carry_out);
		dest.writeTypedList(original);
		dest.writeTypedList(aftermarket);
		dest.writeString(this.level_id);
		dest.writeString(this.integ_type);
		dest.writeString(this.level_name);
		// Prices travel as doubles through writeDouble/readDouble, keeping their exact bit
		// pattern.
		dest.writeDouble(this.price);
		dest.writeString(this.is_open);
		dest.writeInt(this.is_upgrade);
		dest.writeDouble(this.origin_price);
	}

	protected OpenHonestyData(Parcel in) {
		// createTypedArrayList replaces the empty initial list with a new one holding the decoded
		// elements, or with null for the -1 marker.
		this.carry_out = in.createTypedArrayList(OpenHonestyData.CREATOR);
		this.original = in.createTypedArrayList(OpenHonestyData.CREATOR);
		this.aftermarket = in.createTypedArrayList(OpenHonestyData.CREATOR);
		this.level_id = in.readString();
		this.integ_type = in.readString();
		this.level_name = in.readString();
		this.price = in.readDouble();
		this.is_open = in.readString();
		this.is_upgrade = in.readInt();
		this.origin_price = in.readDouble();
	}

	public static final Parcelable.Creator<OpenHonestyData> CREATOR = new Parcelable.Creator<OpenHonestyData>() {
		@Override
		public OpenHonestyData createFromParcel(Parcel source) {
			return new OpenHonestyData(source);
		}

		@Override
		public OpenHonestyData[] newArray(int size) {
			return new OpenHonestyData[size];
		}
	};
}
