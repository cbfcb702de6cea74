/*
 * Carries one offer between components as an Android Parcelable: prices for times, month, season,
 * half_year and year with VIP variants, matching descriptions and limits, card and order details,
 * and a list of standard strings. writeToParcel flattens the fields in one fixed order, and the
 * protected Parcel constructor reads them back in that same order. CREATOR is the hook Android
 * uses to reach that constructor, while the no-argument constructor and the setters build
 * instances by hand.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable stores values without names, so any field that must survive parcelling has to appear
 * in both writeToParcel and the Parcel constructor at the same position.
 */
public class ToolManagerData implements Parcelable {

    private int type;
    private String content;
    private String month_description;
    private String season_description;
    private String half_year_description;
    private String year_description;
    private String show_desc;
    /**
     * is_vip, like is_select, is kept as a raw int; no code here turns it into a boolean, so
     * callers compare the value themselves.
     */
    private int is_vip;
    /**
     * Prices are doubles, one per period; the VIP group that follows has entries for times, month,
     * season and year.
     */
    private double times_price;
    private double month_price;
    private double season_price;
    private double half_year_price;
    private double year_price;
    private double times_price_vip;
    private double month_price_vip;
    private double season_price_vip;
    private double year_price_vip;
    private String month_desc;
    private String season_desc;
    private int is_select;
    private String card_name;
    private String card_desc;
    private int card_type;
    private double price;
    private String buyer;
    private String order_detail;
    private String order_no;
    private int buy_num;
    private int buy_limit;
    private String tip;
    private String type_str;
    private String title;
    private String pic;
    private String pic_small;
    private String description;
    private String desc;
    /**
     * Package-private, unlike the other fields, so classes in this package can reach the list
     * directly as well as through getItem_standard and setItem_standard.
     */
    List<String> item_standard;
    /**
     * Per-period limits that run parallel to the per-period prices; as ints they read 0 when never
     * set or when parcelled as 0.
     */
    private int times_limit;
    private int season_limit;
    private int half_year_limit;
    private int month_limit;
    private int year_limit;
    /** The tool product and the chosen standard that BuygjDialog keeps per card; in memory only, not parcelled. */
    private String product_id;
    private String card_value;
    
    /**
     * Leaves every number at 0 and every string and the list at null until setters fill them.
     */
    public ToolManagerData() {}

    /**
     * Rebuilds an object by reading 42 values in exactly the order writeToParcel wrote them. A
     * parcel holds no field names, so adding, dropping or moving a field on one side only shifts
     * every later read onto the wrong value; one extra writeInt before content, for example, would
     * make content read from that int's bytes and misalign all later fields.
     */
    protected ToolManagerData(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
        this.month_description = in.readString();
        this.season_description = in.readString();
        this.half_year_description = in.readString();
        this.year_description = in.readString();
        this.show_desc = in.readString();
        this.is_vip = in.readInt();
        this.times_price = in.readDouble();
        this.month_price = in.readDouble();
        this.season_price = in.readDouble();
        this.half_year_price = in.readDouble();
        this.year_price = in.readDouble();
        this.times_price_vip = in.readDouble();
        this.month_price_vip = in.readDouble();
        this.season_price_vip = in.readDouble();
        this.year_price_vip = in.readDouble();
        this.month_desc = in.readString();
        this.season_desc = in.readString();
        this.is_select = in.readInt();
        this.card_name = in.readString();
        this.card_desc = in.readString();
        this.card_type = in.readInt();
        this.price = in.readDouble();
        this.buyer = in.readString();
        this.order_detail = in.readString();
        this.order_no = in.readString();
        this.buy_num = in.readInt();
        this.buy_limit = in.readInt();
        this.tip = in.readString();
        this.type_str = in.readString();
        this.title = in.readString();
        this.pic = in.readString();
        this.pic_small = in.readString();
        this.description = in.readString();
        this.desc = in.readString();
        // createStringArrayList returns null when the writer passed a null list, so item_standard
        // can come back null and callers must check it.
        this.item_standard = in.createStringArrayList();
        this.times_limit = in.readInt();
        this.season_limit = in.readInt();
        this.half_year_limit = in.readInt();
        this.month_limit = in.readInt();
        this.year_limit = in.readInt();
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getCard_value() {
        return card_value;
    }

    public void setCard_value(String card_value) {
        this.card_value = card_value;
    }

    public int getBuy_limit() {
        return buy_limit;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public String getBuyer() {
        return buyer;
    }

    public String getCard_desc() {
        return card_desc;
    }

    public String getCard_name() {
        return card_name;
    }

    public int getCard_type() {
        return card_type;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return description;
    }

    public String getHalf_year_description() {
        return half_year_description;
    }

    public int getHalf_year_limit() {
        return half_year_limit;
    }

    public double getHalf_year_price() {
        return half_year_price;
    }

    public int getIs_select() {
        return is_select;
    }

    public int getIs_vip() {
        return is_vip;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this object and in any
     * later parcel of it.
     */
    public List<String> getItem_standard() {
        return item_standard;
    }

    public String getMonth_desc() {
        return month_desc;
    }

    public String getMonth_description() {
        return month_description;
    }

    public int getMonth_limit() {
        return month_limit;
    }

    public double getMonth_price() {
        return month_price;
    }

    public double getMonth_price_vip() {
        return month_price_vip;
    }

    public String getOrder_detail() {
        return order_detail;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPic() {
        return pic;
    }

    public String getPic_small() {
        return pic_small;
    }

    public double getPrice() {
        return price;
    }

    public String getSeason_desc() {
        return season_desc;
    }

    public String getSeason_description() {
        return season_description;
    }

    public int getSeason_limit() {
        return season_limit;
    }

    public double getSeason_price() {
        return season_price;
    }

    public double getSeason_price_vip() {
        return season_price_vip;
    }

    public String getShow_desc() {
        return show_desc;
    }

    public int getTimes_limit() {
        return times_limit;
    }

    public double getTimes_price() {
        return times_price;
    }

    public double getTimes_price_vip() {
        return times_price_vip;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getType_str() {
        return type_str;
    }

    public String getYear_description() {
        return year_description;
    }

    public int getYear_limit() {
        return year_limit;
    }

    public double getYear_price() {
        return year_price;
    }

    public double getYear_price_vip() {
        return year_price_vip;
    }

    public void setBuy_limit(int buy_limit) {
        this.buy_limit = buy_limit;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public void setCard_desc(String card_desc) {
        this.card_desc = card_desc;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHalf_year_description(String half_year_description) {
        this.half_year_description = half_year_description;
    }

    public void setHalf_year_limit(int half_year_limit) {
        this.half_year_limit = half_year_limit;
    }

    public void setHalf_year_price(double half_year_price) {
        this.half_year_price = half_year_price;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * Keeps the caller's list reference as given; a null list is accepted and is parcelled as
     * null.
     */
    public void setItem_standard(List<String> item_standard) {
        this.item_standard = item_standard;
    }

    public void setMonth_desc(String month_desc) {
        this.month_desc = month_desc;
    }

    public void setMonth_description(String month_description) {
        this.month_description = month_description;
    }

    public void setMonth_limit(int month_limit) {
        this.month_limit = month_limit;
    }

    public void setMonth_price(double month_price) {
        this.month_price = month_price;
    }

    public void setMonth_price_vip(double month_price_vip) {
        this.month_price_vip = month_price_vip;
    }

    public void setOrder_detail(String order_detail) {
        this.order_detail = order_detail;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPic_small(String pic_small) {
        this.pic_small = pic_small;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSeason_desc(String season_desc) {
        this.season_desc = season_desc;
    }

    public void setSeason_description(String season_description) {
        this.season_description = season_description;
    }

    public void setSeason_limit(int season_limit) {
        this.season_limit = season_limit;
    }

    public void setSeason_price(double season_price) {
        this.season_price = season_price;
    }

    public void setSeason_price_vip(double season_price_vip) {
        this.season_price_vip = season_price_vip;
    }

    public void setShow_desc(String show_desc) {
        this.show_desc = show_desc;
    }

    public void setTimes_limit(int times_limit) {
        this.times_limit = times_limit;
    }

    public void setTimes_price(double times_price) {
        this.times_price = times_price;
    }

    public void setTimes_price_vip(double times_price_vip) {
        this.times_price_vip = times_price_vip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public void setYear_description(String year_description) {
        this.year_description = year_description;
    }

    public void setYear_limit(int year_limit) {
        this.year_limit = year_limit;
    }

    public void setYear_price(double year_price) {
        this.year_price = year_price;
    }

    public void setYear_price_vip(double year_price_vip) {
        this.year_price_vip = year_price_vip;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the same fixed order the Parcel constructor reads them; a new field
        // must go into both methods at matching positions.
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.month_description);
        dest.writeString(this.season_description);
        dest.writeString(this.half_year_description);
        dest.writeString(this.year_description);
        dest.writeString(this.show_desc);
        dest.writeInt(this.is_vip);
        dest.writeDouble(this.times_price);
        dest.writeDouble(this.month_price);
        dest.writeDouble(this.season_price);
        dest.writeDouble(this.half_year_price);
        dest.writeDouble(this.year_price);
        dest.writeDouble(this.times_price_vip);
        dest.writeDouble(this.month_price_vip);
        dest.writeDouble(this.season_price_vip);
        dest.writeDouble(this.year_price_vip);
        dest.writeString(this.month_desc);
        dest.writeString(this.season_desc);
        dest.writeInt(this.is_select);
        dest.writeString(this.card_name);
        dest.writeString(this.card_desc);
        dest.writeInt(this.card_type);
        dest.writeDouble(this.price);
        dest.writeString(this.buyer);
        dest.writeString(this.order_detail);
        dest.writeString(this.order_no);
        dest.writeInt(this.buy_num);
        dest.writeInt(this.buy_limit);
        dest.writeString(this.tip);
        dest.writeString(this.type_str);
        dest.writeString(this.title);
        dest.writeString(this.pic);
        dest.writeString(this.pic_small);
        dest.writeString(this.description);
        dest.writeString(this.desc);
        // writeStringList writes a length of -1 for a null list, which is how
        // createStringArrayList in the constructor gets null back.
        dest.writeStringList(this.item_standard);
        dest.writeInt(this.times_limit);
        dest.writeInt(this.season_limit);
        dest.writeInt(this.half_year_limit);
        dest.writeInt(this.month_limit);
        dest.writeInt(this.year_limit);
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling;
     * createFromParcel simply hands the parcel to the protected constructor.
     */
    public static final Creator<ToolManagerData> CREATOR = new Creator<ToolManagerData>() {
        @Override
        public ToolManagerData createFromParcel(Parcel source) {
            return new ToolManagerData(source);
        }

        @Override
        public ToolManagerData[] newArray(int size) {
            // Allocates an array of the requested size for typed-array reads; its elements start
            // as null.
            return new ToolManagerData[size];
        }
    };
}
