/*
 * Groups one parent category's id and name with its list of SkillData entries, as a plain holder
 * whose accessors only read and assign fields.
 */
package com.norreza.epwk_lib.model;

import java.util.ArrayList;

public class TagManagerData {

	private String indus_fId;    //主分类id
	private String indus_fName;   //主分类名
	/**
	 * Null until setArrays is called; getArrays returns this same list.
	 */
	private ArrayList<SkillData> arrays;
	public ArrayList<SkillData> getArrays() {
		return arrays;
	}
	public String getIndus_fId() {
		return indus_fId;
	}
	public String getIndus_fName() {
		return indus_fName;
	}
	public void setArrays(ArrayList<SkillData> arrays) {
		this.arrays = arrays;
	}
	public void setIndus_fId(String indus_fId) {
		this.indus_fId = indus_fId;
	}
	public void setIndus_fName(String indus_fName) {
		this.indus_fName = indus_fName;
	}
	
}
