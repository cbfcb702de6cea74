/*
 * Holds one feedback record, including its category and a list of category types, and moves it
 * through an Android Parcel. writeToParcel emits the outer fields in a fixed sequence and
 * delegates the type list to the nested TypeBean. TypeBean's own writeToParcel and Parcel
 * constructor each handle four strings. The protected outer Parcel constructor, reached through
 * CREATOR, reads the same sequence back and rebuilds the list with TypeBean.CREATOR, so the outer
 * and nested classes must keep their formats in step.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyFeedbackData implements Parcelable {
	/**
	 * Kept as an int rather than a boolean and parceled with writeInt, so any value set here
	 * survives the round trip unchanged.
	 */
	private int isSelected;
	private String cate_id;
	private String cate_name;
	private int is_feedback;
	private List<TypeBean> type;
	private String id;
	private String content;
	private int task_id;
	private String on_time;
	private int deal_status;
	private String deal_content;

	public MyFeedbackData() {
	}

	public String getCate_id() {
		return cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public String getContent() {
		return content;
	}

	public String getDeal_content() {
		return deal_content;
	}

	public int getDeal_status() {
		return deal_status;
	}

	public String getId() {
		return id;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public int getIs_feedback() {
		return is_feedback;
	}

	public String getOn_time() {
		return on_time;
	}

	public int getTask_id() {
		return task_id;
	}

	public List<TypeBean> getType() {
		return type;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDeal_content(String deal_content) {
		this.deal_content = deal_content;
	}

	public void setDeal_status(int deal_status) {
		this.deal_status = deal_status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public void setIs_feedback(int is_feedback) {
		this.is_feedback = is_feedback;
	}

	public void setOn_time(String on_time) {
		this.on_time = on_time;
	}

	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}

	public void setType(List<TypeBean> type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.isSelected);
		dest.writeString(this.cate_id);
		dest.writeString(this.cate_name);
		dest.writeInt(this.is_feedback);
		// writeTypedList stores the element count and then each TypeBean's own fields without a
		// class name, so the reader must know the element type. A null list is stored as -1.
		dest.writeTypedList(type);
		dest.writeString(this.id);
		dest.writeString(this.content);
		dest.writeInt(this.task_id);
		dest.writeString(this.on_time);
		dest.writeInt(this.deal_status);
		dest.writeString(this.deal_content);
	}

	protected MyFeedbackData(Parcel in) {
		this.isSelected = in.readInt();
		this.cate_id = in.readString();
		this.cate_name = in.readString();
		this.is_feedback = in.readInt();
		// createTypedArrayList reads the count written above and calls TypeBean.CREATOR once per
		// element. For the -1 marker it returns null, so type can be null after unparceling.
		this.type = in.createTypedArrayList(TypeBean.CREATOR);
		this.id = in.readString();
		this.content = in.readString();
		this.task_id = in.readInt();
		this.on_time = in.readString();
		this.deal_status = in.readInt();
		this.deal_content = in.readString();
	}

	public static final Creator<MyFeedbackData> CREATOR = new Creator<MyFeedbackData>() {
		@Override
		public MyFeedbackData createFromParcel(Parcel source) {
			return new MyFeedbackData(source);
		}

		@Override
		public MyFeedbackData[] newArray(int size) {
			return new MyFeedbackData[size];
		}
	};

	/**
	 * Nested so it can be parceled inline inside the outer record. It is also a standalone
	 * Parcelable with its own CREATOR.
	 */
	public static class TypeBean implements Parcelable {
		private String cate_id;
		private String cate_name;
		private String cate_desc;
		private String cate_pid;

		public TypeBean() {
		}

		public String getCate_desc() {
			return cate_desc;
		}

		public String getCate_id() {
			return cate_id;
		}

		public String getCate_name() {
			return cate_name;
		}

		public String getCate_pid() {
			return cate_pid;
		}

		public void setCate_desc(String cate_desc) {
			this.cate_desc = cate_desc;
		}

		public void setCate_id(String cate_id) {
			this.cate_id = cate_id;
		}

		public void setCate_name(String cate_name) {
			this.cate_name = cate_name;
		}

		public void setCate_pid(String cate_pid) {
			this.cate_pid = cate_pid;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes four strings in this order, and the constructor below reads them in the same
			// order.
			dest.writeString(this.cate_id);
			dest.writeString(this.cate_name);
			dest.writeString(this.cate_desc);
			dest.writeString(this.cate_pid);
		}

		protected TypeBean(Parcel in) {
			this.cate_id = in.readString();
			this.cate_name = in.readString();
			this.cate_desc = in.readString();
			this.cate_pid = in.readString();
		}

		/**
		 * Used by the outer class's createTypedArrayList, and also by the framework when a
		 * TypeBean is unparceled on its own.
		 */
		public static final Creator<TypeBean> CREATOR = new Creator<TypeBean>() {
			@Override
			public TypeBean createFromParcel(Parcel source) {
				return new TypeBean(source);
			}

			@Override
			public TypeBean[] newArray(int size) {
				return new TypeBean[size];
			}
		};
	}
}
