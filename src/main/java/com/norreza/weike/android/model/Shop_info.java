/*
 * Holds one shop's profile as plain fields and moves it between Android components through a
 * Parcel. Callers either fill it with the setters after the no-arg constructor, or CREATOR
 * rebuilds it from a Parcel through the protected constructor. writeToParcel emits 37 values (33
 * strings, 3 ints and one nested Pin_Rank), and the Parcel constructor reads them back in the same
 * sequence. The two methods therefore form a single positional format and must change together.
 * Scores, rates and totals such as credit_score, refund_rate and moneytotal are kept as strings
 * and are never parsed in this class.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.model.Pin_Rank;

/**
 * Implements Parcelable but not Serializable, so instances travel only through Parcel-based
 * channels such as Intent extras or a Bundle.
 */
public class Shop_info implements Parcelable {
    private String shop_id;                //店铺id
    private String pic;                    //店铺logoURL
    private String shop_desc;            //店铺简介
    /**
     * Kept as text like the other score, rate and count fields; the class stores and parcels it
     * unchanged.
     */
    private String credit_score;
    private String haoping;
    private String moneytotal;
    private String shop_leve_txt;        //商铺等级对应描述
    private String w_leve_txt;
    private String auth_bank;            //银行卡认证
    private String auth_email;            //邮箱认证
    private String auth_mobile;            //手机认证
    private String auth_realname;        //实名认证
    private String integrity;
    private String chief_designer;
    private String user_type;
    /**
     * The only field that is itself Parcelable. It may stay null, because writeParcelable writes a
     * null marker for it and readParcelable then returns null.
     */
    private Pin_Rank pin_ico;            //VIP会员图标
    private String perfect_degree;
    /**
     * Three separate string fields on one declaration; they are parceled one after another,
     * between perfect_degree and isclose.
     */
    private String mobile_hidden,uid,username;
    private int isclose;                //店铺是否关闭，1关闭
    private String refund_rate,dispute_rate,take_num;
    private String id_pic,id_pic_big;            //身份头像
    private int realeNameType;          //身份认证是企业认证还是个人认证
    /**
     * Stored as an int with no range check, so any value set is parceled as is, and an unset one
     * goes across as 0.
     */
    private int isFavorite;
    private String shijia;
    /**
     * Six fields on one declaration; they are parceled in this left-to-right order, after shijia
     * and before picurl.
     */
    private String province,city,tab_order,shop_background,shop_name_index,shop_name;    //店铺主面背景
    private String picurl;
    private String url;


    /**
     * Leaves every String field and pin_ico null and every int 0 until the setters run; CREATOR
     * uses the Parcel constructor instead of this one.
     */
    public Shop_info() {
    }
    public String getAuth_bank() {
        return auth_bank;
    }

    public String getAuth_email() {
        return auth_email;
    }

    public String getAuth_mobile() {
        return auth_mobile;
    }

    public String getAuth_realname() {
        return auth_realname;
    }

    public String getChief_designer() {
        return chief_designer;
    }

    public String getCity() {
        return city;
    }

    public String getCredit_score() {
        return credit_score;
    }

    public String getDispute_rate() {
        return dispute_rate;
    }

    public String getHaoping() {
        return haoping;
    }

    public String getId_pic() {
        return id_pic;
    }

    public String getId_pic_big() {
        return id_pic_big;
    }

    public String getIntegrity() {
        return integrity;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public int getIsclose() {
        return isclose;
    }

    public String getMobile_hidden() {
        return mobile_hidden;
    }

    public String getMoneytotal() {
        return moneytotal;
    }

    public String getPerfect_degree() {
        return perfect_degree;
    }

    public String getPic() {
        return pic;
    }

    public String getPicurl() {
        return picurl;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to the Pin_Rank also show up
     * in this shop object.
     */
    public Pin_Rank getPin_ico() {
        return pin_ico;
    }

    public String getProvince() {
        return province;
    }

    public int getRealeNameType() {
        return realeNameType;
    }

    public String getRefund_rate() {
        return refund_rate;
    }

    public String getShijia() {
        return shijia;
    }

    public String getShop_background() {
        return shop_background;
    }

    public String getShop_desc() {
        return shop_desc;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_leve_txt() {
        return shop_leve_txt;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_name_index() {
        return shop_name_index;
    }

    public String getTab_order() {
        return tab_order;
    }

    public String getTake_num() {
        return take_num;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getUsername() {
        return username;
    }

    public String getW_leve_txt() {
        return w_leve_txt;
    }

    public void setAuth_bank(String auth_bank) {
        this.auth_bank = auth_bank;
    }

    public void setAuth_email(String auth_email) {
        this.auth_email = auth_email;
    }

    public void setAuth_mobile(String auth_mobile) {
        this.auth_mobile = auth_mobile;
    }

    public void setAuth_realname(String auth_realname) {
        this.auth_realname = auth_realname;
    }

    public void setChief_designer(String chief_designer) {
        this.chief_designer = chief_designer;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCredit_score(String credit_score) {
        this.credit_score = credit_score;
    }

    public void setDispute_rate(String dispute_rate) {
        this.dispute_rate = dispute_rate;
    }

    public void setHaoping(String haoping) {
        this.haoping = haoping;
    }

    public void setId_pic(String id_pic) {
        this.id_pic = id_pic;
    }

    public void setId_pic_big(String id_pic_big) {
        this.id_pic_big = id_pic_big;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsclose(int isclose) {
        this.isclose = isclose;
    }

    public void setMobile_hidden(String mobile_hidden) {
        this.mobile_hidden = mobile_hidden;
    }

    public void setMoneytotal(String moneytotal) {
        this.moneytotal = moneytotal;
    }

    public void setPerfect_degree(String perfect_degree) {
        this.perfect_degree = perfect_degree;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setPin_ico(Pin_Rank pin_ico) {
        this.pin_ico = pin_ico;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRealeNameType(int realeNameType) {
        this.realeNameType = realeNameType;
    }

    public void setRefund_rate(String refund_rate) {
        this.refund_rate = refund_rate;
    }

    public void setShijia(String shijia) {
        this.shijia = shijia;
    }

    public void setShop_background(String shop_background) {
        this.shop_background = shop_background;
    }

    public void setShop_desc(String shop_desc) {
        this.shop_desc = shop_desc;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_leve_txt(String shop_leve_txt) {
        this.shop_leve_txt = shop_leve_txt;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setShop_name_index(String shop_name_index) {
        this.shop_name_index = shop_name_index;
    }

    public void setTab_order(String tab_order) {
        this.tab_order = tab_order;
    }

    public void setTake_num(String take_num) {
        this.take_num = take_num;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setW_leve_txt(String w_leve_txt) {
        this.w_leve_txt = w_leve_txt;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in declaration order. The Parcel constructor reads by position, not
        // by name, so the sequence here and there must match one for one.
        dest.writeString(this.shop_id);
        dest.writeString(this.pic);
        dest.writeString(this.shop_desc);
        dest.writeString(this.credit_score);
        dest.writeString(this.haoping);
        dest.writeString(this.moneytotal);
        dest.writeString(this.shop_leve_txt);
        dest.writeString(this.w_leve_txt);
        dest.writeString(this.auth_bank);
        dest.writeString(this.auth_email);
        dest.writeString(this.auth_mobile);
        dest.writeString(this.auth_realname);
        dest.writeString(this.integrity);
        dest.writeString(this.chief_designer);
        dest.writeString(this.user_type);
        // writeParcelable records Pin_Rank's class name ahead of its data, or a null marker when
        // pin_ico is null, so a shop without this icon still parcels.
        dest.writeParcelable(this.pin_ico, flags);
        dest.writeString(this.perfect_degree);
        dest.writeString(this.mobile_hidden);
        dest.writeString(this.uid);
        dest.writeString(this.username);
        // An int occupies a fixed slot while a string carries its own length, so an int read where
        // a string was written misaligns every value after it.
        dest.writeInt(this.isclose);
        dest.writeString(this.refund_rate);
        dest.writeString(this.dispute_rate);
        dest.writeString(this.take_num);
        dest.writeString(this.id_pic);
        dest.writeString(this.id_pic_big);
        dest.writeInt(this.realeNameType);
        dest.writeInt(this.isFavorite);
        dest.writeString(this.shijia);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.tab_order);
        dest.writeString(this.shop_background);
        dest.writeString(this.shop_name_index);
        dest.writeString(this.shop_name);
        dest.writeString(this.picurl);
        // url closes the format; any value appended here needs its read added at the end of the
        // Parcel constructor too.
        dest.writeString(this.url);
    }

    /**
     * CREATOR calls this. For example, if a new string were written after perfect_degree but not
     * read here, mobile_hidden would receive that new value, uid would receive mobile_hidden, and
     * every later field would shift by one.
     */
    protected Shop_info(Parcel in) {
        this.shop_id = in.readString();
        this.pic = in.readString();
        this.shop_desc = in.readString();
        this.credit_score = in.readString();
        this.haoping = in.readString();
        this.moneytotal = in.readString();
        this.shop_leve_txt = in.readString();
        this.w_leve_txt = in.readString();
        this.auth_bank = in.readString();
        this.auth_email = in.readString();
        this.auth_mobile = in.readString();
        this.auth_realname = in.readString();
        this.integrity = in.readString();
        this.chief_designer = in.readString();
        this.user_type = in.readString();
        // Pin_Rank's class loader lets readParcelable instantiate the class name that
        // writeParcelable recorded.
        this.pin_ico = in.readParcelable(Pin_Rank.class.getClassLoader());
        this.perfect_degree = in.readString();
        this.mobile_hidden = in.readString();
        this.uid = in.readString();
        this.username = in.readString();
        this.isclose = in.readInt();
        this.refund_rate = in.readString();
        this.dispute_rate = in.readString();
        this.take_num = in.readString();
        this.id_pic = in.readString();
        this.id_pic_big = in.readString();
        // realeNameType and isFavorite are read as ints in the same positions writeToParcel gave
        // them, after id_pic_big and before shijia.
        this.realeNameType = in.readInt();
        this.isFavorite = in.readInt();
        this.shijia = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.tab_order = in.readString();
        this.shop_background = in.readString();
        this.shop_name_index = in.readString();
        this.shop_name = in.readString();
        this.picurl = in.readString();
        this.url = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels a Shop_info,
     * so the name must not change.
     */
    public static final Creator<Shop_info> CREATOR = new Creator<Shop_info>() {
        @Override
        public Shop_info createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes exactly the 37 values
            // writeToParcel produced.
            return new Shop_info(source);
        }

        @Override
        public Shop_info[] newArray(int size) {
            // Returns an array with every slot null; it is used when an array of shops is
            // unparceled.
            return new Shop_info[size];
        }
    };
}
