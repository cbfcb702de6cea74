/*
 * Describes a menu node that can hold child nodes of its own type, and makes it Parcelable so it
 * can pass between Android components. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: four strings, an int, one byte for the boolean, then the child list.
 * Children are written with writeTypedList and rebuilt through this same CREATOR, so a whole tree
 * is flattened and restored recursively.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TaskMenu implements Parcelable{
	private String id;					//菜单栏的ID
	private String gid;					//菜单栏的上级ID
	private String name;				//菜单栏的名字
	private String picPath;				//菜单栏的背景图,大图
	private int bSelect;               //菜单栏是否被选中
	private boolean bClick;            //菜单栏是否被点击了
	private ArrayList<TaskMenu> lists; //菜单栏的子类
	public TaskMenu() {
		super();
		
	}
	public String getGid() {
		return gid;
	}
	public String getId() {
		return id;
	}
	public ArrayList<TaskMenu> getLists() {
		return lists;
	}
	public String getName() {
		return name;
	}
	public String getPicPath() {
		return picPath;
	}
	
	public int getbSelect() {
		return bSelect;
	}
	public boolean isbClick() {
		return bClick;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLists(ArrayList<TaskMenu> lists) {
		this.lists = lists;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	
	public void setbClick(boolean bClick) {
		this.bClick = bClick;
	}
	public void setbSelect(int bSelect) {
		this.bSelect = bSelect;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeString(this.id);
		parcel.writeString(this.gid);
		parcel.writeString(this.name);
		parcel.writeString(this.picPath);
		parcel.writeInt(this.bSelect);
		// The boolean is written as 1 or 0, and the reader treats any nonzero byte as true.
		parcel.writeByte(this.bClick ? (byte) 1 : (byte) 0);
		// A null child list is written as a -1 count, and createTypedArrayList turns that back
		// into null, so leaf nodes keep a null list after the round trip.
		parcel.writeTypedList(lists);
	}
	
	public static final Creator<TaskMenu> CREATOR = new Creator<TaskMenu>() {

		@Override
		public TaskMenu createFromParcel(Parcel source) {
			return new TaskMenu(source);
		}

		@Override
		public TaskMenu[] newArray(int size) {
			return new TaskMenu[size];
		}
		
	};
	
	/**
	 * Reads in exactly the order writeToParcel wrote; reordering either side would shift every
	 * later field.
	 */
	protected TaskMenu(Parcel in) {
		this.id = in.readString();
		this.gid = in.readString();
		this.name = in.readString();
		this.picPath = in.readString();
		this.bSelect = in.readInt();
		this.bClick = in.readByte() != 0;
		this.lists = in.createTypedArrayList(TaskMenu.CREATOR);
	}
}
