/*
 * Carries the full detail record of one service listing (provider, shop, pricing, work attributes,
 * industry, contact details, case images and service region) and lets it travel between Android
 * components as a Parcelable. An instance is filled either through the setters after the
 * no-argument constructor, or by CREATOR, which rebuilds it through the Parcel constructor.
 * writeToParcel and the Parcel constructor share one implicit contract: both walk the fields in
 * the same fixed order with matching types, because a Parcel stores no field names. The getters
 * and setters only read and assign fields, with no checks or copies.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServiceDetailData implements Parcelable{
	/**
	 * Every value except pin_ico, imageDatas and the three int flags is held as a String, amounts
	 * and counts included, so any parsing or formatting is left to callers.
	 */
	private String uid;  //服务商U id
	private String username; //用户名
	private String price; //价格（原价）
	private String unite_price;  //价格单位ID
	private String sale_num;  //服务交易量
	private String Shop_name;  //店铺名称
	private String w_level_txt;  //会员等级
	private String shop_level_txt; //店铺等级
	private String integrity; //诚信度
	private String chief_designer; //主创设计
	private String s_pic; //简介图片地址
	private String content; //简介
	private String worksd;  //工作时段ID
	private String workzl;  //工作质量ID
	private String worktd; //工作特点ID
	private String worksd_name;  //工作时段名称
	private String workzl_name; //工作质量名称
	private String worktd_name;  //工作特点名称
	private Pin_Rank pin_ico;  //PIN值等级
	private String w_good_rate; //好评率
	private String title; //标题
	private String shop_id;  //店铺ID
	private String favorite;  //收藏数
	private String show_name;  //显示名称
	/**
	 * Defaults to 0 after the no-argument constructor, which the note marks as not shown; nothing
	 * checks the range, so values other than 1 or 0 pass through unchanged.
	 */
	private int is_phone_price  ;//手机模式显示产品报价，1：显示，0：不显示
	private String mobile_price;//手机模式 报价
	private String mobile_price_unit;//手机模式 报价单位ID
	/**
	 * Null until set; writeTypedList records a null list as a marker that createTypedArrayList
	 * turns back into null, so null survives a round trip, while an empty list comes back as a new
	 * empty list.
	 */
	private ArrayList<ImageData> imageDatas; //案例图片地址
	private String g_id;//产品id
	private String indus_pid;//行业父ID
	private String indus_id;//行业ID
	private String phone; //手机
	private String qq;
	private String indus_name;  //行业名称
	private String unit_price_name;
	private String mobile_price_unit_name;
	private String min_cash;  //最小成交金额
	private int edit_flag;   //开店设置-特点预览   编辑
	/**
	 * Also 0 by default, which the note reads as normal.
	 */
	private int is_close;  //1 结束  0 正常
	private String service_province;
	private String service_city;

	/**
	 * Leaves every String and the list null and every int 0 until setters fill them.
	 */
	public ServiceDetailData() {
		super();
	}

	/**
	 * Reads back exactly what writeToParcel wrote, in the same order: each readString or readInt
	 * takes the next value, so adding, removing or reordering a field on one side only shifts
	 * every later read onto the wrong value. For example, inserting a new field between title and
	 * shop_id in writeToParcel alone would make shop_id here receive that new value.
	 */
	protected ServiceDetailData(Parcel in) {
		uid = in.readString();
		username = in.readString();
		price = in.readString();
		unite_price = in.readString();
		sale_num = in.readString();
		Shop_name = in.readString();
		w_level_txt = in.readString();
		shop_level_txt = in.readString();
		integrity = in.readString();
		chief_designer = in.readString();
		s_pic = in.readString();
		content = in.readString();
		worksd = in.readString();
		workzl = in.readString();
		worktd = in.readString();
		worksd_name = in.readString();
		workzl_name = in.readString();
		worktd_name = in.readString();
		// Pin_Rank's class loader lets the nested Parcelable's class be found while unmarshalling;
		// a null written by writeParcelable reads back as null.
		pin_ico = in.readParcelable(Pin_Rank.class.getClassLoader());
		w_good_rate = in.readString();
		title = in.readString();
		shop_id = in.readString();
		favorite = in.readString();
		show_name = in.readString();
		is_phone_price = in.readInt();
		mobile_price = in.readString();
		mobile_price_unit = in.readString();
		// ImageData.CREATOR builds each element; this must mirror writeTypedList on the writing
		// side.
		imageDatas = in.createTypedArrayList(ImageData.CREATOR);
		g_id = in.readString();
		indus_pid = in.readString();
		indus_id = in.readString();
		phone = in.readString();
		qq = in.readString();
		indus_name = in.readString();
		unit_price_name = in.readString();
		mobile_price_unit_name = in.readString();
		min_cash = in.readString();
		edit_flag = in.readInt();
		is_close = in.readInt();
		service_province = in.readString();
		service_city = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(username);
		dest.writeString(price);
		dest.writeString(unite_price);
		dest.writeString(sale_num);
		dest.writeString(Shop_name);
		dest.writeString(w_level_txt);
		dest.writeString(shop_level_txt);
		dest.writeString(integrity);
		dest.writeString(chief_designer);
		dest.writeString(s_pic);
		dest.writeString(content);
		dest.writeString(worksd);
		dest.writeString(workzl);
		dest.writeString(worktd);
		dest.writeString(worksd_name);
		dest.writeString(workzl_name);
		dest.writeString(worktd_name);
		// flags is passed on so that Pin_Rank is written with the same options as this object.
		dest.writeParcelable(pin_ico, flags);
		dest.writeString(w_good_rate);
		dest.writeString(title);
		dest.writeString(shop_id);
		dest.writeString(favorite);
		dest.writeString(show_name);
		dest.writeInt(is_phone_price);
		dest.writeString(mobile_price);
		dest.writeString(mobile_price_unit);
		dest.writeTypedList(imageDatas);
		dest.writeString(g_id);
		dest.writeString(indus_pid);
		dest.writeString(indus_id);
		dest.writeString(phone);
		dest.writeString(qq);
		dest.writeString(indus_name);
		dest.writeString(unit_price_name);
		dest.writeString(mobile_price_unit_name);
		dest.writeString(min_cash);
		dest.writeInt(edit_flag);
		dest.writeInt(is_close);
		dest.writeString(service_province);
		dest.writeString(service_city);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static field by name when unmarshalling, for example from an Intent
	 * extra; createFromParcel delegates to the Parcel constructor and newArray only allocates an
	 * array of nulls.
	 */
	public static final Creator<ServiceDetailData> CREATOR = new Creator<ServiceDetailData>() {
		@Override
		public ServiceDetailData createFromParcel(Parcel in) {
			return new ServiceDetailData(in);
		}

		@Override
		public ServiceDetailData[] newArray(int size) {
			return new ServiceDetailData[size];
		}
	};

	public String getChief_designer() {
		return chief_designer;
	}

	public String getContent() {
		return content;
	}

	public int getEdit_flag() {
		return edit_flag;
	}

	public String getFavorite() {
		return favorite;
	}

	public String getG_id() {
		return g_id;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller alter this record.
	 */
	public ArrayList<ImageData> getImageDatas() {
		return imageDatas;
	}

	public String getIndus_id() {
		return indus_id;
	}

	public String getIndus_name() {
		return indus_name;
	}

	public String getIndus_pid() {
		return indus_pid;
	}

	public String getIntegrity() {
		return integrity;
	}

	public int getIs_close() {
		return is_close;
	}

	public int getIs_phone_price() {
		return is_phone_price;
	}

	public String getMin_cash() {
		return min_cash;
	}

	public String getMobile_price() {
		return mobile_price;
	}

	public String getMobile_price_unit() {
		return mobile_price_unit;
	}

	public String getMobile_price_unit_name() {
		return mobile_price_unit_name;
	}

	public String getPhone() {
		return phone;
	}

	public Pin_Rank getPin_ico() {
		return pin_ico;
	}

	public String getPrice() {
		return price;
	}

	public String getQq() {
		return qq;
	}

	public String getS_pic() {
		return s_pic;
	}

	public String getSale_num() {
		return sale_num;
	}

	public String getService_city() {
		return service_city;
	}

	public String getService_province() {
		return service_province;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_level_txt() {
		return shop_level_txt;
	}

	public String getShop_name() {
		return Shop_name;
	}

	public String getShow_name() {
		return show_name;
	}

	public String getTitle() {
		return title;
	}

	public String getUid() {
		return uid;
	}

	public String getUnit_price_name() {
		return unit_price_name;
	}

	public String getUnite_price() {
		return unite_price;
	}

	public String getUsername() {
		return username;
	}

	public String getW_good_rate() {
		return w_good_rate;
	}

	public String getW_level_txt() {
		return w_level_txt;
	}

	public String getWorksd() {
		return worksd;
	}

	public String getWorksd_name() {
		return worksd_name;
	}

	public String getWorktd() {
		return worktd;
	}

	public String getWorktd_name() {
		return worktd_name;
	}

	public String getWorkzl() {
		return workzl;
	}

	public String getWorkzl_name() {
		return workzl_name;
	}

	public void setChief_designer(String chief_designer) {
		this.chief_designer = chief_designer;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEdit_flag(int edit_flag) {
		this.edit_flag = edit_flag;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	/**
	 * Stores the given list reference; later changes to that list show up here and in the next
	 * writeToParcel.
	 */
	public void setImageDatas(ArrayList<ImageData> imageDatas) {
		this.imageDatas = imageDatas;
	}

	public void setIndus_id(String indus_id) {
		this.indus_id = indus_id;
	}

	public void setIndus_name(String indus_name) {
		this.indus_name = indus_name;
	}

	public void setIndus_pid(String indus_pid) {
		this.indus_pid = indus_pid;
	}

	public void setIntegrity(String integrity) {
		this.integrity = integrity;
	}

	public void setIs_close(int is_close) {
		this.is_close = is_close;
	}

	public void setIs_phone_price(int is_phone_price) {
		this.is_phone_price = is_phone_price;
	}

	public void setMin_cash(String min_cash) {
		this.min_cash = min_cash;
	}

	public void setMobile_price(String mobile_price) {
		this.mobile_price = mobile_price;
	}

	public void setMobile_price_unit(String mobile_price_unit) {
		this.mobile_price_unit = mobile_price_unit;
	}

	public void setMobile_price_unit_name(String mobile_price_unit_name) {
		this.mobile_price_unit_name = mobile_price_unit_name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPin_ico(Pin_Rank pin_ico) {
		this.pin_ico = pin_ico;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setS_pic(String s_pic) {
		this.s_pic = s_pic;
	}

	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}

	public void setService_city(String service_city) {
		this.service_city = service_city;
	}

	public void setService_province(String service_province) {
		this.service_province = service_province;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setShop_level_txt(String shop_level_txt) {
		this.shop_level_txt = shop_level_txt;
	}

	/**
	 * Assigns the capitalised field Shop_name; the lowercase parameter differs only in case, so no
	 * this prefix is needed.
	 */
	public void setShop_name(String shop_name) {
		Shop_name = shop_name;
	}

	public void setShow_name(String show_name) {
		this.show_name = show_name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUnit_price_name(String unit_price_name) {
		this.unit_price_name = unit_price_name;
	}

	public void setUnite_price(String unite_price) {
		this.unite_price = unite_price;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setW_good_rate(String w_good_rate) {
		this.w_good_rate = w_good_rate;
	}

	public void setW_level_txt(String w_level_txt) {
		this.w_level_txt = w_level_txt;
	}

	public void setWorksd(String worksd) {
		this.worksd = worksd;
	}

	public void setWorksd_name(String worksd_name) {
		this.worksd_name = worksd_name;
	}

	public void setWorktd(String worktd) {
		this.worktd = worktd;
	}

	public void setWorktd_name(String worktd_name) {
		this.worktd_name = worktd_name;
	}

	public void setWorkzl(String workzl) {
		this.workzl = workzl;
	}

	public void setWorkzl_name(String workzl_name) {
		this.workzl_name = workzl_name;
	}


}
