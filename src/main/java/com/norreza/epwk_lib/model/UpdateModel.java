/*
 * Carries app update information and makes it Parcelable so it can be passed between components.
 * Fields are written in a fixed order (version, version_new, url, force_update, update_content,
 * title), and the Parcel constructor reads them back in that same order. Adding a field means
 * changing both places in step.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateModel implements Parcelable {
	private Float version;
	private String version_new;
	private String url;
	private int force_update;
	private String update_content;
	private String title;
	
	
	public UpdateModel() {
	}
	
	public int getForce_update() {
		return force_update;
	}

	public String getUpdate_content() {
		return update_content;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public Float getVersion() {
		return version;
	}

	public String getVersion_new() {
		return version_new;
	}

	public void setForce_update(int force_update) {
		this.force_update = force_update;
	}
	public void setUpdate_content(String update_content) {
		this.update_content = update_content;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVersion(Float version) {
		this.version = version;
	}
	public void setVersion_new(String version_new) {
		this.version_new = version_new;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// version is a boxed Float that may be null, so it goes through writeValue, which writes a
		// type tag and handles null, rather than writeFloat.
		dest.writeValue(this.version);
		dest.writeString(this.version_new);
		dest.writeString(this.url);
		dest.writeInt(force_update);
		dest.writeString(this.update_content);
		dest.writeString(this.title);
	}


	protected UpdateModel(Parcel in) {
		// readValue returns Object; the cast matches the writeValue above and gives null when null
		// was written.
		this.version = (Float) in.readValue(Float.class.getClassLoader());
		this.version_new = in.readString();
		this.url = in.readString();
		this.force_update = in.readInt();
		this.update_content = in.readString();
		this.title = in.readString();
	}

	public static final Creator<UpdateModel> CREATOR = new Creator<UpdateModel>() {
		@Override
		public UpdateModel createFromParcel(Parcel source) {
			return new UpdateModel(source);
		}

		@Override
		public UpdateModel[] newArray(int size) {
			return new UpdateModel[size];
		}
	};
}
