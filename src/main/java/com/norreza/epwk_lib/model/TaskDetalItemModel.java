/*
 * Groups the task detail item list with two EmployChangeData lists, marked as first- and
 * second-level subcategories. Each list is stored and returned by reference and is null until its
 * setter is called.
 */
package com.norreza.epwk_lib.model;

import java.util.ArrayList;

/**
 * 任务详情
 *
 */
public class TaskDetalItemModel {
	private ArrayList<TaskDetalItemData> itemDatas;//混搞及多次
	private ArrayList<EmployChangeData> sortArray;//一级子类
	private ArrayList<EmployChangeData> choiceArray;//二级子类
	
	
	public ArrayList<EmployChangeData> getChoiceArray() {
		return choiceArray;
	}
	public ArrayList<TaskDetalItemData> getItemDatas() {
		return itemDatas;
	}
	public ArrayList<EmployChangeData> getSortArray() {
		return sortArray;
	}
	public void setChoiceArray(ArrayList<EmployChangeData> choiceArray) {
		this.choiceArray = choiceArray;
	}
	public void setItemDatas(ArrayList<TaskDetalItemData> itemDatas) {
		this.itemDatas = itemDatas;
	}
	public void setSortArray(ArrayList<EmployChangeData> sortArray) {
		this.sortArray = sortArray;
	}
	
	
	
}
