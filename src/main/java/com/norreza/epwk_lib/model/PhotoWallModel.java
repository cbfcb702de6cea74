/*
 * One picture or file entry, carried between screens as a Parcelable. writeToParcel writes the
 * three strings and then the three ints, the Parcel constructor reads them back in the same order,
 * and CREATOR rebuilds objects from it. The no-argument constructor leaves the strings null and
 * the ints 0, and the setters fill them in.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture (or file) of a photo wall: its id, name, address, type (1 image, 2 document preview)
 * and size.
 */
public class PhotoWallModel implements Parcelable {

    private String photoId;
    private String photoName;
    private String photoUrl;
    /**
     * An unset type reads as 0, which is neither of the two values named above.
     */
    private int type;
    /**
     * width and height start at 0 until they are set, and nothing here measures the picture.
     */
    private int width;
    private int height;

    public PhotoWallModel() {
    }

    /**
     * The read order must match writeToParcel field for field, strings first and then ints;
     * changing one without the other corrupts every value after the change.
     */
    protected PhotoWallModel(Parcel in) {
        photoId = in.readString();
        photoName = in.readString();
        photoUrl = in.readString();
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Android finds this field by its name to rebuild PhotoWallModel objects and arrays, so it
     * must stay public and static.
     */
    public static final Creator<PhotoWallModel> CREATOR = new Creator<PhotoWallModel>() {
        @Override
        public PhotoWallModel createFromParcel(Parcel in) {
            return new PhotoWallModel(in);
        }

        @Override
        public PhotoWallModel[] newArray(int size) {
            return new PhotoWallModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoId);
        dest.writeString(photoName);
        dest.writeString(photoUrl);
        // The ints follow the strings in the parcel, in the order type, width, height.
        dest.writeInt(type);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
