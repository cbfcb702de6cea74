/*
 * Holds one favorited task entry that can be passed either by Java serialization or through an
 * Android Parcel. On the Parcel route, writeToParcel and the protected Parcel constructor, reached
 * through CREATOR, walk the seventeen fields in the same fixed sequence. The fields mix strings,
 * ints, one long and one list of Integer tags. Nothing in the stream names the fields, so adding
 * or reordering a field means changing both methods in step.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing both interfaces gives two independent encodings. Serializable uses the default Java
 * form of all fields, while the Parcel form is the hand-written one below.
 */
public class MyFavoriteListData implements Serializable, Parcelable {
	private String taskID;
	private String title;
	private String money;
	private String join;
	private String time;
	private String type;
	private String indus_id;
	private String indus_pid;
	private String g_id;
	private int task_type;
	private String work_id;
	private ArrayList<Integer> servicetag;
	/**
	 * Held as a long, unlike the other numeric fields, and parceled with writeLong/readLong so no
	 * bits are lost.
	 */
	private long sub_time;
	private int task_status;
	private int is_open_remain;
	private int have_open_remain;
	private int task_model_id;

	public MyFavoriteListData() {
	}

	public String getG_id() {
		return g_id;
	}

	public int getHave_open_remain() {
		return have_open_remain;
	}

	public String getIndus_id() {
		return indus_id;
	}

	public String getIndus_pid() {
		return indus_pid;
	}

	public int getIs_open_remain() {
		return is_open_remain;
	}

	public String getJoin() {
		return join;
	}

	public String getMoney() {
		return money;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public ArrayList<Integer> getServicetag() {
		return servicetag;
	}

	public long getSub_time() {
		return sub_time;
	}

	public String getTaskID() {
		return taskID;
	}

	public int getTask_model_id() {
		return task_model_id;
	}

	public int getTask_status() {
		return task_status;
	}

	public int getTask_type() {
		return task_type;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getWork_id() {
		return work_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public void setHave_open_remain(int have_open_remain) {
		this.have_open_remain = have_open_remain;
	}

	public void setIndus_id(String indus_id) {
		this.indus_id = indus_id;
	}

	public void setIndus_pid(String indus_pid) {
		this.indus_pid = indus_pid;
	}

	public void setIs_open_remain(int is_open_remain) {
		this.is_open_remain = is_open_remain;
	}

	public void setJoin(String join) {
		this.join = join;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setServicetag(ArrayList<Integer> servicetag) {
		this.servicetag = servicetag;
	}

	public void setSub_time(long sub_time) {
		this.sub_time = sub_time;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public void setTask_model_id(int task_model_id) {
		this.task_model_id = task_model_id;
	}

	public void setTask_status(int task_status) {
		this.task_status = task_status;
	}

	public void setTask_type(int task_type) {
		this.task_type = task_type;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWork_id(String work_id) {
		this.work_id = work_id;
	}

	/**
	 * Zero means there are no file descriptors inside the flattened form.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.taskID);
		dest.writeString(this.title);
		dest.writeString(this.money);
		dest.writeString(this.join);
		dest.writeString(this.time);
		dest.writeString(this.type);
		dest.writeString(this.indus_id);
		dest.writeString(this.indus_pid);
		dest.writeString(this.g_id);
		dest.writeInt(this.task_type);
		dest.writeString(this.work_id);
		// writeList records the element count and then each Integer with a type tag. A null list
		// is written as a count of -1.
		dest.writeList(this.servicetag);
		dest.writeLong(this.sub_time);
		dest.writeInt(this.task_status);
		dest.writeInt(this.is_open_remain);
		dest.writeInt(this.have_open_remain);
		dest.writeInt(this.task_model_id);
	}

	protected MyFavoriteListData(Parcel in) {
		this.taskID = in.readString();
		this.title = in.readString();
		this.money = in.readString();
		this.join = in.readString();
		this.time = in.readString();
		this.type = in.readString();
		this.indus_id = in.readString();
		this.indus_pid = in.readString();
		this.g_id = in.readString();
		this.task_type = in.readInt();
		this.work_id = in.readString();
		// A fresh list is created before readList fills it, because readList only appends. When a
		// null list was written, the -1 count adds nothing, so the field comes back as an empty
		// list rather than null.
		this.servicetag = new ArrayList<Integer>();
		in.readList(this.servicetag, Integer.class.getClassLoader());
		this.sub_time = in.readLong();
		this.task_status = in.readInt();
		this.is_open_remain = in.readInt();
		this.have_open_remain = in.readInt();
		this.task_model_id = in.readInt();
	}

	public static final Creator<MyFavoriteListData> CREATOR = new Creator<MyFavoriteListData>() {
		@Override
		public MyFavoriteListData createFromParcel(Parcel source) {
			return new MyFavoriteListData(source);
		}

		@Override
		public MyFavoriteListData[] newArray(int size) {
			return new MyFavoriteListData[size];
		}
	};
}
