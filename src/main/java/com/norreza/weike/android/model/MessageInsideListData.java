/*
 * One message-list row that can travel between Android components as a Parcelable. Besides the
 * message strings and the user ids and counts, it keeps two public UI flags, isCheckShow and
 * isCheck, which are parceled with the rest. writeToParcel and the Parcel constructor pair up
 * field by field: seven strings, four ints, one string, then the two flags as bytes; any change to
 * one side must be mirrored on the other. CREATOR always builds the base type, so a subclass
 * instance comes back as a plain MessageInsideListData after a round trip.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInsideListData implements Parcelable {

	private String message_title;
	private String message_time;
	private String message_content;
	private String message_logo;
	private String view_status;
	private String to_username;
	private String username;
	/**
	 * uid, to_uid, he_id and msg_count are ints, so they read 0 when unset, while the name and
	 * text fields read null.
	 */
	private int uid;
	private int to_uid;
	private int he_id;
	private int msg_count;
	private String he_username;
	/**
	 * Public and also reached through isCheckShow and setCheckShow, so callers may touch the field
	 * directly or via the accessors; both reach the same value.
	 */
	public boolean isCheckShow;
	public boolean isCheck;

	@Override
	public void writeToParcel(Parcel out, int i) {
		out.writeString(message_title);
		out.writeString(message_time);
		out.writeString(message_content);
		out.writeString(message_logo);
		out.writeString(view_status);
		out.writeString(to_username);
		out.writeString(username);
		out.writeInt(uid);
		out.writeInt(to_uid);
		out.writeInt(he_id);
		out.writeInt(msg_count);
		out.writeString(he_username);
		// Each boolean goes as one byte, 1 for true and 0 for false, and must stay after
		// he_username to match the reader.
		out.writeByte((byte) (isCheckShow?1:0));
		out.writeByte((byte) (isCheck?1:0));
	}

	public MessageInsideListData(){}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<MessageInsideListData> CREATOR = new Creator<MessageInsideListData>() {
		@Override
		public MessageInsideListData createFromParcel(Parcel in) {
			return new MessageInsideListData(in);
		}

		@Override
		public MessageInsideListData[] newArray(int size) {
			return new MessageInsideListData[size];
		}
	};

	/**
	 * Protected so subclasses can call it; the read order must match writeToParcel exactly, since
	 * Parcel keeps no field names.
	 */
	protected MessageInsideListData(Parcel in){
		message_title=in.readString();
		message_time=in.readString();
		message_content=in.readString();
		message_logo=in.readString();
		view_status=in.readString();
		to_username=in.readString();
		username=in.readString();
		uid=in.readInt();
		to_uid=in.readInt();
		he_id=in.readInt();
		msg_count=in.readInt();
		he_username=in.readString();
		// Any non-zero byte reads back as true, so a written 1 round-trips to true and 0 to false.
		isCheckShow=in.readByte() != 0;
		isCheck=in.readByte() != 0;
	}

	public int getHe_id() {
		return he_id;
	}

	public String getHe_username() {
		return he_username;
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

	public int getMsg_count() {
		return msg_count;
	}

	public int getTo_uid() {
		return to_uid;
	}

	public String getTo_username() {
		return to_username;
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

	public boolean isCheckShow() {
		return isCheckShow;
	}
	
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	
	public void setCheckShow(boolean isCheckShow) {
		this.isCheckShow = isCheckShow;
	}

	
	public void setHe_id(int he_id) {
		this.he_id = he_id;
	}

	public void setHe_username(String he_username) {
		this.he_username = he_username;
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

	public void setMsg_count(int msg_count) {
		this.msg_count = msg_count;
	}

	public void setTo_uid(int to_uid) {
		this.to_uid = to_uid;
	}

	public void setTo_username(String to_username) {
		this.to_username = to_username;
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
	
}
