/*
 * Plain holder for one credit-detail record: five String fields with matching getters and setters
 * and no logic; credit and left_credit stay text, so any arithmetic must parse them first.
 */
package com.norreza.weike.android.model;

public class IntegralDetailData {

	private String type;
	private String credit;
	private String left_credit;
	private String ontime;
	private String remark;

	public String getCredit() {
		return credit;
	}

	public String getLeft_credit() {
		return left_credit;
	}

	public String getOntime() {
		return ontime;
	}

	public String getRemark() {
		return remark;
	}

	public String getType() {
		return type;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public void setLeft_credit(String left_credit) {
		this.left_credit = left_credit;
	}

	public void setOntime(String ontime) {
		this.ontime = ontime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setType(String type) {
		this.type = type;
	}

}
