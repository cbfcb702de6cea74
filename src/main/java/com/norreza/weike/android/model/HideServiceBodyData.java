/*
 * Mutable holder of pricing values that are already numeric: month, year, phone and num prices as
 * doubles. It also has two int flags, an int phone_hide_num and an account balance kept as a
 * String. Unlike the price beans elsewhere in this package, nothing here is Parcelable and no
 * parsing happens. The fields are private, so access goes through the getters and setters.
 */
package com.norreza.weike.android.model;

public class HideServiceBodyData {
	private int isVip;
	private int is_security_code;
	private double monthPrice;
	private double yearPrice;
	private double phonePrice;
	private double numPrice;
	private int phone_hide_num;
	/**
	 * This is the only money value kept as text, so it needs converting before any arithmetic.
	 */
	private String accountMoney;
	public int getIsVip() {
		return isVip;
	}
	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}
	public int getIs_security_code() {
		return is_security_code;
	}
	public void setIs_security_code(int is_security_code) {
		this.is_security_code = is_security_code;
	}
	public double getMonthPrice() {
		return monthPrice;
	}
	public void setMonthPrice(double monthPrice) {
		this.monthPrice = monthPrice;
	}
	public double getYearPrice() {
		return yearPrice;
	}
	public void setYearPrice(double yearPrice) {
		this.yearPrice = yearPrice;
	}
	public double getPhonePrice() {
		return phonePrice;
	}
	public void setPhonePrice(double phonePrice) {
		this.phonePrice = phonePrice;
	}
	public double getNumPrice() {
		return numPrice;
	}
	public void setNumPrice(double numPrice) {
		this.numPrice = numPrice;
	}
	public int getPhone_hide_num() {
		return phone_hide_num;
	}
	public void setPhone_hide_num(int phone_hide_num) {
		this.phone_hide_num = phone_hide_num;
	}
	public String getAccountMoney() {
		return accountMoney;
	}
	public void setAccountMoney(String accountMoney) {
		this.accountMoney = accountMoney;
	}
	
}
