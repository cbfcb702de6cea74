/*
 * Holder for one evaluation record. It holds three star counts, a mark status, content text, a
 * batch-review flag, a nested Pin_Rank, level text, a work id, a shop name and the isDo flag. It
 * can be passed through a Parcel. The parcel order differs from the order the fields are declared
 * in: work_id goes first, the star counts near the end, and isDo last as a byte. The constructor
 * and writeToParcel must stay in step with that order, not with the declarations.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论相关公共类
 */
public class EvalusateData implements Parcelable{
	
	/**总评星星
	 * one_star:差评
	 * two_star:中评
	 * three_star:好评
	 */
	private int one_star;
	private int two_star;
	private int three_star;
	
	/**消极评论数 积极评论数*/
	private String mark_status;
	private String content;
	/**批量点评*/
	private int word_status;
	/**
	 * Nested rank object; it is written with writeParcelable, so Pin_Rank's own parcel layout is
	 * embedded inside this one.
	 */
	private Pin_Rank pin_ico;
	
	private String level_txt;
	private String work_id;
	private String shopname;
	//批量点评时，当前是否可以点评  true:可点（未点评），false 不可点评（已点评）
	public boolean isDo;
	
	public EvalusateData () {}

	public int getOne_star() {
		return one_star;
	}

	public int getTwo_star() {
		return two_star;
	}

	public int getThree_star() {
		return three_star;
	}

	public String getMark_status() {
		return mark_status;
	}

	public String getContent() {
		return content;
	}

	public int getWord_status() {
		return word_status;
	}

	public Pin_Rank getPin_ico() {
		return pin_ico;
	}

	public String getLevel_txt() {
		return level_txt;
	}

	public String getWork_id() {
		return work_id;
	}

	public String getShopname() {
		return shopname;
	}

	public boolean isDo() {
		return isDo;
	}

	public void setOne_star(int one_star) {
		this.one_star = one_star;
	}

	public void setTwo_star(int two_star) {
		this.two_star = two_star;
	}

	public void setThree_star(int three_star) {
		this.three_star = three_star;
	}

	public void setMark_status(String mark_status) {
		this.mark_status = mark_status;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setWord_status(int word_status) {
		this.word_status = word_status;
	}

	public void setPin_ico(Pin_Rank pin_ico) {
		this.pin_ico = pin_ico;
	}

	public void setLevel_txt(String level_txt) {
		this.level_txt = level_txt;
	}

	public void setWork_id(String work_id) {
		this.work_id = work_id;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public void setIsDo(boolean isDo) {
		this.isDo = isDo;
	}

	/**
	 * Mirrors writeToParcel field for field.
	 */
	protected EvalusateData(Parcel in) {
		work_id = in.readString();
		shopname = in.readString();
		// The nested rank needs Pin_Rank's class loader to find its CREATOR. A null pin_ico
		// written by writeParcelable comes back as null.
		pin_ico = in.readParcelable(Pin_Rank.class.getClassLoader());
		level_txt = in.readString();
		word_status = in.readInt();
		content = in.readString();
		mark_status = in.readString();
		one_star = in.readInt();
		two_star = in.readInt();
		three_star = in.readInt();
		// Any non-zero byte reads as true, matching the 1/0 encoding written below.
		isDo = in.readByte() != 0;
	}

	public static final Creator<EvalusateData> CREATOR = new Creator<EvalusateData>() {
		@Override
		public EvalusateData createFromParcel(Parcel in) {
			return new EvalusateData(in);
		}

		@Override
		public EvalusateData[] newArray(int size) {
			return new EvalusateData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(work_id);
		dest.writeString(shopname);
		// Flags 0 writes the nested object with no special return-value handling.
		dest.writeParcelable(pin_ico, 0);
		dest.writeString(level_txt);
		dest.writeInt(word_status);
		dest.writeString(content);
		dest.writeString(mark_status);
		dest.writeInt(one_star);
		dest.writeInt(two_star);
		dest.writeInt(three_star);
		// A boolean has no direct write here, so it is stored as one byte: true becomes 1, false
		// becomes 0.
		dest.writeByte((byte) (isDo ? 1 : 0));
	}
}
