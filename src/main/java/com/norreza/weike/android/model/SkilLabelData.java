/*
 * Bundles two int values with two lists of industry entries and parcels them. writeToParcel emits
 * select, skill, the IndustryFirstData list and then the IndustryThirdData list, and the Parcel
 * constructor reads them back in that sequence. Each list element is rebuilt through its own
 * type's CREATOR.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.milanix.networklib.bean.IndustryThirdData;

import com.milanix.networklib.bean.IndustryThirdData;

import java.util.ArrayList;

public class SkilLabelData implements Parcelable {

    private int select;
    private int skill;
    private ArrayList<IndustryFirstData> industryFirstDatas;
    private ArrayList<IndustryThirdData> industryThirdDataArrayList;

    public SkilLabelData() {
    }

    public ArrayList<IndustryFirstData> getIndustryFirstDatas() {
        return industryFirstDatas;
    }

    public ArrayList<IndustryThirdData> getIndustryThirdDataArrayList() {
        return industryThirdDataArrayList;
    }

    public int getSelect() {
        return select;
    }

    public int getSkill() {
        return skill;
    }

    public void setIndustryFirstDatas(ArrayList<IndustryFirstData> industryFirstDatas) {
        this.industryFirstDatas = industryFirstDatas;
    }

    public void setIndustryThirdDataArrayList(ArrayList<IndustryThirdData> industryThirdDataArrayList) {
        this.industryThirdDataArrayList = industryThirdDataArrayList;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setSkill(int skill) {
        this.skill = skill;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.select);
        dest.writeInt(this.skill);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so either list may be null on both sides.
        dest.writeTypedList(this.industryFirstDatas);
        dest.writeTypedList(this.industryThirdDataArrayList);
    }

    protected SkilLabelData(Parcel in) {
        this.select = in.readInt();
        this.skill = in.readInt();
        // Each list is read with the CREATOR of the type written at that position; swapping the
        // two reads would hand the first list's data to the wrong type.
        this.industryFirstDatas = in.createTypedArrayList(IndustryFirstData.CREATOR);
        this.industryThirdDataArrayList = in.createTypedArrayList(IndustryThirdData.CREATOR);
    }

    /**
     * Looked up by this exact name when a SkilLabelData is unparceled.
     */
    public static final Creator<SkilLabelData> CREATOR = new Creator<SkilLabelData>() {
        @Override
        public SkilLabelData createFromParcel(Parcel source) {
            return new SkilLabelData(source);
        }

        @Override
        public SkilLabelData[] newArray(int size) {
            return new SkilLabelData[size];
        }
    };
}
