/*
 * Parcelable tree node with string ids, a name, a count, a flag string, a selection state and a
 * child list, datas, of the same type. Parcelling a node copies its whole subtree. writeToParcel
 * and the Parcel constructor must agree on field order. Children are written with writeList and
 * rebuilt through this class's CREATOR, which calls the Parcel constructor again for each one.
 */
package com.milanix.networklib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IndustryThirdData implements Parcelable {
    private String id;
    private String g_id;
    private String indus_pid;
    private String name;
    private int num;
    private String flag;
    /**
     * Selection state, parcelled as a single byte (1 for true, 0 for false). The getter isChoose()
     * and setter setChoose() follow boolean bean naming for a property called choose.
     */
    private boolean isChoose;
    private ArrayList<IndustryThirdData> datas;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public void setIndus_pid(String indus_pid) {
        this.indus_pid = indus_pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public ArrayList<IndustryThirdData> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<IndustryThirdData> datas) {
        this.datas = datas;
    }

    public static final Creator<IndustryThirdData> CREATOR = new Creator<IndustryThirdData>() {
        @Override
        public IndustryThirdData createFromParcel(Parcel in) {
            return new IndustryThirdData(in);
        }

        @Override
        public IndustryThirdData[] newArray(int size) {
            return new IndustryThirdData[size];
        }
    };

    public IndustryThirdData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(g_id);
        dest.writeString(indus_pid);
        dest.writeString(id);
        dest.writeString(flag);
        dest.writeInt(num);
        dest.writeByte((byte) (isChoose ? 1 : 0));
        // writeList writes each child with writeValue, which runs that child's own writeToParcel,
        // so the recursion follows datas down the tree. A node that appears among its own
        // descendants would make this recursion never end.
        dest.writeList(datas);
    }

    protected IndustryThirdData(Parcel in) {
        name = in.readString();
        g_id = in.readString();
        indus_pid = in.readString();
        id = in.readString();
        flag = in.readString();
        num = in.readInt();
        isChoose = in.readByte() != 0;
        // A fresh list is created before readList fills it, so an unparcelled copy never has a
        // null datas.
        datas = new ArrayList<IndustryThirdData>();
        in.readList(datas, IndustryThirdData.class.getClassLoader());
    }
}
