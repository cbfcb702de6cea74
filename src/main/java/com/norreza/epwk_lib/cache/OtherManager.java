/*
 * Keeps assorted app values in one SharedPreferences file named other.info, behind a process-wide
 * singleton: launch-page ad fields, location, registration data, contact numbers, flags and a
 * short list of industry ids. Every setter opens an editor, writes one key and commits before
 * returning. Every getter falls back to an empty string, 0 or false when its key was never
 * written. saveIndus is the one method with logic. It keeps a comma-separated list without
 * duplicates and drops the oldest entry before appending once five are stored.
 */
package com.norreza.epwk_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.norreza.epwk_lib.qrcode.TextUtil;

public class OtherManager {

    private static final String QUICK_RELEASETASK_JSON = "QUICK_RELEASETASK_DESCRIBE";//发布任务快捷回复
    private static final String REGIST_COUNT = "regist_count";//注册用的次数
    private static final String REGIST_PHONE = "regist_phone";
    private static final String REGIST_TIME = "regist_time";//注册时间
    private static final String DAY_OF_YEAR = "day_of_year";
    private static final String AD_NAME = "ad_name_home";//启动页广告
    private static final String AD_URL = "ad_url_home";
    private static final String AD_FLAG = "ad_flag_home";
    private static final String AD_STATUS = "ad_status_home";
    private static final String AD_LINK = "ad_link_home";
    private static final String INTEREST_IDS = "INTEREST_IDS";//兴趣的id集合
    private static final String WORK_ID = "report_work_id";//手动打分的workId
    private static final String HELPER_NUMBER = "HELPER_NUMBER";//客服电话
    private static final String OPEN_BUS_CARD_FLAG = "OPEN_BUS_CARD_FLAG";//公交卡审核开通显示开关
    private static final String REG_EMAIL_KEY = "REG_EMAIL";//企业认证填写邮箱
    private static final String CHANGE_AUTH_PHONE_TEMP="change_phone_auth";//临时存储的手机号码

    private static final String SERVICE_PHONE_NUM = "SERVICE_PHONE_NUM";//客服电话
    private static final String isPay = "IPPAY";//业务是否付款了
    private static final String indus_id = "indus_id"; // 行业id
    private static final String GPSCITY = "CITY";//定位的城市
    private static final String LONGITUDE = "LONGITUDE";
    private static final String LATITUDE = "LATITUDE";

    /**
     * Name of the preference file; the mode 0 passed in the constructor is Context.MODE_PRIVATE.
     */
    private static final String preName = "other.info";
    private SharedPreferences settings;


    /**
     * The single shared instance, created on the first getInstance call and never replaced
     * afterwards.
     */
    private static OtherManager otherManager;


    private OtherManager(Context context) {
        settings = context.getSharedPreferences(preName, 0);

    }

    /**
     * Synchronized so that two threads cannot both build an instance. Once it exists, the context
     * passed on later calls is ignored.
     */
    public static synchronized OtherManager getInstance(Context context) {
        if (otherManager == null) {
            otherManager = new OtherManager(context);
        }
        return otherManager;

    }


    //    启动页相关广告
    public void setAdName(String url) {
        // commit writes to disk on the calling thread before returning. Its success result is
        // discarded here, as in every setter in this class.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AD_NAME, url);
        editor.commit();

    }

    public String getAdName() {
        return settings.getString(AD_NAME, "");
    }

    //    启动页相关广告
    public void setAdUrl(String url) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AD_URL, url);
        editor.commit();

    }

    public String getAdUrl() {
        return settings.getString(AD_URL, "");
    }

    //    启动页相关广告
    public void setAdFlag(int flag) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AD_FLAG, flag);
        editor.commit();

    }

    public int getAdFlag() {
        return settings.getInt(AD_FLAG, 0);
    }

    //    启动页相关广告
    public void setAdStatus(int status) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AD_STATUS, status);
        editor.commit();

    }

    public int getAdStatus() {
        return settings.getInt(AD_STATUS, 0);
    }

    //    启动页相关广告
    public void setAdLink(String link) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AD_LINK, link);
        editor.commit();

    }

    public String getAdLink() {
        return settings.getString(AD_LINK, "");
    }

    //一年中的第几天
    public void setDayOfYear(int day) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(DAY_OF_YEAR, day);
        editor.commit();

    }

    public int getDayOfYear() {
        return settings.getInt(DAY_OF_YEAR, 0);
    }

    //经度纬度
    public void setLongitude(String longitude) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LONGITUDE, longitude);
        editor.commit();
    }

    public String getLongitude() {
        return settings.getString(LONGITUDE, "");
    }

    public void setLatitude(String latitude) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LATITUDE, latitude);
        editor.commit();

    }

    public String getLatitude() {
        return settings.getString(LATITUDE, "");
    }

    //存储gps获得的城市
    public void setGpsCity(String city_gps) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(GPSCITY, city_gps);
        editor.commit();
    }

    public String getGpsCity() {
        return settings.getString(GPSCITY, "");
    }


    public void setIsPay(boolean ispay) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(isPay, ispay);
        editor.commit();
    }

    public boolean getIspay() {
        return settings.getBoolean(isPay, false);
    }



    //存储服务电话
    public void setServicePhoneNum(String phoneNum){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SERVICE_PHONE_NUM, phoneNum);
        editor.commit();
    }

    public String getServicePhoneNum(){
        // Reads the key twice; when TextUtil.isEmpty judges the stored value empty, "" is returned
        // in its place.
        if (!TextUtil.isEmpty(settings.getString(SERVICE_PHONE_NUM,""))){
            return settings.getString(SERVICE_PHONE_NUM,"");
        }else{
            return "";
        }
    }

    //存储行业，最多保留最近的几个，重复的不存
    public void saveIndus(String indus) {
        SharedPreferences.Editor editor = settings.edit();
        String islist = getIndus();
        // Nothing is stored yet, so the new value becomes the whole list, with no comma.
        if (islist.equals("")) {
            editor.putString(indus_id, indus);
        } else {
            String[] indusList = islist.split(",");
            // A value already in the list ends the method before commit, so the pending editor is
            // abandoned and the list stays unchanged.
            for (int i = 0, length = indusList.length; i < length; ++i) {
                if (indus.equals(indusList[i])) {
                    return;
                }
            }
            String str = "";
            // With five entries, the oldest is cut along with its comma: "a,b,c,d,e" becomes
            // "b,c,d,e", and adding "f" then gives "b,c,d,e,f".
            if (indusList.length >= 5) {
                str = islist.subSequence(indusList[0].length() + 1, islist.length()).toString();
            } else {
                str = islist;
            }

            str = str + "," + indus;
            // Every ",," pair is deleted outright, so a stored "a,,b" would turn into "ab".
            str = str.replace(",,", "");
            editor.putString(indus_id, str);
        }

        // Reached by both the first-entry path and the append path, but never after a duplicate.
        editor.commit();

    }

    //快速回复
    public void setQuick_releasetask_json(String json) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(QUICK_RELEASETASK_JSON, json);
        editor.commit();
    }

    public String getQuick_releasetask_json() {
        return settings.getString(QUICK_RELEASETASK_JSON,"");
    }

    //得到行业静态数据
    public String getIndus() {
        return settings.getString(indus_id, "");
    }

    /**
     * Writes the INTEREST_IDS key, which is separate from the indus_id list that saveIndus and
     * getIndus manage.
     */
    public void setIndusId(String indusId) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(INTEREST_IDS, indusId);
        editor.commit();
    }

    public String getIndusId() {
        return settings.getString(INTEREST_IDS, "");
    }

    //注册用的手机号
    public String getRegistPhone() {
        return settings.getString(REGIST_PHONE, "");

    }

    public void saveRegistPhone(String registPhone) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(REGIST_PHONE, registPhone);
        editor.commit();
    }

    //注册用的次数
    public int getRegistCount() {
        return settings.getInt(REGIST_COUNT, 0);

    }

    /**
     * Stores the count exactly as given; nothing in this class increments or resets it.
     */
    public void saveRegistCount(int count) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(REGIST_COUNT, count);
        editor.commit();
    }

    /**
     * Paired with saveRegistTime further down; 0 means no time has been saved.
     */
    public long getRegistTime() {
        return settings.getLong(REGIST_TIME, 0);

    }

    //手动打分的workid
    public String getWorkid() {
        return settings.getString(WORK_ID, "");
    }

    public void setWorkid(String workid) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(WORK_ID, workid);
        editor.commit();
    }


    public void setHelperNumber(String helperNumber){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(HELPER_NUMBER, helperNumber);
        editor.commit();
    }

    public String getHelperNumber(){
        return settings.getString(HELPER_NUMBER,"");
    }

    //公交卡业务显示开通审核
    public void setOpenBusCardFlag(int flag){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(OPEN_BUS_CARD_FLAG, flag);
        editor.commit();
    }

    public int getOpenBusCardFlag(){
        return settings.getInt(OPEN_BUS_CARD_FLAG,0);
    }

    public void saveRegistTime(long time) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(REGIST_TIME, time);
        editor.commit();

    }

    /*
    企业认证保存邮箱
     */
    public void setRegEmail(String email){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(REG_EMAIL_KEY, email);
        editor.commit();
    }

    public String getRegEmail(){
        return settings.getString(REG_EMAIL_KEY, "");
    }

    /**
     * Temporary phone value kept under change_phone_auth. It stays until overwritten, since no
     * method here removes it.
     */
    public void set_phone(String phone_auth){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CHANGE_AUTH_PHONE_TEMP, phone_auth);
        editor.commit();
    }

    //获取临时存储的手机号码
    public String get_phone(){
        return settings.getString(CHANGE_AUTH_PHONE_TEMP, "");
    }

}
