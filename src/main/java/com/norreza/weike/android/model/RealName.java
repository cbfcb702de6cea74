/*
 * Holds string and int fields for real-name authentication and carries them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move twenty fields in one
 * fixed positional order, with strings and ints interleaved, so the two must be edited together.
 * The realname_new_review value can be set either as an int or from a string, and the string form
 * maps an empty value to 0.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;

public class RealName implements Parcelable {

    private String zone;
    private String identity;
    private String leader;
    private String realname;
    private String id_card;
    private String id_pic;
    private String id_pic_back;
    private String leader_pic_hand;
    private String id_pic_hand;
    private int auth_status;
    private int auth_new;
    private int is_close;
    /**
     * Starts at 0, so an instance never given a review value reports 0; both setter overloads
     * overwrite it.
     */
    private int realname_new_review = 0;
    private String leader_pic;
    private String leader_pic_back;
    private String leader_card;
    private String end_time;
    private String companyName;
    private int is_long;
    private int is_new;
    /**
     * Written only by setLeader_zone. It has no getter and is neither written by writeToParcel nor
     * read by the Parcel constructor, so a parcelled copy has it null.
     */
    private String leader_zone;

	public int getAuth_new() {
		return auth_new;
	}

	public int getAuth_status() {
		return auth_status;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getId_card() {
		return id_card;
	}

	public String getId_pic() {
		return id_pic;
	}

	public String getId_pic_back() {
		return id_pic_back;
	}

	public String getId_pic_hand() {
		return id_pic_hand;
	}

	public String getIdentity() {
		return identity;
	}

	public int getIs_close() {
		return is_close;
	}

	public int getIs_long() {
		return is_long;
	}

	public int getIs_new() {
		return is_new;
	}

	public String getLeader() {
		return leader;
	}

	public String getLeader_card() {
		return leader_card;
	}

	public String getLeader_pic() {
		return leader_pic;
	}

	public String getLeader_pic_back() {
		return leader_pic_back;
	}

	public String getLeader_pic_hand() {
		return leader_pic_hand;
	}

	public String getRealname() {
		return realname;
	}

	public int getRealname_new_review() {
		return realname_new_review;
	}

	public String getZone() {
		return zone;
	}

	public void setAuth_new(int auth_new) {
		this.auth_new = auth_new;
	}

	public void setAuth_status(int auth_status) {
		this.auth_status = auth_status;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public void setId_pic(String id_pic) {
		this.id_pic = id_pic;
	}

	public void setId_pic_back(String id_pic_back) {
		this.id_pic_back = id_pic_back;
	}

	public void setId_pic_hand(String id_pic_hand) {
		this.id_pic_hand = id_pic_hand;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setIs_close(int is_close) {
		this.is_close = is_close;
	}

	public void setIs_long(int is_long) {
		this.is_long = is_long;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public void setLeader(String leader) {
		this.leader = leader;
	}

	public void setLeader_zone(String leader_zone) {
		this.leader_zone = leader_zone;
	}

	public void setLeader_card(String leader_card) {
		this.leader_card = leader_card;
	}

	public void setLeader_pic(String leader_pic) {
		this.leader_pic = leader_pic;
	}

	public void setLeader_pic_back(String leader_pic_back) {
		this.leader_pic_back = leader_pic_back;
	}

	public void setLeader_pic_hand(String leader_pic_hand) {
		this.leader_pic_hand = leader_pic_hand;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setRealname_new_review(int realname_new_review) {
		this.realname_new_review = realname_new_review;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

    public RealName() {
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only special content this
     * method reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes positionally with no keys, and leader_pic_hand sits between id_pic_back and
     * id_pic_hand rather than in declaration order; the constructor below reads in exactly this
     * sequence. Reordering one side only shifts every later value: swapping two writeString calls
     * silently exchanges two fields, and moving a writeInt among the strings misaligns the reads
     * that follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.zone);
        dest.writeString(this.identity);
        dest.writeString(this.leader);
        dest.writeString(this.realname);
        dest.writeString(this.id_card);
        dest.writeString(this.id_pic);
        dest.writeString(this.id_pic_back);
        dest.writeString(this.leader_pic_hand);
        dest.writeString(this.id_pic_hand);
        dest.writeInt(this.auth_status);
        dest.writeInt(this.auth_new);
        dest.writeInt(this.is_close);
        dest.writeInt(this.realname_new_review);
        dest.writeString(this.leader_pic);
        dest.writeString(this.leader_pic_back);
        dest.writeString(this.leader_card);
        dest.writeString(this.end_time);
        dest.writeString(this.companyName);
        dest.writeInt(this.is_long);
        dest.writeInt(this.is_new);
    }

    /**
     * Restores fields in the same order writeToParcel wrote them and is called by CREATOR below.
     */
    protected RealName(Parcel in) {
        this.zone = in.readString();
        this.identity = in.readString();
        this.leader = in.readString();
        this.realname = in.readString();
        this.id_card = in.readString();
        this.id_pic = in.readString();
        this.id_pic_back = in.readString();
        this.leader_pic_hand = in.readString();
        this.id_pic_hand = in.readString();
        this.auth_status = in.readInt();
        this.auth_new = in.readInt();
        this.is_close = in.readInt();
        this.realname_new_review = in.readInt();
        this.leader_pic = in.readString();
        this.leader_pic_back = in.readString();
        this.leader_card = in.readString();
        this.end_time = in.readString();
        this.companyName = in.readString();
        this.is_long = in.readInt();
        this.is_new = in.readInt();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild instances from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray allocates a typed array
     * of nulls of the given size.
     */
    public static final Parcelable.Creator<RealName> CREATOR = new Parcelable.Creator<RealName>() {
        @Override
        public RealName createFromParcel(Parcel source) {
            return new RealName(source);
        }

        @Override
        public RealName[] newArray(int size) {
            return new RealName[size];
        }
    };

	/**
	 * String overload of the review setter. When TextUtil.isEmpty reports the input empty, the
	 * value becomes 0; otherwise conversion is delegated to TypeConversionUtil.stringToInteger,
	 * whose handling of non-numeric text decides the stored value.
	 */
	public void setRealname_new_review(String status) {
		if (TextUtil.isEmpty(status)) {
			this.realname_new_review = 0;
		} else {
			this.realname_new_review = TypeConversionUtil.stringToInteger(status);
		}

	}
}
