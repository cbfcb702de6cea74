/*
 * Parcelable holder for a count and a list of ListBean entries, each with a case id, a name, a
 * picture string, picture width and height, and a selection flag. The outer object writes the
 * count and then the list as typed Parcelables, and ListBean's CREATOR rebuilds each entry on the
 * way back.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CaseDraftData implements Parcelable {
    /**
     * Set separately from the list and parcelled on its own, so it need not equal the list's size.
     */
    private int count;
    private List<ListBean> list;

    public CaseDraftData() {
    }

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        // writeTypedList writes the element count and then each ListBean, and it also handles a
        // null list; createTypedArrayList returns null for that case, so a null list stays null.
        dest.writeTypedList(this.list);
    }

    public static final Creator<CaseDraftData> CREATOR = new Creator<CaseDraftData>() {
        @Override
        public CaseDraftData createFromParcel(Parcel source) {
            return new CaseDraftData(source);
        }

        @Override
        public CaseDraftData[] newArray(int size) {
            return new CaseDraftData[size];
        }
    };

    protected CaseDraftData(Parcel in) {
        this.count = in.readInt();
        // ListBean.CREATOR must be the one used here, because the list is written without class
        // names and holds only ListBean items.
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static class ListBean implements Parcelable{
        private String case_id;
        private String case_name;
        private String case_pic;
        /**
         * Picture width and height travel as ints right after the picture string.
         */
        private int case_pic_width;
        private int case_pic_height;
        /**
         * Public, unlike the other fields, so it can be changed directly as well as through
         * setIsSelect; it is parcelled like the rest.
         */
        public int isSelect;

        public ListBean() {
        }

        public String getCase_id() {
            return case_id;
        }

        public String getCase_name() {
            return case_name;
        }

        public String getCase_pic() {
            return case_pic;
        }

        public int getCase_pic_height() {
            return case_pic_height;
        }

        public int getCase_pic_width() {
            return case_pic_width;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setCase_id(String case_id) {
            this.case_id = case_id;
        }

        public void setCase_name(String case_name) {
            this.case_name = case_name;
        }

        public void setCase_pic(String case_pic) {
            this.case_pic = case_pic;
        }

        public void setCase_pic_height(int case_pic_height) {
            this.case_pic_height = case_pic_height;
        }

        public void setCase_pic_width(int case_pic_width) {
            this.case_pic_width = case_pic_width;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order (three strings, then three ints) matches the ListBean Parcel constructor,
            // so both must change together.
            dest.writeString(this.case_id);
            dest.writeString(this.case_name);
            dest.writeString(this.case_pic);
            dest.writeInt(this.case_pic_width);
            dest.writeInt(this.case_pic_height);
            dest.writeInt(this.isSelect);
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        protected ListBean(Parcel in) {
            this.case_id = in.readString();
            this.case_name = in.readString();
            this.case_pic = in.readString();
            this.case_pic_width = in.readInt();
            this.case_pic_height = in.readInt();
            this.isSelect = in.readInt();
        }
    }
}
