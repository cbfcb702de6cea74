/*
 * Parcelable record with a nested TipBean holding a title and a content string, and a list of
 * nested TypeBean category entries. writeToParcel writes the outer fields, nesting the TipBean
 * with writeParcelable and the TypeBean list with writeTypedList. The protected Parcel constructor
 * reads them back in the same order, using TipBean's class loader and TypeBean.CREATOR. Each
 * nested class parcels its own strings in its own fixed order, so the outer order and each inner
 * order are separate contracts that must each stay matched.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WantFeedbackData implements Parcelable {

    private int is_safe;
    private int isSelected;
    private String work_num;
    private int model_id;
    private String model_name;
    private String time_desc;
    private String task_cash;
    private String task_id;
    private String task_title;
    /**
     * A single nested TipBean, which may be null; it is parcelled with its class name so the
     * reader can find the class again.
     */
    private TipBean tip;
    private String cate_id;
    private String cate_name;
    private int is_feedback;
    /**
     * List of TypeBean entries; a null list comes back from the parcel as null, and an empty list
     * as empty.
     */
    private List<TypeBean> type;
    private String id;
    private String content;
    private String on_time;
    private String deal_content;
    private int deal_status;

    public WantFeedbackData() {}

    /**
     * Reads the outer fields in writeToParcel's order. deal_status comes before deal_content here,
     * as in the writer, even though the fields are declared the other way round.
     */
    protected WantFeedbackData(Parcel in) {
        this.is_safe = in.readInt();
        this.isSelected = in.readInt();
        this.work_num = in.readString();
        this.model_id = in.readInt();
        this.model_name = in.readString();
        this.time_desc = in.readString();
        this.task_cash = in.readString();
        this.task_id = in.readString();
        this.task_title = in.readString();
        // readParcelable needs TipBean's class loader to resolve the class name that
        // writeParcelable stored; a null tip was written as a null name and reads back as null.
        this.tip = in.readParcelable(TipBean.class.getClassLoader());
        this.cate_id = in.readString();
        this.cate_name = in.readString();
        this.is_feedback = in.readInt();
        // createTypedArrayList rebuilds each element through TypeBean.CREATOR, because
        // writeTypedList stores no class names, only a count and the element data; a count of -1
        // yields null.
        this.type = in.createTypedArrayList(TypeBean.CREATOR);
        this.id = in.readString();
        this.content = in.readString();
        this.on_time = in.readString();
        this.deal_status = in.readInt();
        this.deal_content = in.readString();
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getContent() {
        return content;
    }

    public String getDeal_content() {
        return deal_content;
    }

    public int getDeal_status() {
        return deal_status;
    }

    public String getId() {
        return id;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public int getIs_feedback() {
        return is_feedback;
    }

    public int getIs_safe() {
        return is_safe;
    }

    public int getModel_id() {
        return model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getOn_time() {
        return on_time;
    }

    public String getTask_cash() {
        return task_cash;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public TipBean getTip() {
        return tip;
    }

    /**
     * Returns the live list, so edits made by the caller change this object.
     */
    public List<TypeBean> getType() {
        return type;
    }

    public String getWork_num() {
        return work_num;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeal_content(String deal_content) {
        this.deal_content = deal_content;
    }

    public void setDeal_status(int deal_status) {
        this.deal_status = deal_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setIs_feedback(int is_feedback) {
        this.is_feedback = is_feedback;
    }

    public void setIs_safe(int is_safe) {
        this.is_safe = is_safe;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setOn_time(String on_time) {
        this.on_time = on_time;
    }

    public void setTask_cash(String task_cash) {
        this.task_cash = task_cash;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public void setTip(TipBean tip) {
        this.tip = tip;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    public void setWork_num(String work_num) {
        this.work_num = work_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads; flags are passed on to the nested TipBean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.is_safe);
        dest.writeInt(this.isSelected);
        dest.writeString(this.work_num);
        dest.writeInt(this.model_id);
        dest.writeString(this.model_name);
        dest.writeString(this.time_desc);
        dest.writeString(this.task_cash);
        dest.writeString(this.task_id);
        dest.writeString(this.task_title);
        // Writes TipBean's class name and then its two strings, or just a null name when tip is
        // null.
        dest.writeParcelable(this.tip, flags);
        dest.writeString(this.cate_id);
        dest.writeString(this.cate_name);
        dest.writeInt(this.is_feedback);
        // Writes the list size, or -1 for a null list, then each element through
        // TypeBean.writeToParcel.
        dest.writeTypedList(this.type);
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.on_time);
        dest.writeInt(this.deal_status);
        dest.writeString(this.deal_content);
    }

    /**
     * Android finds this field by name when unparcelling; it delegates to the protected
     * constructor.
     */
    public static final Parcelable.Creator<WantFeedbackData> CREATOR = new Parcelable.Creator<WantFeedbackData>() {
        @Override
        public WantFeedbackData createFromParcel(Parcel source) {
            return new WantFeedbackData(source);
        }

        @Override
        public WantFeedbackData[] newArray(int size) {
            return new WantFeedbackData[size];
        }
    };

    /**
     * Static nested class, so it can be built and parcelled without an outer instance; it parcels
     * title first, then content.
     */
    public static class TipBean implements Parcelable {
        private String title;
        private String content;

        public TipBean() {}

        /**
         * Reads title then content, mirroring writeToParcel; swapping either side would exchange
         * the two strings.
         */
        protected TipBean(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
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
            dest.writeString(this.title);
            dest.writeString(this.content);
        }

        public static final Creator<TipBean> CREATOR = new Creator<TipBean>() {
            @Override
            public TipBean createFromParcel(Parcel source) {
                return new TipBean(source);
            }

            @Override
            public TipBean[] newArray(int size) {
                return new TipBean[size];
            }
        };
    }

    /**
     * Category entry parcelled as four strings in the order cate_id, cate_name, cate_desc,
     * cate_pid, which the Parcel constructor and writeToParcel must both keep.
     */
    public static class TypeBean implements Parcelable {
        private String cate_id;
        private String cate_name;
        private String cate_desc;
        private String cate_pid;

        public TypeBean() {}

        protected TypeBean(Parcel in) {
            this.cate_id = in.readString();
            this.cate_name = in.readString();
            this.cate_desc = in.readString();
            this.cate_pid = in.readString();
        }

        public String getCate_desc() {
            return cate_desc;
        }

        public String getCate_id() {
            return cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getCate_pid() {
            return cate_pid;
        }

        public void setCate_desc(String cate_desc) {
            this.cate_desc = cate_desc;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public void setCate_pid(String cate_pid) {
            this.cate_pid = cate_pid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cate_id);
            dest.writeString(this.cate_name);
            dest.writeString(this.cate_desc);
            dest.writeString(this.cate_pid);
        }

        /**
         * Used by the outer class's createTypedArrayList call to rebuild each list element, so it
         * must stay public and static under this exact name.
         */
        public static final Parcelable.Creator<TypeBean> CREATOR = new Parcelable.Creator<TypeBean>() {
            @Override
            public TypeBean createFromParcel(Parcel source) {
                return new TypeBean(source);
            }

            @Override
            public TypeBean[] newArray(int size) {
                return new TypeBean[size];
            }
        };
    }
}
