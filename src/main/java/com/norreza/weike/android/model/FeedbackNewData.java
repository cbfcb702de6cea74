/*
 * Parcelable feedback category with an id, a name, an is_feedback int and a list of sub-types held
 * as nested TypeBean items. Both classes write their fields in a fixed order in writeToParcel and
 * read them back in that order in their Parcel constructors. The outer class sends the list with
 * writeTypedList, which relies on TypeBean.CREATOR on the reading side. The CREATOR fields are
 * what the Android framework calls to rebuild objects from a Parcel.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedbackNewData implements Parcelable {

    private String cate_id;
    private String cate_name;
    /**
     * An int flag carried with writeInt, defaulting to 0 when unset.
     */
    private int is_feedback;
    private List<TypeBean> type;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public int getIs_feedback() {
        return is_feedback;
    }

    public void setIs_feedback(int is_feedback) {
        this.is_feedback = is_feedback;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    /**
     * One sub-type entry. isSelected is an int rather than a boolean and is written with writeInt,
     * so any selection state set on it survives a Parcel round trip.
     */
    public static class TypeBean implements Parcelable {

        private String cate_id;
        private String cate_name;
        private String cate_desc;
        private String cate_pid;
        private int isSelected;

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public String getCate_desc() {
            return cate_desc;
        }

        public void setCate_desc(String cate_desc) {
            this.cate_desc = cate_desc;
        }

        public String getCate_pid() {
            return cate_pid;
        }

        public void setCate_pid(String cate_pid) {
            this.cate_pid = cate_pid;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public TypeBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cate_id);
            dest.writeString(cate_name);
            dest.writeString(cate_desc);
            dest.writeString(cate_pid);
            dest.writeInt(isSelected);
        }

        protected TypeBean(Parcel in) {
            cate_id = in.readString();
            cate_name = in.readString();
            cate_desc = in.readString();
            cate_pid = in.readString();
            isSelected = in.readInt();
        }

        public static final Creator<TypeBean> CREATOR = new Creator<TypeBean>() {
            @Override
            public TypeBean createFromParcel(Parcel source) {
                return new TypeBean(source);
            }

            @Override
            public TypeBean[] newArray(int size) {
                return new TypeBean[size];
            }
        };
    }

    public FeedbackNewData(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cate_id);
        dest.writeString(cate_name);
        dest.writeInt(is_feedback);
        // writeTypedList writes the element count and then each TypeBean's fields without class
        // names; a null list is written as a count of -1.
        dest.writeTypedList(type);
    }

    protected FeedbackNewData(Parcel in) {
        cate_id = in.readString();
        cate_name = in.readString();
        is_feedback = in.readInt();
        // createTypedArrayList uses TypeBean.CREATOR for each element and returns null when the
        // stored count is -1, so a null list stays null instead of becoming empty.
        type = in.createTypedArrayList(TypeBean.CREATOR);
    }

    public static final Creator<FeedbackNewData> CREATOR = new Creator<FeedbackNewData>() {
        @Override
        public FeedbackNewData createFromParcel(Parcel source) {
            return new FeedbackNewData(source);
        }

        @Override
        public FeedbackNewData[] newArray(int size) {
            return new FeedbackNewData[size];
        }
    };
}
