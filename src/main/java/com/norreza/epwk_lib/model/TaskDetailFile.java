/*
 * Carries an attachment's name, URL string and int type, and implements Parcelable so it can be
 * passed in an Intent or Bundle. writeToParcel writes the three fields, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attachment of a task or a work: its name, address and file type (file_ext).
 */
public class TaskDetailFile implements Parcelable {
    private String name;
    private String fileUrl;
    private int type;

    public TaskDetailFile() {
    }

    /**
     * Reads string, string, int, exactly the order writeToParcel writes; changing the order, or
     * adding a field on one side only, shifts every later read.
     */
    protected TaskDetailFile(Parcel in) {
        name = in.readString();
        fileUrl = in.readString();
        type = in.readInt();
    }

    public static final Creator<TaskDetailFile> CREATOR = new Creator<TaskDetailFile>() {
        @Override
        public TaskDetailFile createFromParcel(Parcel in) {
            return new TaskDetailFile(in);
        }

        @Override
        public TaskDetailFile[] newArray(int size) {
            return new TaskDetailFile[size];
        }
    };

    /**
     * Returns 0 because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(fileUrl);
        dest.writeInt(type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
