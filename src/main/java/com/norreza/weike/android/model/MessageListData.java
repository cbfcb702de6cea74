/*
 * Holds one entry of a message list together with two checkbox flags, and lets it travel through
 * an Android Parcel. writeToParcel flattens every field in a fixed sequence. The protected Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence, so the two must be
 * edited together. The public no-argument constructor and the setters build instances directly.
 * The two flags are public fields as well as getter/setter pairs, so code may change them either
 * way.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageListData implements Parcelable{
	private String msg_id;
	private String message_title;
	private String message_time;
	private String message_content;
	private String message_logo;
	private String view_status;
	private String to_username;
	private String username;
	private int uid;
	private int to_uid;
	private String is_top;
	/**
	 * Writes through the public field or through setIsCheckShow/setIsCheck hit the same storage,
	 * and both flags are carried across a Parcel.
	 */
	public boolean isCheckShow;
	public boolean isCheck;
	private String type_name;
	private int classify;

	public int getClassify() {
		return classify;
	}

	public String getIs_top() {
		return is_top;
	}
	public String getMessage_content() {
		return message_content;
	}
	public String getMessage_logo() {
		return message_logo;
	}
	public String getMessage_time() {
		return message_time;
	}
	public String getMessage_title() {
		return message_title;
	}
	public String getMsg_id() {
		return msg_id;
	}
	public int getTo_uid() {
		return to_uid;
	}
	public String getTo_username() {
		return to_username;
	}
	public String getType_name() {
		return type_name;
	}
	public int getUid() {
		return uid;
	}
	public String getUsername() {
		return username;
	}
	public String getView_status() {
		return view_status;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public boolean isCheckShow() {
		return isCheckShow;
	}

	public void setClassify(int classify) {
		this.classify = classify;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public void setIsCheckShow(boolean isCheckShow) {
		this.isCheckShow = isCheckShow;
	}
	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}
	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}
	public void setMessage_logo(String message_logo) {
		this.message_logo = message_logo;
	}
	public void setMessage_time(String message_time) {
		this.message_time = message_time;
	}
	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	public void setTo_uid(int to_uid) {
		this.to_uid = to_uid;
	}
	public void setTo_username(String to_username) {
		this.to_username = to_username;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setView_status(String view_status) {
		this.view_status = view_status;
	}


	@Override
	public int describeContents() {
		// Zero means the flattened form carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write sequence is the wire format. Each value must be read back by the Parcel
		// constructor at the same position and with the matching type, or every later field shifts
		// and decodes wrongly.
		dest.writeString(msg_id);
		dest.writeString(message_title);
		dest.writeString(message_time);
		dest.writeString(message_content);
		dest.writeString(message_logo);
		dest.writeString(view_status);
		dest.writeString(to_username);
		dest.writeString(username);
		dest.writeInt(uid);
		dest.writeInt(to_uid);
		dest.writeString(is_top);
		// Each boolean is stored as one byte, 1 for true and 0 for false. The reader turns any
		// nonzero byte back into true.
		dest.writeByte(isCheckShow ? (byte) 1 : (byte) 0);
		dest.writeByte(isCheck ? (byte) 1 : (byte) 0);
		dest.writeString(type_name);
		dest.writeInt(classify);
	}

	/**
	 * The framework finds this static field by the name CREATOR when unparceling. newArray only
	 * allocates a typed array of nulls of the given size.
	 */
	public static final Creator<MessageListData> CREATOR = new Creator<MessageListData>() {
		@Override
		public MessageListData createFromParcel(Parcel source) {
			return new MessageListData(source);
		}

		@Override
		public MessageListData[] newArray(int size) {
			return new MessageListData[size];
		}
	};

	public MessageListData() {
	}

	/**
	 * Mirrors writeToParcel field for field. A string written as null is read back as null.
	 */
	protected MessageListData(Parcel in) {
		this.msg_id = in.readString();
		this.message_title = in.readString();
		this.message_time = in.readString();
		this.message_content = in.readString();
		this.message_logo = in.readString();
		this.view_status = in.readString();
		this.to_username = in.readString();
		this.username = in.readString();
		this.uid = in.readInt();
		this.to_uid = in.readInt();
		this.is_top = in.readString();
		this.isCheckShow = in.readByte() != 0;
		this.isCheck = in.readByte() != 0;
		this.type_name = in.readString();
		this.classify = in.readInt();
	}
}
