/*
 * Serializable bean for one certificate entry. It holds five text fields (description, time,
 * company, picture and name), two id strings and an int itemType, each with a plain getter and
 * setter. The fields are package-private, so other classes in this package can also read and write
 * them directly.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;

public class CerModel implements Serializable {
	String cert_desc;
	String cert_time;
	String cert_company;
	String cert_pic;
	String cert_name;
	String ext_id;
	String file_id;
	/**
	 * Defaults to 0 until set, and it is the only field here that is not a String.
	 */
	int itemType;
	
	public String getCert_desc() {
		return cert_desc;
	}
	public void setCert_desc(String cert_desc) {
		this.cert_desc = cert_desc;
	}
	public String getCert_time() {
		return cert_time;
	}
	public void setCert_time(String cert_time) {
		this.cert_time = cert_time;
	}
	public String getCert_company() {
		return cert_company;
	}
	public void setCert_company(String cert_company) {
		this.cert_company = cert_company;
	}
	public String getCert_pic() {
		return cert_pic;
	}
	public void setCert_pic(String cert_pic) {
		this.cert_pic = cert_pic;
	}
	public String getCert_name() {
		return cert_name;
	}
	public void setCert_name(String cert_name) {
		this.cert_name = cert_name;
	}
	public String getExt_id() {
		return ext_id;
	}
	public void setExt_id(String ext_id) {
		this.ext_id = ext_id;
	}
	public String getFile_id() {
		return file_id;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	
	
}
