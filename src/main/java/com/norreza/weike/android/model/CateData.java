/*
 * Category bean that crosses screen boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same order: count, id, name, then the case list. The case list is
 * written as one Serializable ArrayList, which is why CaseBean implements Serializable rather than
 * Parcelable.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作品分类：分类 id、名称、案例数和分类下的前几个案例（列表里显示封面）；分类 id 0 为未分类
 */
public class CateData implements Parcelable {
    private int count_case;
    private int cate_id;
    private String cate_name;
    /**
     * Gson maps the JSON key "case", a reserved word in Java, onto caseX.
     */
    @SerializedName("case")
    private List<CaseBean> caseX;

    /**
     * No-argument constructor for parsers and callers; the Parcel constructor is protected.
     */
    public CateData() {
    }

    public int getCount_case() {
        return count_case;
    }

    public void setCount_case(int count_case) {
        this.count_case = count_case;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public List<CaseBean> getCaseX() {
        return caseX;
    }

    /**
     * 分类下的一个案例：封面、名称和审核状态（2 为审核中）
     */
    public static class CaseBean implements Serializable {
        private String case_id;
        private String case_pic;
        private int check_status;
        private String case_name;

        public String getCase_id() {
            return case_id;
        }

        public String getCase_pic() {
            return case_pic;
        }

        public int getCheck_status() {
            return check_status;
        }

        public String getCase_name() {
            return case_name;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count_case);
        dest.writeInt(cate_id);
        dest.writeString(cate_name);
        // Copied into an ArrayList because writeSerializable needs a Serializable and the stored
        // List may not be one; null is written as null and read back as null.
        dest.writeSerializable(caseX == null ? null : new ArrayList<>(caseX));
    }

    @SuppressWarnings("unchecked")
    protected CateData(Parcel in) {
        count_case = in.readInt();
        cate_id = in.readInt();
        cate_name = in.readString();
        // Unchecked cast that matches the ArrayList of CaseBean stored by writeToParcel.
        caseX = (List<CaseBean>) in.readSerializable();
    }

    public static final Creator<CateData> CREATOR = new Creator<CateData>() {
        @Override
        public CateData createFromParcel(Parcel source) {
            return new CateData(source);
        }

        @Override
        public CateData[] newArray(int size) {
            return new CateData[size];
        }
    };
}
