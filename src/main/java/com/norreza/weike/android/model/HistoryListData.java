/*
 * Holds one history-list entry as plain fields and lets it move between Android components as a
 * Parcelable. writeToParcel emits the nine fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must always be changed
 * together. The public no-argument constructor and the setters serve code that fills an entry
 * field by field.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HistoryListData implements Parcelable{

	private String taskID;
	private String title;
	private String money;
	private String join;
	private String time;
	/**
	 * Passed through setServicetag and returned by getServicetag as the same list object, so a
	 * caller's later changes to that list show up here.
	 */
	private ArrayList<Integer> servicetag;
	private int task_model_id;
	private String visit_time;
	private int type;

	public String getJoin() {
		return join;
	}

	public String getMoney() {
		return money;
	}

	public ArrayList<Integer> getServicetag() {
		return servicetag;
	}

	public String getTaskID() {
		return taskID;
	}

	public int getTask_model_id() {
		return task_model_id;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getVisit_time() {
		return visit_time;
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

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public void setTask_model_id(int task_model_id) {
		this.task_model_id = task_model_id;
	}



	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVisit_time(String visit_time) {
		this.visit_time = visit_time;
	}


	/**
	 * The write order is the only wire format, since Parcel stores no field names; swapping title
	 * and money on one side alone would put the amount into the title on the other side, both
	 * being strings.
	 */
	@Override
	public void writeToParcel(Parcel out, int i) {
		out.writeString(taskID);
		out.writeString(title);
		out.writeString(money);
		out.writeString(join);
		out.writeString(time);
		out.writeList(servicetag);
		out.writeInt(task_model_id);
		out.writeString(visit_time);
		out.writeInt(type);
	}

	
	public HistoryListData() {}


	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Parcelable unmarshalling calls createFromParcel, which hands off to the protected
	 * constructor; newArray only allocates an array of nulls.
	 */
	public static final Creator<HistoryListData> CREATOR = new Creator<HistoryListData>() {

		@Override
		public HistoryListData createFromParcel(Parcel in) {
			return new HistoryListData(in);
		}

		@Override
		public HistoryListData[] newArray(int size) {
			return new HistoryListData[size];
		}
	};

	protected HistoryListData(Parcel in){
		taskID=in.readString();
		title=in.readString();
		money=in.readString();
		join=in.readString();
		time=in.readString();
		// readList appends into an existing list rather than returning one, so a new list is made
		// first; this also leaves servicetag non-null after every read.
		servicetag=new ArrayList<Integer>();
		in.readList(servicetag,Integer.class.getClassLoader());
		task_model_id=in.readInt();
		visit_time=in.readString();
		type=in.readInt();
	}

}
