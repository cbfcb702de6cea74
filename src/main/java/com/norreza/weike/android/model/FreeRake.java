/*
 * Parcelable holder for an option's flags, description, status and a nested price bean, so it can
 * be written to and rebuilt from an Android Parcel. Each class writes its fields in a fixed order
 * in writeToParcel and reads them back in that same order in its Parcel constructor. CREATOR is
 * what the framework calls to rebuild instances. The nested bean stores its prices as Strings, but
 * it converts the month price to a double on read through TypeConversionUtil, falling back to 0.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.util.TypeConversionUtil;

public class FreeRake implements Parcelable {
    /**
     * Sent as one byte, 1 for true and 0 for false.
     */
    private boolean g_freerake;
    private int allow_freerake;
    private String freerake_desc;
    private FreerakePriceBean freerake_price;
    /**
     * The status is a String here, carried with writeString and readString.
     */
    private String freerake_status;

    public FreeRake(){

    }

    public boolean isG_freerake() {
        return g_freerake;
    }

    public void setG_freerake(boolean g_freerake) {
        this.g_freerake = g_freerake;
    }

    public int getAllow_freerake() {
        return allow_freerake;
    }

    public void setAllow_freerake(int allow_freerake) {
        this.allow_freerake = allow_freerake;
    }

    public String getFreerake_desc() {
        return freerake_desc;
    }

    public void setFreerake_desc(String freerake_desc) {
        this.freerake_desc = freerake_desc;
    }

    public FreerakePriceBean getFreerake_price() {
        return freerake_price;
    }

    public void setFreerake_price(FreerakePriceBean freerake_price) {
        this.freerake_price = freerake_price;
    }

    public String getFreerake_status() {
        return freerake_status;
    }

    public void setFreerake_status(String freerake_status) {
        this.freerake_status = freerake_status;
    }



    /**
     * Nested bean holding balance, phone_hide_num and three prices as text, plus an int
     * is_security_code.
     */
    public static class FreerakePriceBean implements Parcelable {
        private String balance;
        private int is_security_code;
        private String phone_hide_num;
        private String month_price;
        private String season_price;
        private String year_price;

        public FreerakePriceBean(){

        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getIs_security_code() {
            return is_security_code;
        }

        public void setIs_security_code(int is_security_code) {
            this.is_security_code = is_security_code;
        }

        public String getPhone_hide_num() {
            return phone_hide_num;
        }

        public void setPhone_hide_num(String phone_hide_num) {
            this.phone_hide_num = phone_hide_num;
        }

        /**
         * Converts the stored month_price text on every call, and any exception from the
         * conversion is swallowed so that 0 is returned. A caller therefore cannot tell an
         * unparseable price from a real zero. The getter returns a double while the setter takes a
         * String, so month_price does not round-trip through its accessors; writeToParcel still
         * sends the raw text.
         */
        public double getMonth_price() {
            try {
                return TypeConversionUtil.stringToDouble(month_price);
            }catch (Exception e){}
            return 0;
        }

        public void setMonth_price(String month_price) {
            this.month_price = month_price;
        }

        public String getSeason_price() {
            return season_price;
        }

        public void setSeason_price(String season_price) {
            this.season_price = season_price;
        }

        public String getYear_price() {
            return year_price;
        }

        public void setYear_price(String year_price) {
            this.year_price = year_price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(balance);
            dest.writeInt(is_security_code);
            dest.writeString(phone_hide_num);
            dest.writeString(month_price);
            dest.writeString(season_price);
            dest.writeString(year_price);
        }

        protected FreerakePriceBean(Parcel in){
            balance = in.readString();
            is_security_code = in.readInt();
            phone_hide_num = in.readString();
            month_price = in.readString();
            season_price = in.readString();
            year_price = in.readString();
        }

        public static final Parcelable.Creator<FreerakePriceBean> CREATOR = new Parcelable.Creator<FreerakePriceBean>() {
            @Override
            public FreerakePriceBean createFromParcel(Parcel source) {
                return new FreerakePriceBean(source);
            }

            @Override
            public FreerakePriceBean[] newArray(int size) {
                return new FreerakePriceBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(g_freerake ? (byte) 1 : (byte) 0);
        dest.writeInt(allow_freerake);
        dest.writeString(freerake_desc);
        // writeParcelable stores the bean's class name ahead of its fields and writes a null
        // marker when freerake_price is null.
        dest.writeParcelable(freerake_price, flags);
        dest.writeString(freerake_status);
    }

    protected FreeRake(Parcel in){
        // Any nonzero byte becomes true.
        g_freerake = in.readByte() != 0;
        allow_freerake = in.readInt();
        freerake_desc = in.readString();
        // The bean's class loader lets the Parcel find the class named by writeParcelable.
        freerake_price = in.readParcelable(FreerakePriceBean.class.getClassLoader());
        freerake_status = in.readString();
    }

    public static final Parcelable.Creator<FreeRake> CREATOR = new Parcelable.Creator<FreeRake>() {
        @Override
        public FreeRake createFromParcel(Parcel source) {
            return new FreeRake(source);
        }

        @Override
        public FreeRake[] newArray(int size) {
            return new FreeRake[size];
        }
    };
}
