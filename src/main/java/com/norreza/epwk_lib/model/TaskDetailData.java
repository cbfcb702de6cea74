/*
 * Holds the detail of one task as plain fields with getters and setters, and lets it pass between
 * Android components as a Parcelable. Values go in through the setters, or through the String
 * overload of setModel_id, which turns text into an int. writeToParcel writes every field in one
 * fixed sequence. The protected constructor, called by CREATOR, and readFromParcel, which refills
 * an existing instance, read them back in that same sequence. A field added to the class must go
 * into all three places at the same position, or every later read takes the wrong bytes.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;

/**
 * Description:任务详情数据对象
 */
public class TaskDetailData implements Parcelable {

    /**
     * These four ints are the first values in the parcel stream, in this order. For example,
     * swapping the first two writes would put task_type's value into model_id with no error.
     */
    private int model_id, task_type, task_cash_coverage, task_status;
    /**
     * Identifiers and ids are kept as text, both here and in the indus_ and g_id fields below, and
     * are never parsed as numbers in this class.
     */
    private String uid;
    private String shop_name;
    /**
     * Money amounts such as money and money_pay are held as strings. The class does no arithmetic
     * on them, so any formatting is kept exactly as it was set.
     */
    private String money, money_pay, title, head1, rewardContent, head2, head3, head4, taskID, content, pay_item,
            taskUser, taskTime, task_condition_msg;
    /**
     * contact is the only single nested Parcelable. It is written with writeParcelable and read
     * back with ContactData's class loader, and a null contact comes back as null.
     */
    private ContactData contact;//联系人/联系方式
    private String reg_time_tip, buttonname, buttonname_two, opp_feedback_msg, my_task_status_name, indus_id, indus_pid, indus_id_name,
            indus_pid_name, g_id, indus_gid_name;
    private int buttonvalue, buttonvalue_two, is_participation;
    /**
     * The four lists here, and statusDatas below, are parcelled as typed lists. Each element is
     * rebuilt through its own type's CREATOR, and a null list comes back as null rather than as an
     * empty list.
     */
    private ArrayList<TaskDetailRequire> requires;
    private ArrayList<TaskDetailFile> fileDatas;//附件文件
    private ArrayList<PhotoWallModel> imgDatas;//任务/工作的完成图片
    private ArrayList<EvalusateData> evalusateDataArrayList;
    /**
     * These int flags are not written next to each other in the parcel. Each one's position is set
     * by writeToParcel, not by the order they are declared in.
     */
    private int task_view, now_status, task_progress_button, comment_count,task_work_count,is_need_upload_file,
            is_can_edit_skill,// 是否可以编辑技能
            task_detail_status,// 任务详情状态
            is_allow_submit,
            is_prom, //是否显示推广标签
            tender_show, //是否显示投标中
            is_match;
    /**
     * sub_time is the only long in the parcel, written with writeLong and read with readLong.
     * Changing it to int on only one side would shift every value read after it.
     */
    private long sub_time;
    private String skill_status, my_skill_indus_id, show_pay_price, part_cash, satisfaction;
    private ArrayList<TaskStatusData> statusDatas;
    /**
     * serverIcons is parcelled as a generic list of boxed Integers, not as a typed list. After any
     * read from a parcel it is a fresh, non-null list.
     */
    private ArrayList<Integer> serverIcons;
    private String work_hand_bg_limit_msg, prom_txt, w_level, username, user_pic, tender_num_remain_desc;
    /**
     * push_type is the last value in the parcel stream, so a new field can be appended after it in
     * both the writer and the readers.
     */
    private int push_type;



    /**
     * Getters return fields exactly as stored. Before a setter or a parcel fills them, numbers are
     * 0 and strings, lists and contact are null.
     */
    public String getContent() {
        return content;
    }

    public String getRewardContent() {
        return rewardContent;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public String getUid() {
        return uid;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getTitle() {
        return title;
    }

    public String getHead1() {
        return head1;
    }

    public String getHead2() {
        return head2;
    }

    public String getHead3() {
        return head3;
    }

    public String getHead4() {
        return head4;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTaskUser() {
        return taskUser;
    }

    public int getModel_id() {
        return model_id;
    }

    public int getTask_type() {
        return task_type;
    }

    public int getTask_status() {
        return task_status;
    }

    public void setContact(ContactData contact) {
        this.contact = contact;
    }

    public ContactData getContact() {
        return contact;
    }

    public String getReg_time_tip() {
        return reg_time_tip;
    }

    public int getButtonvalue() {
        return buttonvalue;
    }

    public int getIs_participation() {
        return is_participation;
    }

    public String getButtonname() {
        return buttonname;
    }

    public int getButtonvalue_two() {
        return buttonvalue_two;
    }

    public String getOpp_feedback_msg() {
        return opp_feedback_msg;
    }

    public int getTask_cash_coverage() {
        return task_cash_coverage;
    }

    public String getMoney() {
        return money;
    }

    public String getMoney_pay() {
        return money_pay;
    }

    public String getPay_item() {
        return pay_item;
    }

    /**
     * The list getters return the field itself, not a copy, so a caller that adds or removes items
     * changes this object and what it will later write to a parcel.
     */
    public ArrayList<TaskDetailRequire> getRequires() {
        return requires;
    }

    public String getTask_condition_msg() {
        return task_condition_msg;
    }

    /**
     * Converts the text with TypeConversionUtil.stringToInteger. For example, "12" stores 12. If
     * the conversion throws NumberFormatException, the trace is printed and model_id becomes -1,
     * so callers can tell failed input apart from a valid id. Other exception types are not caught
     * here.
     */
    public void setModel_id(String model_id_String) {
        try {
            this.model_id = TypeConversionUtil.stringToInteger(model_id_String);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.model_id = -1;
        }
    }

    /**
     * The int overload stores the value as given, with no mapping to -1.
     */
    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getButtonname_two() {
        return buttonname_two;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public String getIndus_id_name() {
        return indus_id_name;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public String getIndus_pid_name() {
        return indus_pid_name;
    }

    public String getG_id() {
        return g_id;
    }

    public String getIndus_gid_name() {
        return indus_gid_name;
    }

    public ArrayList<TaskDetailFile> getFileDatas() {
        return fileDatas;
    }

    public ArrayList<PhotoWallModel> getImgDatas() {
        return imgDatas;
    }

    public String getMy_task_status_name() {
        return my_task_status_name;
    }

    public ArrayList<EvalusateData> getEvalusateDataArrayList() {
        return evalusateDataArrayList;
    }

    public int getTask_view() {
        return task_view;
    }

    public String getSkill_status() {
        return skill_status;
    }

    public String getMy_skill_indus_id() {
        return my_skill_indus_id;
    }

    public String getShow_pay_price() {
        return show_pay_price;
    }

    public String getPart_cash() {
        return part_cash;
    }

    public int getNow_status() {
        return now_status;
    }

    public ArrayList<TaskStatusData> getStatusDatas() {
        return statusDatas;
    }

    public int getTask_progress_button() {
        return task_progress_button;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public long getSub_time() {
        return sub_time;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getTask_work_count() {
        return task_work_count;
    }

    public int getIs_need_upload_file() {
        return is_need_upload_file;
    }

    public ArrayList<Integer> getServerIcons() {
        return serverIcons;
    }

    public int getIs_can_edit_skill() {
        return is_can_edit_skill;
    }

    public String getWork_hand_bg_limit_msg() {
        return work_hand_bg_limit_msg;
    }

    public int getIs_prom() {
        return is_prom;
    }

    public String getProm_txt() {
        return prom_txt;
    }

    public String getW_level() {
        return w_level;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public int getTask_detail_status() {
        return task_detail_status;
    }

    public int getIs_allow_submit() {
        return is_allow_submit;
    }

    public String getTender_num_remain_desc() {
        return tender_num_remain_desc;
    }

    public int getTender_show() {
        return tender_show;
    }

    public int getIs_match() {
        return is_match;
    }

    public int getPush_type() {
        return push_type;
    }

    /**
     * Setters store values without checks or conversion. A later call simply replaces the earlier
     * value.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHead1(String head1) {
        this.head1 = head1;
    }

    public void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;
    }

    public void setHead2(String head2) {
        this.head2 = head2;
    }

    public void setHead3(String head3) {
        this.head3 = head3;
    }

    public void setHead4(String head4) {
        this.head4 = head4;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTaskUser(String taskUser) {
        this.taskUser = taskUser;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReg_time_tip(String reg_time_tip) {
        this.reg_time_tip = reg_time_tip;
    }

    public void setOpp_feedback_msg(String opp_feedback_msg) {
        this.opp_feedback_msg = opp_feedback_msg;
    }

    public void setButtonname(String buttonname) {
        this.buttonname = buttonname;
    }

    public void setButtonname_two(String buttonname_two) {
        this.buttonname_two = buttonname_two;
    }

    public void setButtonvalue(int buttonvalue) {
        this.buttonvalue = buttonvalue;
    }

    public void setButtonvalue_two(int buttonvalue_two) {
        this.buttonvalue_two = buttonvalue_two;
    }

    public void setIs_participation(int is_participation) {
        this.is_participation = is_participation;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public void setShow_pay_price(String show_pay_price) {
        this.show_pay_price = show_pay_price;
    }

    public void setPart_cash(String part_cash) {
        this.part_cash = part_cash;
    }

    public void setNow_status(int now_status) {
        this.now_status = now_status;
    }

    public void setServerIcons(ArrayList<Integer> serverIcons) {
        this.serverIcons = serverIcons;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setW_level(String w_level) {
        this.w_level = w_level;
    }

    public void setProm_txt(String prom_txt) {
        this.prom_txt = prom_txt;
    }

    public void setIs_prom(int is_prom) {
        this.is_prom = is_prom;
    }

    public void setWork_hand_bg_limit_msg(String work_hand_bg_limit_msg) {
        this.work_hand_bg_limit_msg = work_hand_bg_limit_msg;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoney_pay(String money_pay) {
        this.money_pay = money_pay;
    }

    public void setTask_cash_coverage(int task_cash_coverage) {
        this.task_cash_coverage = task_cash_coverage;
    }

    public void setPay_item(String pay_item) {
        this.pay_item = pay_item;
    }

    /**
     * The list setters keep the caller's list object, so later changes the caller makes to that
     * list are seen by this object too.
     */
    public void setRequires(ArrayList<TaskDetailRequire> requires) {
        this.requires = requires;
    }

    public void setMy_task_status_name(String my_task_status_name) {
        this.my_task_status_name = my_task_status_name;
    }

    public void setIs_can_edit_skill(int is_can_edit_skill) {
        this.is_can_edit_skill = is_can_edit_skill;
    }

    public void setTask_condition_msg(String task_condition_msg) {
        this.task_condition_msg = task_condition_msg;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public void setIndus_id_name(String indus_id_name) {
        this.indus_id_name = indus_id_name;
    }

    public void setIndus_pid(String indus_pid) {
        this.indus_pid = indus_pid;
    }

    public void setIndus_pid_name(String indus_pid_name) {
        this.indus_pid_name = indus_pid_name;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public void setIndus_gid_name(String indus_gid_name) {
        this.indus_gid_name = indus_gid_name;
    }

    public void setFileDatas(ArrayList<TaskDetailFile> fileDatas) {
        this.fileDatas = fileDatas;
    }

    public void setImgDatas(ArrayList<PhotoWallModel> imgDatas) {
        this.imgDatas = imgDatas;
    }

    public void setEvalusateDataArrayList(ArrayList<EvalusateData> evalusateDataArrayList) {
        this.evalusateDataArrayList = evalusateDataArrayList;
    }

    public void setSkill_status(String skill_status) {
        this.skill_status = skill_status;
    }

    public void setMy_skill_indus_id(String my_skill_indus_id) {
        this.my_skill_indus_id = my_skill_indus_id;
    }

    public void setStatusDatas(ArrayList<TaskStatusData> statusDatas) {
        this.statusDatas = statusDatas;
    }

    public void setTask_progress_button(int task_progress_button) {
        this.task_progress_button = task_progress_button;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public void setSub_time(long sub_time) {
        this.sub_time = sub_time;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setTask_work_count(int task_work_count) {
        this.task_work_count = task_work_count;
    }

    public void setIs_need_upload_file(int is_need_upload_file) {
        this.is_need_upload_file = is_need_upload_file;
    }

    public void setTask_view(int task_view) {
        this.task_view = task_view;
    }

    public void setTask_detail_status(int task_detail_status) {
        this.task_detail_status = task_detail_status;
    }

    public void setIs_allow_submit(int is_allow_submit) {
        this.is_allow_submit = is_allow_submit;
    }

    public void setTender_num_remain_desc(String tender_num_remain_desc) {
        this.tender_num_remain_desc = tender_num_remain_desc;
    }

    public void setTender_show(int tender_show) {
        this.tender_show = tender_show;
    }

    public void setIs_match(int is_match) {
        this.is_match = is_match;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }

    /**
     * Refills an existing instance from a parcel by overwriting every field, using exactly the
     * read sequence of the protected constructor. The parcel must be positioned at data written by
     * writeToParcel. Starting at any other offset misreads everything that follows.
     */
    public void readFromParcel(Parcel in) {
        this.model_id = in.readInt();
        this.task_type = in.readInt();
        this.task_cash_coverage = in.readInt();
        this.task_status = in.readInt();
        this.uid = in.readString();
        this.shop_name = in.readString();
        this.money = in.readString();
        this.money_pay = in.readString();
        this.title = in.readString();
        this.head1 = in.readString();
        this.rewardContent = in.readString();
        this.head2 = in.readString();
        this.head3 = in.readString();
        this.head4 = in.readString();
        this.taskID = in.readString();
        this.content = in.readString();
        this.pay_item = in.readString();
        this.taskUser = in.readString();
        this.taskTime = in.readString();
        this.task_condition_msg = in.readString();
        // The ContactData class loader is passed so the nested object's class can be found while
        // it is unparcelled.
        this.contact = in.readParcelable(ContactData.class.getClassLoader());
        this.reg_time_tip = in.readString();
        this.buttonvalue = in.readInt();
        this.buttonname = in.readString();
        this.buttonvalue_two = in.readInt();
        this.is_participation = in.readInt();
        this.opp_feedback_msg = in.readString();
        this.buttonname_two = in.readString();
        this.indus_id = in.readString();
        this.indus_id_name = in.readString();
        this.my_task_status_name = in.readString();
        this.indus_pid = in.readString();
        this.indus_pid_name = in.readString();
        this.g_id = in.readString();
        this.indus_gid_name = in.readString();
        // Each createTypedArrayList matches a writeTypedList call at the same position and uses
        // that element type's CREATOR to rebuild the items.
        this.requires = in.createTypedArrayList(TaskDetailRequire.CREATOR);
        this.fileDatas = in.createTypedArrayList(TaskDetailFile.CREATOR);
        this.imgDatas = in.createTypedArrayList(PhotoWallModel.CREATOR);
        this.evalusateDataArrayList = in.createTypedArrayList(EvalusateData.CREATOR);
        this.task_view = in.readInt();
        this.skill_status = in.readString();
        this.my_skill_indus_id = in.readString();
        this.show_pay_price = in.readString();
        this.part_cash = in.readString();
        this.now_status = in.readInt();
        this.statusDatas = in.createTypedArrayList(TaskStatusData.CREATOR);
        this.task_progress_button = in.readInt();
        this.satisfaction = in.readString();
        // Read as a long to match writeLong. Reading it as an int would leave four bytes unread
        // and shift the following reads.
        this.sub_time = in.readLong();
        this.comment_count = in.readInt();
        this.task_work_count = in.readInt();
        this.is_need_upload_file = in.readInt();
        // readList appends into the list it is given, so a new list is created first. This also
        // drops any icons left from an earlier read into this same instance.
        this.serverIcons = new ArrayList<>();
        in.readList(serverIcons, Integer.class.getClassLoader());
        this.is_can_edit_skill = in.readInt();
        this.work_hand_bg_limit_msg = in.readString();
        this.is_prom = in.readInt();
        this.prom_txt = in.readString();
        this.task_detail_status = in.readInt();
        this.w_level = in.readString();
        this.username = in.readString();
        this.user_pic = in.readString();
        this.is_allow_submit = in.readInt();
        this.tender_num_remain_desc = in.readString();
        this.tender_show = in.readInt();
        this.is_match = in.readInt();
        this.push_type = in.readInt();
    }

    /**
     * 0 tells Android that the parcelled form contains no special objects, such as file
     * descriptors, that need extra handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the fixed sequence that both readers expect: ints, strings, the
     * contact, lists and the long, each with its matching write call. Reordering, adding or
     * removing a write here without the same change in both readers breaks unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.model_id);
        dest.writeInt(this.task_type);
        dest.writeInt(this.task_cash_coverage);
        dest.writeInt(this.task_status);
        dest.writeString(this.uid);
        dest.writeString(this.shop_name);
        dest.writeString(this.money);
        dest.writeString(this.money_pay);
        dest.writeString(this.title);
        dest.writeString(this.head1);
        dest.writeString(this.rewardContent);
        dest.writeString(this.head2);
        dest.writeString(this.head3);
        dest.writeString(this.head4);
        dest.writeString(this.taskID);
        dest.writeString(this.content);
        dest.writeString(this.pay_item);
        dest.writeString(this.taskUser);
        dest.writeString(this.taskTime);
        dest.writeString(this.task_condition_msg);
        // The caller's flags are passed on, so the nested contact is written under the same
        // conditions as this object.
        dest.writeParcelable(this.contact, flags);
        dest.writeString(this.reg_time_tip);
        dest.writeInt(this.buttonvalue);
        dest.writeString(this.buttonname);
        dest.writeInt(this.buttonvalue_two);
        dest.writeInt(this.is_participation);
        dest.writeString(this.opp_feedback_msg);
        dest.writeString(this.buttonname_two);
        dest.writeString(this.indus_id);
        dest.writeString(this.indus_id_name);
        dest.writeString(this.my_task_status_name);
        dest.writeString(this.indus_pid);
        dest.writeString(this.indus_pid_name);
        dest.writeString(this.g_id);
        dest.writeString(this.indus_gid_name);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel. createTypedArrayList on the reading side relies on that layout.
        dest.writeTypedList(requires);
        dest.writeTypedList(fileDatas);
        dest.writeTypedList(imgDatas);
        dest.writeTypedList(evalusateDataArrayList);
        dest.writeInt(this.task_view);
        dest.writeString(this.skill_status);
        dest.writeString(this.my_skill_indus_id);
        dest.writeString(this.show_pay_price);
        dest.writeString(this.part_cash);
        dest.writeInt(this.now_status);
        dest.writeTypedList(statusDatas);
        dest.writeInt(this.task_progress_button);
        dest.writeString(this.satisfaction);
        dest.writeLong(this.sub_time);
        dest.writeInt(this.comment_count);
        dest.writeInt(this.task_work_count);
        dest.writeInt(this.is_need_upload_file);
        // writeList tags each element with its type, so the reader can turn the values back into
        // Integers using the Integer class loader.
        dest.writeList(serverIcons);
        // From here on, fields are written without the this. prefix. The effect is the same, and
        // the order still has to match the readers.
        dest.writeInt(is_can_edit_skill);
        dest.writeString(work_hand_bg_limit_msg);
        dest.writeInt(is_prom);
        dest.writeString(prom_txt);
        dest.writeInt(task_detail_status);
        dest.writeString(w_level);
        dest.writeString(username);
        dest.writeString(user_pic);
        dest.writeInt(is_allow_submit);
        dest.writeString(tender_num_remain_desc);
        dest.writeInt(tender_show);
        dest.writeInt(is_match);
        dest.writeInt(push_type);
    }

    /**
     * Empty constructor for building an instance through the setters. All fields start at Java
     * defaults until they are set.
     */
    public TaskDetailData() {
    }

    /**
     * Used by CREATOR to build a new object straight from a parcel. It reads the same sequence as
     * readFromParcel and writeToParcel, so all three change together.
     */
    protected TaskDetailData(Parcel in) {
        this.model_id = in.readInt();
        this.task_type = in.readInt();
        this.task_cash_coverage = in.readInt();
        this.task_status = in.readInt();
        this.uid = in.readString();
        this.shop_name = in.readString();
        this.money = in.readString();
        this.money_pay = in.readString();
        this.title = in.readString();
        this.head1 = in.readString();
        this.rewardContent = in.readString();
        this.head2 = in.readString();
        this.head3 = in.readString();
        this.head4 = in.readString();
        this.taskID = in.readString();
        this.content = in.readString();
        this.pay_item = in.readString();
        this.taskUser = in.readString();
        this.taskTime = in.readString();
        this.task_condition_msg = in.readString();
        this.contact = in.readParcelable(ContactData.class.getClassLoader());
        this.reg_time_tip = in.readString();
        this.buttonvalue = in.readInt();
        this.buttonname = in.readString();
        this.buttonvalue_two = in.readInt();
        this.is_participation = in.readInt();
        this.opp_feedback_msg = in.readString();
        this.buttonname_two = in.readString();
        this.indus_id = in.readString();
        this.indus_id_name = in.readString();
        this.my_task_status_name = in.readString();
        this.indus_pid = in.readString();
        this.indus_pid_name = in.readString();
        this.g_id = in.readString();
        this.indus_gid_name = in.readString();
        this.requires = in.createTypedArrayList(TaskDetailRequire.CREATOR);
        this.fileDatas = in.createTypedArrayList(TaskDetailFile.CREATOR);
        this.imgDatas = in.createTypedArrayList(PhotoWallModel.CREATOR);
        this.evalusateDataArrayList = in.createTypedArrayList(EvalusateData.CREATOR);
        this.task_view = in.readInt();
        this.skill_status = in.readString();
        this.my_skill_indus_id = in.readString();
        this.show_pay_price = in.readString();
        this.part_cash = in.readString();
        this.now_status = in.readInt();
        this.statusDatas = in.createTypedArrayList(TaskStatusData.CREATOR);
        this.task_progress_button = in.readInt();
        this.satisfaction = in.readString();
        this.sub_time = in.readLong();
        this.comment_count = in.readInt();
        this.task_work_count = in.readInt();
        this.is_need_upload_file = in.readInt();
        this.serverIcons = new ArrayList<>();
        in.readList(serverIcons, Integer.class.getClassLoader());
        this.is_can_edit_skill = in.readInt();
        this.work_hand_bg_limit_msg = in.readString();
        this.is_prom = in.readInt();
        this.prom_txt = in.readString();
        this.task_detail_status = in.readInt();
        this.w_level = in.readString();
        this.username = in.readString();
        this.user_pic = in.readString();
        this.is_allow_submit = in.readInt();
        this.tender_num_remain_desc = in.readString();
        this.tender_show = in.readInt();
        this.is_match = in.readInt();
        this.push_type = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild TaskDetailData from a parcel, for example when
     * the object is passed in an Intent or Bundle.
     */
    public static final Creator<TaskDetailData> CREATOR = new Creator<TaskDetailData>() {
        @Override
        public TaskDetailData createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads every field from the parcel's
            // current position.
            return new TaskDetailData(source);
        }

        @Override
        public TaskDetailData[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null. Android fills it
            // when unparcelling arrays of this type.
            return new TaskDetailData[size];
        }
    };

}
