/*
 * Holds one task-list row. Besides its task fields it also carries ad and link fields, so the same
 * type can stand for an ad or link entry. The task data covers an id, a title, money, join and
 * time texts, type codes, service tags, joined-work data, industry ids, two button value/text
 * pairs, location and distance, and a check flag. It implements both Serializable and Parcelable:
 * writeToParcel writes every field, the protected constructor reads them back, and CREATOR lets
 * Android unparcel the row, so these three must change together. Some fields have only setters,
 * and contentOne and webUrl have only getters, so these fields are filled or read back only
 * through the Parcel or serialization.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 任务列表的一项
 */
public class TaskListData implements Serializable, Parcelable {
    private String taskID;
    private String title;
    /**
     * money, join and time are display strings. Nothing here parses them, so callers must convert
     * them before doing arithmetic.
     */
    private String money;
    private String join;
    private String time;
    /**
     * task_type is an int code while type is a separate String. Each is parcelled on its own, and
     * nothing keeps them consistent.
     */
    private int task_type;
    private String type;
    private int task_model_id;
    /**
     * This is declared as ArrayList rather than List because writeSerializable takes a
     * Serializable value. ArrayList is one, while a field typed as plain List would not compile
     * there.
     */
    private java.util.ArrayList<Integer> servicetag;
    /**
     * joinData is parcelled with writeSerializable, so TaskJoinData has to be Serializable for
     * this class to compile. A null value is written and read back as null.
     */
    private TaskJoinData joinData;
    private String work_id;
    private int model_id;
    private String g_id;
    private String indus_id;
    private String indus_pid;
    private int task_status;
    /**
     * Two button slots, each a value paired with a text. They have setters only, so they are read
     * back only through the Parcel or serialization.
     */
    private String btnOneValue;
    private String btnOneText;
    private String btnTwoValue;
    private String btnTwoText;
    private String uid;
    private String work_status;
    /**
     * distance, taskLat and taskLng are stored as text. Nothing here parses or checks them.
     */
    private String distance;
    private String taskLat;
    private String taskLng;
    private String skill_name;
    private String imgUrl;
    private String status;
    private String ad_title;
    private String app_ad_id;
    private String ad_link_address;
    private String contentOne;
    private String enterprise_id;
    private String link_url;
    private String img;
    private String webUrl;
    /**
     * isCheck has a setter but no getter. It is still parcelled, as an int.
     */
    private boolean isCheck;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getJoin() {
        return join;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTask_model_id() {
        return task_model_id;
    }

    public void setTask_model_id(int task_model_id) {
        this.task_model_id = task_model_id;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it alter this row.
     */
    public java.util.ArrayList<Integer> getServicetag() {
        return servicetag;
    }

    public void setServicetag(java.util.ArrayList<Integer> servicetag) {
        this.servicetag = servicetag;
    }

    /**
     * Returns the stored object itself, so changes through it alter this row.
     */
    public TaskJoinData getJoinData() {
        return joinData;
    }

    public void setJoinData(TaskJoinData joinData) {
        this.joinData = joinData;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public void setIndus_pid(String indus_pid) {
        this.indus_pid = indus_pid;
    }

    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public void setBtnOneValue(String btnOneValue) {
        this.btnOneValue = btnOneValue;
    }

    public void setBtnOneText(String btnOneText) {
        this.btnOneText = btnOneText;
    }

    public void setBtnTwoValue(String btnTwoValue) {
        this.btnTwoValue = btnTwoValue;
    }

    public void setBtnTwoText(String btnTwoText) {
        this.btnTwoText = btnTwoText;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWork_status(String work_status) {
        this.work_status = work_status;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setTaskLat(String taskLat) {
        this.taskLat = taskLat;
    }

    public void setTaskLng(String taskLng) {
        this.taskLng = taskLng;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public void setApp_ad_id(String app_ad_id) {
        this.app_ad_id = app_ad_id;
    }

    public void setAd_link_address(String ad_link_address) {
        this.ad_link_address = ad_link_address;
    }

    /**
     * contentOne has no setter, so it holds a value only after unparcelling or deserialization and
     * is otherwise null.
     */
    public String getContentOne() {
        return contentOne;
    }

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public void setEnterprise_id(String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    /**
     * img is stored and parcelled but has no getter here.
     */
    public void setImg(String img) {
        this.img = img;
    }

    /**
     * webUrl has no setter, so it arrives only through the Parcel or deserialization.
     */
    public String getWebUrl() {
        return webUrl;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * This no-argument constructor must be declared explicitly, because declaring the Parcel
     * constructor removes Java's implicit default one. It leaves every field null, 0 or false.
     */
    public TaskListData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in declaration order; the Parcel constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskID);
        dest.writeString(title);
        dest.writeString(money);
        dest.writeString(join);
        dest.writeString(time);
        dest.writeInt(task_type);
        dest.writeString(type);
        dest.writeInt(task_model_id);
        // servicetag and joinData go through Java serialization inside the Parcel, and a null list
        // or object comes back as null.
        dest.writeSerializable(servicetag);
        dest.writeSerializable(joinData);
        dest.writeString(work_id);
        dest.writeInt(model_id);
        dest.writeString(g_id);
        dest.writeString(indus_id);
        dest.writeString(indus_pid);
        dest.writeInt(task_status);
        dest.writeString(btnOneValue);
        dest.writeString(btnOneText);
        dest.writeString(btnTwoValue);
        dest.writeString(btnTwoText);
        dest.writeString(uid);
        dest.writeString(work_status);
        dest.writeString(distance);
        dest.writeString(taskLat);
        dest.writeString(taskLng);
        dest.writeString(skill_name);
        dest.writeString(imgUrl);
        dest.writeString(status);
        dest.writeString(ad_title);
        dest.writeString(app_ad_id);
        dest.writeString(ad_link_address);
        dest.writeString(contentOne);
        dest.writeString(enterprise_id);
        dest.writeString(link_url);
        dest.writeString(img);
        dest.writeString(webUrl);
        // The boolean goes out as the int 1 or 0.
        dest.writeInt(isCheck ? 1 : 0);
    }

    /**
     * The annotation covers the unchecked cast of readSerializable to ArrayList<Integer>. Erasure
     * means the element type is not checked here, so a wrong payload fails only when an element is
     * used.
     */
    @SuppressWarnings("unchecked")
    protected TaskListData(Parcel in) {
        // Each read must match the write at the same position. For example, swapping task_type and
        // type here would misread that slot and every field after it.
        taskID = in.readString();
        title = in.readString();
        money = in.readString();
        join = in.readString();
        time = in.readString();
        task_type = in.readInt();
        type = in.readString();
        task_model_id = in.readInt();
        servicetag = (java.util.ArrayList<Integer>) in.readSerializable();
        joinData = (TaskJoinData) in.readSerializable();
        work_id = in.readString();
        model_id = in.readInt();
        g_id = in.readString();
        indus_id = in.readString();
        indus_pid = in.readString();
        task_status = in.readInt();
        btnOneValue = in.readString();
        btnOneText = in.readString();
        btnTwoValue = in.readString();
        btnTwoText = in.readString();
        uid = in.readString();
        work_status = in.readString();
        distance = in.readString();
        taskLat = in.readString();
        taskLng = in.readString();
        skill_name = in.readString();
        imgUrl = in.readString();
        status = in.readString();
        ad_title = in.readString();
        app_ad_id = in.readString();
        ad_link_address = in.readString();
        contentOne = in.readString();
        enterprise_id = in.readString();
        link_url = in.readString();
        img = in.readString();
        webUrl = in.readString();
        // Only 1 reads back as true, and any other int gives false, matching the 1 or 0 written
        // above.
        isCheck = in.readInt() == 1;
    }

    /**
     * Android finds this public static field by name to rebuild rows when unparcelling, for
     * example a list passed through an Intent. newArray supplies typed arrays for that.
     */
    public static final Creator<TaskListData> CREATOR = new Creator<TaskListData>() {
        @Override
        public TaskListData createFromParcel(Parcel source) {
            return new TaskListData(source);
        }

        @Override
        public TaskListData[] newArray(int size) {
            return new TaskListData[size];
        }
    };
}
