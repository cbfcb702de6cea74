/*
 * Contact fields that are carried between screens as a Parcelable. writeToParcel writes the five
 * strings in a fixed order, the Parcel constructor reads them back in that same order, and CREATOR
 * uses that constructor to rebuild single objects and to size arrays. The no-argument constructor
 * leaves every field null, to be filled through the setters.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The employer's contact details shown for a task (phone, QQ, WeChat, mail; "-1"/"-2" mark hidden ones) and the note shown when online chat is off.
 */
public class ContactData implements Parcelable {
    private String phone;
    private String qq;
    private String wechat;
    private String mail;
    private String no_online_chat_msg;

    public ContactData() {
    }

    /**
     * The read order must match writeToParcel exactly; adding or moving a field in one place
     * without the other shifts every value that follows it.
     */
    protected ContactData(Parcel in) {
        phone = in.readString();
        qq = in.readString();
        wechat = in.readString();
        mail = in.readString();
        no_online_chat_msg = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild the object, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<ContactData> CREATOR = new Creator<ContactData>() {
        @Override
        public ContactData createFromParcel(Parcel in) {
            return new ContactData(in);
        }

        @Override
        public ContactData[] newArray(int size) {
            return new ContactData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written too and come back as null.
        dest.writeString(phone);
        dest.writeString(qq);
        dest.writeString(wechat);
        dest.writeString(mail);
        dest.writeString(no_online_chat_msg);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getNo_online_chat_msg() {
        return no_online_chat_msg;
    }

    public void setNo_online_chat_msg(String no_online_chat_msg) {
        this.no_online_chat_msg = no_online_chat_msg;
    }
}
