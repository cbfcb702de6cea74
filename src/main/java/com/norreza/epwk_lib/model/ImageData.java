/*
 * Holder for an image or ad record. It keeps an id, pixel size, url, ad title and link fields, a
 * status and an ad id. setImgHeight and setImgWidth reject non-positive sizes, so a size is 0 or
 * positive. setStatus parses text into an int and uses -1 when parsing throws. Only imgId, height,
 * width and url go through the Parcel; the ad, link and status fields come back as null or 0 in a
 * copy rebuilt from a Parcel.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.util.TypeConversionUtil;

public class ImageData implements Parcelable {
    private String imgId;
    /**
     * Stays 0 until a positive value is set, since the setters ignore zero and negatives.
     */
    private int imgHeight = 0;
    private int imgWidth = 0;
    private String imgUrl;
    private String ad_title;//广告标题
    private int ad_link_content;
    private String ad_link_address;
    private int status;
    private String app_ad_id;

    public ImageData(){}

    public String getAd_link_address() {
        return ad_link_address;
    }

    public int getAd_link_content() {
        return ad_link_content;
    }

    public String getAd_title() {
        return ad_title;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public String getImgId() {
        return imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setAd_link_address(String ad_link_address) {
        this.ad_link_address = ad_link_address;
    }

    public void setAd_link_content(int ad_link_content) {
        this.ad_link_content = ad_link_content;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public void setImgHeight(int imgHeight) {
        // A non-positive value leaves the previous height in place: after setImgHeight(300) then
        // setImgHeight(-5), the height is still 300.
        if(imgHeight>0)
            this.imgHeight = imgHeight;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgWidth(int imgWidth) {
        // Same rule as height: only values above 0 replace the stored width.
        if(imgWidth>0)
            this.imgWidth = imgWidth;
    }

    public void setStatus(String status) {
        // Any exception from the conversion is caught and leaves status at -1, so callers can test
        // for -1 instead of handling an error.
        try {
            this.status = TypeConversionUtil.stringToInteger(status);
        } catch (Exception e) {
            this.status = -1;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getApp_ad_id() {
        return app_ad_id;
    }

    public void setApp_ad_id(String app_ad_id) {
        this.app_ad_id = app_ad_id;
    }

    /**
     * Reads the four parcelled fields in the order writeToParcel writes them: id, height, width,
     * url.
     */
    protected ImageData(Parcel in) {
        imgId = in.readString();
        imgHeight = in.readInt();
        imgWidth = in.readInt();
        imgUrl = in.readString();
    }

    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgId);
        dest.writeInt(imgHeight);
        dest.writeInt(imgWidth);
        dest.writeString(imgUrl);
    }

}
