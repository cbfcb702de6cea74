/*
 * Holds one evaluation record, with text, money, time, status and task fields plus a Pin_Rank
 * object, and parcels it for transfer between Android components. writeToParcel and the Parcel
 * constructor follow one order. They use a different Parcel call per kind of field: plain calls
 * for strings and ints, a tagged value for the nullable Long time, and a nested parcelable for the
 * Pin_Rank.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.model.Pin_Rank;

public class Shop_Evaluation implements Parcelable {
    private String mark_content;
    private String task_title;
    private String shopname;
    private String money;
    /**
     * A boxed Long rather than a long so it can be null, which is why it is parcelled with
     * writeValue instead of writeLong.
     */
    private Long mark_time;
    private int mark_status;
    private int task_id;
    private int task_type;
    private String pic;
    private String w_level_txt;
    /**
     * Must be Parcelable, since it is written with writeParcelable and rebuilt from the class
     * named in the stream.
     */
    private Pin_Rank pin_ico;
    private String by_uid;
    private String by_username;

    public String getBy_uid() {
        return by_uid;
    }

    public String getBy_username() {
        return by_username;
    }

    public String getMark_content() {
        return mark_content;
    }

    public int getMark_status() {
        return mark_status;
    }

    public Long getMark_time() {
        return mark_time;
    }

    public String getMoney() {
        return money;
    }

    public String getPic() {
        return pic;
    }

    public Pin_Rank getPin_ico() {
        return pin_ico;
    }

    public String getShopname() {
        return shopname;
    }

    public int getTask_id() {
        return task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public int getTask_type() {
        return task_type;
    }

    public String getW_level_txt() {
        return w_level_txt;
    }

    public void setBy_uid(String by_uid) {
        this.by_uid = by_uid;
    }

    public void setBy_username(String by_username) {
        this.by_username = by_username;
    }

    public void setMark_content(String mark_content) {
        this.mark_content = mark_content;
    }

    public void setMark_status(int mark_status) {
        this.mark_status = mark_status;
    }

    public void setMark_time(Long mark_time) {
        this.mark_time = mark_time;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPin_ico(Pin_Rank pin_ico) {
        this.pin_ico = pin_ico;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public void setW_level_txt(String w_level_txt) {
        this.w_level_txt = w_level_txt;
    }

	public Shop_Evaluation() {
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue stores a type tag before the Long, so a null mark_time round-trips as null.
     * writeParcelable stores pin_ico's class name followed by its contents, also allows null, and
     * passes flags through. The order of all thirteen writes must match the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mark_content);
        dest.writeString(this.task_title);
        dest.writeString(this.shopname);
        dest.writeString(this.money);
        dest.writeValue(this.mark_time);
        dest.writeInt(this.mark_status);
        dest.writeInt(this.task_id);
        dest.writeInt(this.task_type);
        dest.writeString(this.pic);
        dest.writeString(this.w_level_txt);
        dest.writeParcelable(this.pin_ico, flags);
        dest.writeString(this.by_uid);
        dest.writeString(this.by_username);
    }

    /**
     * Mirrors writeToParcel field by field. The Long and Pin_Rank reads need a class loader:
     * readValue returns an Object that is cast back to Long, and readParcelable uses Pin_Rank's
     * loader to resolve the class named in the stream.
     */
    protected Shop_Evaluation(Parcel in) {
        this.mark_content = in.readString();
        this.task_title = in.readString();
        this.shopname = in.readString();
        this.money = in.readString();
        this.mark_time = (Long) in.readValue(Long.class.getClassLoader());
        this.mark_status = in.readInt();
        this.task_id = in.readInt();
        this.task_type = in.readInt();
        this.pic = in.readString();
        this.w_level_txt = in.readString();
        this.pin_ico = in.readParcelable(Pin_Rank.class.getClassLoader());
        this.by_uid = in.readString();
        this.by_username = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when unparcelling; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<Shop_Evaluation> CREATOR = new Creator<Shop_Evaluation>() {
        @Override
        public Shop_Evaluation createFromParcel(Parcel source) {
            return new Shop_Evaluation(source);
        }

        @Override
        public Shop_Evaluation[] newArray(int size) {
            return new Shop_Evaluation[size];
        }
    };
}
