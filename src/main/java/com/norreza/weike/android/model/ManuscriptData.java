/*
 * Holds the detail data for one work entry: many strings, int flags, lists of files, images and
 * ads from the shared library models, a Pin_Rank and a list of price entries. It carries no logic
 * of its own; fields are filled through setters and read through getters. Setters store the passed
 * reference and getters return it unchanged, so lists and the Pin_Rank are shared with whoever
 * supplied or fetched them. The class is not Parcelable, so sending it between components needs
 * another form.
 */
package com.norreza.weike.android.model;

import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.Pin_Rank;
import com.norreza.epwk_lib.model.PriceData;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.model.TaskDetailFile;

import java.util.ArrayList;

public class ManuscriptData {

    private String num;
    private String shopId;
    private String hp;
    private String time;
    /**
     * Amounts such as money and work_cash are kept as text, so formatting and any arithmetic are
     * left to the caller.
     */
    private String money;
    private String workTitle;
    private String userIcon;
    private String userName;
    private String xy;
    private String upWorkId;
    private String nexWorkId;
    private String dq;
    private String zq;
    private String flag;
    private String sharePic;
    private String button_edit;
    /**
     * The int fields read 0 until their setter runs, so an unset flag or count looks the same as
     * an explicit 0.
     */
    private int button_edit_value;
    private String shareUrl;
    private String uid;
    /**
     * buttonType and buttonValue are set independently, as are button_edit with button_edit_value
     * and buttonname_two with buttonvalue_two; nothing here keeps a label and its value
     * consistent.
     */
    private int buttonType;
    private String buttonValue;
    private String vip;
    private String pin;
    private int looked;
    private int isC;
    private int isS;
    private int is_report;
    private String content;
    /**
     * None of the lists is created here, so fileArray, imgArray, adDataArray and priceDatas stay
     * null until their setter runs and callers must check for null before iterating.
     */
    private ArrayList<TaskDetailFile> fileArray;
    private ArrayList<PhotoWallModel> imgArray;
    private ArrayList<TaskDetailAdData> adDataArray;
    private int hide_work;
    private int control_hide_work;
    private int control_freerake_control;
    private String buttonname_two;
    private int buttonvalue_two;
    private int is_close;
    private int control_work_cunnar;
    private int work_cunnar_status;
    private int work_compositor;
    /**
     * A single object reference separate from the String field pin; it stays null until
     * setPin_rank is called.
     */
    private Pin_Rank pin_rank;
    private String work_hand_bg_limit_msg;
    private int work_status;
    private String work_id;
    private int shop_level;
    private String shop_level_imageurl;
    private int work_cunnar;
    private String work_cash;
    private ArrayList<PriceData> priceDatas;

    public ArrayList<TaskDetailAdData> getAdDataArray() {
        return adDataArray;
    }

    public int getButtonType() {
        return buttonType;
    }

    public String getButtonValue() {
        return buttonValue;
    }

    public String getButton_edit() {
        return button_edit;
    }

    public int getButton_edit_value() {
        return button_edit_value;
    }

    public String getButtonname_two() {
        return buttonname_two;
    }

    public int getButtonvalue_two() {
        return buttonvalue_two;
    }

    public String getContent() {
        return content;
    }

    public int getControl_freerake_control() {
        return control_freerake_control;
    }

    public int getControl_hide_work() {
        return control_hide_work;
    }

    public int getControl_work_cunnar() {
        return control_work_cunnar;
    }

    public String getDq() {
        return dq;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this object.
     */
    public ArrayList<TaskDetailFile> getFileArray() {
        return fileArray;
    }

    public String getFlag() {
        return flag;
    }

    public int getHide_work() {
        return hide_work;
    }

    public String getHp() {
        return hp;
    }

    public ArrayList<PhotoWallModel> getImgArray() {
        return imgArray;
    }

    public int getIsC() {
        return isC;
    }

    public int getIsS() {
        return isS;
    }

    public int getIs_close() {
        return is_close;
    }

    public int getIs_report() {
        return is_report;
    }

    public int getLooked() {
        return looked;
    }

    public String getMoney() {
        return money;
    }

    public String getNexWorkId() {
        return nexWorkId;
    }

    public String getNum() {
        return num;
    }

    public String getPin() {
        return pin;
    }

    /**
     * May return null if setPin_rank was never called.
     */
    public Pin_Rank getPin_rank() {
        return pin_rank;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getUpWorkId() {
        return upWorkId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public String getVip() {
        return vip;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public int getWork_compositor() {
        return work_compositor;
    }

    public int getWork_cunnar_status() {
        return work_cunnar_status;
    }

    public String getWork_hand_bg_limit_msg() {
        return work_hand_bg_limit_msg;
    }

    public int getWork_status() {
        return work_status;
    }

    public String getXy() {
        return xy;
    }

    public String getZq() {
        return zq;
    }

    public void setAdDataArray(ArrayList<TaskDetailAdData> adDataArray) {
        this.adDataArray = adDataArray;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setButtonValue(String buttonValue) {
        this.buttonValue = buttonValue;
    }

    public void setButton_edit(String button_edit) {
        this.button_edit = button_edit;
    }

    public void setButton_edit_value(int button_edit_value) {
        this.button_edit_value = button_edit_value;
    }

    public void setButtonname_two(String buttonname_two) {
        this.buttonname_two = buttonname_two;
    }

    public void setButtonvalue_two(int buttonvalue_two) {
        this.buttonvalue_two = buttonvalue_two;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setControl_freerake_control(int control_freerake_control) {
        this.control_freerake_control = control_freerake_control;
    }

    public void setControl_hide_work(int control_hide_work) {
        this.control_hide_work = control_hide_work;
    }

    public void setControl_work_cunnar(int control_work_cunnar) {
        this.control_work_cunnar = control_work_cunnar;
    }

    public void setDq(String dq) {
        this.dq = dq;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes by the caller are seen here.
     */
    public void setFileArray(ArrayList<TaskDetailFile> fileArray) {
        this.fileArray = fileArray;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setHide_work(int hide_work) {
        this.hide_work = hide_work;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public void setImgArray(ArrayList<PhotoWallModel> imgArray) {
        this.imgArray = imgArray;
    }

    public void setIsC(int isC) {
        this.isC = isC;
    }

    public void setIsS(int isS) {
        this.isS = isS;
    }

    public void setIs_close(int is_close) {
        this.is_close = is_close;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }

    public void setLooked(int looked) {
        this.looked = looked;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNexWorkId(String nexWorkId) {
        this.nexWorkId = nexWorkId;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPin_rank(Pin_Rank pin_rank) {
        this.pin_rank = pin_rank;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpWorkId(String upWorkId) {
        this.upWorkId = upWorkId;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public void setWork_compositor(int work_compositor) {
        this.work_compositor = work_compositor;
    }

    public void setWork_cunnar_status(int work_cunnar_status) {
        this.work_cunnar_status = work_cunnar_status;
    }

    public void setWork_hand_bg_limit_msg(String work_hand_bg_limit_msg) {
        this.work_hand_bg_limit_msg = work_hand_bg_limit_msg;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }

    public void setXy(String xy) {
        this.xy = xy;
    }

    public void setZq(String zq) {
        this.zq = zq;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public void setShop_level(int shop_level) {
        this.shop_level = shop_level;
    }

    public void setShop_level_imageurl(String shop_level_imageurl) {
        this.shop_level_imageurl = shop_level_imageurl;
    }

    public void setWork_cunnar(int work_cunnar) {
        this.work_cunnar = work_cunnar;
    }

    public void setWork_cash(String work_cash) {
        this.work_cash = work_cash;
    }

    /**
     * Stores the caller's list reference as given; passing null leaves the field null.
     */
    public void setPriceDatas(ArrayList<PriceData> priceDatas) {
        this.priceDatas = priceDatas;
    }
}
