/*
 * Parcelable holder for three text values (an original text, an annotation and a tag), filled
 * through setters and passed between components in a Parcel.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdModel implements Parcelable {
    private String original_text;
    private String annotate_text;
    private String tag;

    public AdModel(){

    }

    public String getAnnotate_text() {
        return annotate_text;
    }

    public String getOriginal_text(){
        return original_text;
    }

    public String getTag() {
        return tag;
    }

    public void setAnnotate_text(String annotate_text) {
        this.annotate_text = annotate_text;
    }

    public void setOriginal_text(String original_text){
        this.original_text = original_text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings in a fixed order, and the Parcel constructor reads them back in
     * that same order, so adding a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(original_text);
        dest.writeString(annotate_text);
        dest.writeString(tag);
    }

    public static final Creator<AdModel> CREATOR = new Creator<AdModel>() {
        @Override
        public AdModel createFromParcel(Parcel source) {
            AdModel adModel = new AdModel(source);

            return adModel;
        }

        @Override
        public AdModel[] newArray(int size) {
            return new AdModel[size];
        }
    };

    /**
     * Used only by CREATOR; readString returns null wherever null was written.
     */
    protected AdModel(Parcel in) {

        original_text = in.readString();
        annotate_text = in.readString();
        tag = in.readString();
    }
}
