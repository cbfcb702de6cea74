/*
 * Parcelable holder for a set of flags, a description and a status, plus a nested price bean, so
 * the data can be written to and rebuilt from an Android Parcel. Each class writes its fields in a
 * fixed order in writeToParcel, and its Parcel constructor reads them back in exactly that order.
 * The static CREATOR fields are what the framework calls to rebuild instances. The outer object
 * nests the price bean with writeParcelable, so the bean travels inside the same Parcel.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Cunnar implements Parcelable {
    private int allow_work_cunnar;
    private String work_cunnar_desc;
    private CunnarPriceBean cunnar_price;
    private int cunnar_status;
    /**
     * Sent as a single byte, 1 or 0, because the write uses writeByte rather than a boolean write.
     */
    private boolean g_cunnar;

    public Cunnar(){

    }

    public int getAllow_work_cunnar() {
        return allow_work_cunnar;
    }

    public void setAllow_work_cunnar(int allow_work_cunnar) {
        this.allow_work_cunnar = allow_work_cunnar;
    }

    public String getWork_cunnar_desc() {
        return work_cunnar_desc;
    }

    public void setWork_cunnar_desc(String work_cunnar_desc) {
        this.work_cunnar_desc = work_cunnar_desc;
    }

    public CunnarPriceBean getCunnar_price() {
        return cunnar_price;
    }

    public void setCunnar_price(CunnarPriceBean cunnar_price) {
        this.cunnar_price = cunnar_price;
    }

    /**
     * The accessor names spell the property cunar_status, while the field is cunnar_status; both
     * refer to the same value.
     */
    public int getCunar_status() {
        return cunnar_status;
    }

    public void setCunar_status(int cunar_status) {
        this.cunnar_status = cunar_status;
    }

    public boolean isG_cunnar() {
        return g_cunnar;
    }

    public void setG_cunnar(boolean g_cunnar) {
        this.g_cunnar = g_cunnar;
    }



    /**
     * Nested price bean whose five values are all Strings, so any arithmetic on prices or balance
     * needs parsing by the caller.
     */
    public static class CunnarPriceBean implements Parcelable{
        private String time_price;
        private String month_price;
        private String year_price;
        private String phone_hide_num;
        private String blance;

        /**
         * No-arg constructor for building an instance field by field; the protected Parcel
         * constructor is used by CREATOR.
         */
        public CunnarPriceBean(){

        }

        public String getTime_price() {
            return time_price;
        }

        public void setTime_price(String time_price) {
            this.time_price = time_price;
        }

        public String getMonth_price() {
            return month_price;
        }

        public void setMonth_price(String month_price) {
            this.month_price = month_price;
        }

        public String getYear_price() {
            return year_price;
        }

        public void setYear_price(String year_price) {
            this.year_price = year_price;
        }

        public String getPhone_hide_num() {
            return phone_hide_num;
        }

        public void setPhone_hide_num(String phone_hide_num) {
            this.phone_hide_num = phone_hide_num;
        }

        public String getBlance() {
            return blance;
        }

        public void setBlance(String blance) {
            this.blance = blance;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(time_price);
            dest.writeString(month_price);
            dest.writeString(year_price);
            dest.writeString(phone_hide_num);
            dest.writeString(blance);
        }

        /**
         * Reads the strings back in the order writeToParcel wrote them, and readString gives null
         * for a field that was written as null.
         */
        protected CunnarPriceBean(Parcel in){
            time_price = in.readString();
            month_price = in.readString();
            year_price = in.readString();
            phone_hide_num = in.readString();
            blance = in.readString();
        }

        /**
         * Framework entry point for rebuilding beans; readParcelable in the outer class resolves
         * it from the class name stored in the Parcel.
         */
        public static final Parcelable.Creator<CunnarPriceBean> CREATOR = new Parcelable.Creator<CunnarPriceBean>() {
            @Override
            public CunnarPriceBean createFromParcel(Parcel source) {
                return new CunnarPriceBean(source);
            }

            @Override
            public CunnarPriceBean[] newArray(int size) {
                return new CunnarPriceBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(allow_work_cunnar);
        dest.writeString(work_cunnar_desc);
        // writeParcelable records the bean's class name before its fields, and writes a null
        // marker if cunnar_price is null, so a missing price comes back as null.
        dest.writeParcelable(cunnar_price, flags);
        dest.writeInt(cunnar_status);
        dest.writeByte(g_cunnar ? (byte) 1 : (byte) 0);
    }

    protected Cunnar(Parcel in){
        allow_work_cunnar = in.readInt();
        work_cunnar_desc = in.readString();
        // Passing the bean's class loader lets the Parcel resolve the class name stored by
        // writeParcelable.
        cunnar_price = in.readParcelable(CunnarPriceBean.class.getClassLoader());
        cunnar_status = in.readInt();
        // Any nonzero byte maps to true, which matches the 1 or 0 written above.
        g_cunnar = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Cunnar> CREATOR = new Parcelable.Creator<Cunnar>() {
        @Override
        public Cunnar createFromParcel(Parcel source) {
            return new Cunnar(source);
        }

        @Override
        public Cunnar[] newArray(int size) {
            return new Cunnar[size];
        }
    };
}
