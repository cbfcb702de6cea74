/*
 * Holds one service listing: its identity, pricing and display strings, some numeric flags, and a
 * list of sale records held as SalItem objects. Neither class here implements Parcelable or
 * Serializable, so there is no flattened form to keep in step when fields change. Every field is
 * set and read through plain getter/setter pairs.
 */
package com.norreza.weike.android.model;

import java.util.List;

public class MyServiceListData {
	private String service_id;
	private String indus_name;
	private String title;
	private String shijia;
	private String price;
	private String focus_num;
	private String service_city;
	private String pic;
	private String sale_num;

	/**
	 * type and is_phone_price are ints, while most other values, including price and sale_num, are
	 * strings. Any arithmetic on those strings needs parsing by the caller.
	 */
	private int type;
	private String indus;
	private String original;
	private String carry_out;
	private String aftermarket;
	private int is_phone_price;
	private String chief_designer;

	/**
	 * The list is stored and returned as given, so a caller's later changes to it are visible
	 * here. It stays null until setSale_list is called.
	 */
	private List<MyServiceListData.SalItem> sale_list;
	/**
	 * Pairs with isShowRecord() and setShowRecord(boolean). The setter name drops the "is" prefix,
	 * and the field starts false.
	 */
	private boolean isShowRecord;
	/**
	 * Starts at 0. Nothing in this class reads or changes it apart from its getter and setter.
	 */
	private int editFlag;

	public String getAftermarket() {
		return aftermarket;
	}

	public String getCarry_out() {
		return carry_out;
	}

	public String getChief_designer() {
		return chief_designer;
	}

	public int getEditFlag() {
		return editFlag;
	}

	public String getFocus_num() {
		return focus_num;
	}

	public String getIndus() {
		return indus;
	}

	public String getIndus_name() {
		return indus_name;
	}

	public int getIs_phone_price() {
		return is_phone_price;
	}

	public String getOriginal() {
		return original;
	}

	public String getPic() {
		return pic;
	}

	public String getPrice() {
		return price;
	}

	public List<MyServiceListData.SalItem> getSale_list() {
		return sale_list;
	}

	public String getSale_num() {
		return sale_num;
	}

	public String getService_city() {
		return service_city;
	}

	public String getService_id() {
		return service_id;
	}

	public String getShijia() {
		return shijia;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public boolean isShowRecord() {
		return isShowRecord;
	}

	public void setAftermarket(String aftermarket) {
		this.aftermarket = aftermarket;
	}

	public void setCarry_out(String carry_out) {
		this.carry_out = carry_out;
	}

	public void setChief_designer(String chief_designer) {
		this.chief_designer = chief_designer;
	}

	public void setEditFlag(int editFlag) {
		this.editFlag = editFlag;
	}

	public void setFocus_num(String focus_num) {
		this.focus_num = focus_num;
	}

	public void setIndus(String indus) {
		this.indus = indus;
	}

	public void setIndus_name(String indus_name) {
		this.indus_name = indus_name;
	}

	public void setIs_phone_price(int is_phone_price) {
		this.is_phone_price = is_phone_price;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSale_list(List<MyServiceListData.SalItem> sale_list) {
		this.sale_list = sale_list;
	}

	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}

	public void setService_city(String service_city) {
		this.service_city = service_city;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public void setShijia(String shijia) {
		this.shijia = shijia;
	}

	public void setShowRecord(boolean showRecord) {
		isShowRecord = showRecord;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * One sale record with a count, a publish-time string, a task id and a username. Because it is
	 * static, it needs no enclosing MyServiceListData instance to be created.
	 */
	public static class SalItem {
		private int num;
		private String pub_time;
		private String task_id;
		private String username;

		public int getNum() {
			return num;
		}

		public String getPub_time() {
			return pub_time;
		}

		public String getTask_id() {
			return task_id;
		}

		public String getUsername() {
			return username;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public void setPub_time(String pub_time) {
			this.pub_time = pub_time;
		}

		public void setTask_id(String task_id) {
			this.task_id = task_id;
		}

		public void setUsername(String username) {
			this.username = username;
		}
	}
}
