/*
 * Keeps the signed-in user's profile, verification flags, counters and screen settings in one
 * private SharedPreferences file, reached through a single lazily built instance. Most getters
 * read one key with a fixed default, and most setters write one key and commit synchronously;
 * setImIsShow applies instead, and a few setters skip certain inputs. Balance, region, contact and
 * password strings go through encode and decode, which wrap UCenter, doubling the text before
 * encoding and keeping the first half after decoding. clean wipes the file on logout, but first
 * snapshots a handful of keys, then restores them, resets the guide flags and posts event 118. The
 * contact list under SERVICESENDARR is a JSON array of service_id and timeStamp objects, added to
 * by setServiceSend and dropped by clearServiceSendData.
 */
package com.norreza.epwk_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * About:管理类
 *
 */
public class SharedManager {
	/**
	 * These string values are the key names written into the preferences file, so changing a value
	 * makes data already stored on a device unreachable; only the constant names can be changed
	 * freely. Several names differ from their values: USER_PROVINCE_ID is stored as "PROVINCE_ID"
	 * and IS_SHOP as "shop_id". A few keys, such as integrity_ids, send_time and the two realname
	 * mode keys, are written as literals inside their methods instead.
	 */
	private static final String ALIPAY_DESC = "ALIPAY_DESC";
	private static final String ALIPAY_IMG = "ALIPAY_IMG";
	private static final String ALIPAY_TITLE = "ALIPAY_TITLE";
	private static final String AUTH_BANK_DEPOSIT = "AUTH_BANK_DEPOSIT";
	private static final String AUTH_BANK_KEY = "AUTH_BANK";
	private static final String AUTH_EMAIL_KEY = "AUTH_EMAIL";
	private static final String AUTH_MOBILE_KEY = "AUTH_MOBILE";
	private static final String AUTH_REALNAME_BANK_KEY = "AUTH_REALNAME_BANK";
	private static final String AUTH_REALNAME_KEY = "AUTH_REALNAME";
	private static final String BANK_ID_KEY = "BANK_ID";
	private static final String BANK_LIST_KEY = "BANK_LIST";
	private static final String BANK_NUM_KEY = "BANK_ACCOUNT";
	private static final String CARD_HIDE_CREDIT = "CARD_HIDE_CREDIT";
	private static final String CARD_HIDE_EMAIL = "CARD_HIDE_EMAIL";
	private static final String CARD_HIDE_PHONE = "CARD_HIDE_PHONE";
	private static final String CARD_HIDE_USER_NAME = "CARD_HIDE_USER_NAME";
	private static final String CARD_HIDE_WEIXIN = "CARD_HIDE_WEIXIN";
	private static final String CARD_ICONS = "CARD_ICONS";
	private static final String CHAT_UID = "CHAT_UID";
	private static final String COMPANY_NAME_KEY = "COMPANY_NAME_KEY";
	private static final String CREDIT_SCORE = "CREDIT_SCORE";
	private static final String FAVORITE_REMAIN_SETTING = "FAVORITE_REMAIN_SETTING";
	private static final String FAVORITE_REMAIN_TASKID_EVENTID_STRING = "FAVORITE_REMAIN_TASKID_EVENTID_STRING";
	private static final String GZ_RANK_KEY = "GZ_RANK";
	private static final String HAOPING = "HAOPING";
	private static final String IM_IS_SHOW = "IM_IS_SHOW";
	private static final String LITTLE_HELPER_IS_SHOW = "LITTLE_HELPER_IS_SHOW";
	private static final String INDUS_ID = "indus_id";
	private static final String INDUS_ID_NAME = "indus_id_name";
	private static final String ISCREATEDBUSCARD = "ISCREATEDBUSCARD";
	private static final String IS_BIND_QQ = "IS_BIND_QQ";
	private static final String IS_BIND_WEIBO = "IS_BIND_WEIBO";
	private static final String IS_BIND_WEIXIN = "IS_BIND_WEIXIN";
	private static final String IS_HIDE_EMAIL = "IS_HIDE_EMAIL";
	private static final String IS_HIDE_PHONE = "IS_HIDE_PHONE";
	private static final String IS_HIDE_QQ = "IS_HIDE_QQ";
	private static final String IS_HIDE_WEIXIN = "IS_HIDE_WEIXIN";
	private static final String IS_LOAG_WEIKE = "IS_LOAG_WEIKE";
	private static final String IS_NEW_AUTH_KEY = "IS_NEW_AUTH";
	private static final String IS_SECOND_UPDATE_NOTICE = "IS_SECOND_UPDATE_NOTICE";
	private static final String IS_SECURITY_CODE = "is_security_code";
	private static final String IS_SHOP = "shop_id";
	private static final String IS_SHOWED = "is_showed";
	private static final String IS_STORE_HIDE_EMAIL = "IS_STORE_HIDE_EMAIL";
	private static final String IS_STORE_HIDE_PHONE = "IS_STORE_HIDE_PHONE";
	private static final String IS_STORE_HIDE_QQ = "IS_STORE_HIDE_QQ";
	private static final String IS_STORE_HIDE_WEIXIN = "IS_STORE_HIDE_WEIXIN";
	private static final String IS_UPDATE_GUZHU = "IS_UPDATE_GUZHU";
	private static final String IS_UPDATE_KEY = "IS_UPDATE";
	private static final String IS_USERNAME_EDIT = "IS_USERNAME_EDIT";
	private static final String IS_VIP_KEY = "IS_VIP";
	private static final String JPUSH = "JPUSH";
	private static final String LEADER = "LEADER";
	private static final String MONEYTOTAL = "MONEYTOTAL";
	private static final String MONEY_EARN = "MONEY_EARN";
	private static final String MONEY_RECHARGE = "MONEY_RECHARGE";
	private static final String MONEY_WITHDRAW = "MONEY_WITHDRAW";
	private static final String MSG_STATE = "MSG_STATE";
	private static final String MY_BID_TASK_NUM = "MY_BID_TASK_NUM";
	private static final String MY_FAVORITE_TASK_NUM = "MY_FAVORITE_TASK_NUM";
	private static final String MY_MATCH_TASK_NUM = "MY_MATCH_TASK_NUM";
	private static final String MY_TASK_VISIT_HISTORY_NUM = "MY_TASK_VISIT_HISTORY_NUM";
	private static final String NICK_NAME = "NICK_NAME";
	private static final String PASSWORD = "PASSWORD";
	private static final String QQ_KEY = "QQ";
	private static final String REALNAME_KEY = "REAL_NAME";
	private static final String REALNAME_REVIEW = "REALNAME_REVIEW";
	private static final String REALNAME_TYPE = "real_name_type";
	private static final String REMEMBER = "REMEMBER";
	private static final String RONG_TOKEN = "RONG_TOKEN";
	private static final String SEARCH_HOT_CLASSIFY = "SEARCH_HOT_CLASSIFY";
	private static final String SERVICESENDARR = "SERVICESENDARR";
	private static final String SERVICE_NUMBER = "SERVICE_NUMBER";
	private static final String SHOP_NAME = "SHOP_NAME";
	private static final String SHOP_STATUS = "shop_status";
	private static final String SHOP_VISIT = "SHOP_VISIT";
	private static final String TASK_NUM = "TASK_NUM";
	private static final String TASK_NUMBER = "TASK_NUMBER";
	private static final String TASK_RECOMMEND_NUM = "TASK_RECOMMEND_NUM";
	private static final String TOTALSALE = "TOTALSALE";
	private static final String UNREAD_MSG_NUM = "UNREAD_MSG_NUM";
	private static final String UN_AUTH_EMAIL = "UN_AUTH_EMAIL";
	private static final String USER_ACCESS_TOKEN_KEY = "USER_ACCESS_TOKEN";
	private static final String USER_ACCOUNT_KEY = "USER_ACCOUNT";
	private static final String USER_AREA = "USER_AREA";
	private static final String USER_AREA_ID = "USER_AREA_ID";
	private static final String USER_BALANCE_KEY = "USER_BALANCE";
	private static final String USER_CITY = "USER_CITY";
	private static final String USER_CITY_ID = "USER_CITY_ID";
	private static final String USER_EMAIL_KEY = "USER_EMAIL";
	private static final String USER_GUID_MAIN = "USER_GUID_MAIN";
	private static final String USER_GUID_MESSAGE = "USER_GUID_MESSAGE";
	private static final String USER_GUID_MINE = "USER_GUID_MINE";
	private static final String USER_GUID_TASK_DETAIL = "USER_GUID_TASK_DETAIL";
	private static final String USER_GUID_TASK_LIST = "USER_GUID_TASK_LIST";
	private static final String USER_ICON_KEY = "USER_ICON";
	private static final String USER_ID_KEY = "USER_ID";
	private static final String USER_INFO_JSON = "USER_INFO_JSON";
	private static final String USER_LOGIN_TIME_KEY = "USER_LOGIN_TIME";
	private static final String USER_PASSWORD_KEY = "USER_PASSWORD";
	private static final String USER_PHONE_KEY = "USER_PHONE";
	private static final String USER_PROVINCE = "USER_PROVINCE";
	private static final String USER_PROVINCE_ID = "PROVINCE_ID";
	private static final String USER_REGISTER_TIME_KEY = "USER_REGISTER_TIME";
	private static final String USER_RESIDENCY = "USER_RESIDENCY";
	private static final String USER_WEIXIN = "USER_WEIXIN";
	private static final String VIP_NAME_KEY = "VIP_NAME";
	private static final String VIP_TIME = "VIP_TIME";
	private static final String VIP_TIP = "VIP_TIP";
	private static final String WK_RANK_KEY = "WK_RANK";

	/**
	 * Held so that encode and decode can pass it to UCenter.getInstance; the constructor also uses
	 * it to open the preferences file.
	 */
	private Context mContext;
	/**
	 * Read once, in the constructor, to open the file; assigning it later does not change which
	 * file settings points at.
	 */
	public String PREFS_NAME = "epwk.info";
	/**
	 * Public, so other code can read or write keys directly; such writes bypass the encode step
	 * and the commit that the setters here perform.
	 */
	public SharedPreferences settings;

	private static SharedManager instance;

	/**
	 * Builds the instance on the first call and returns that same object afterwards, so the
	 * Context passed on the first call is the one kept for the process; the argument of every
	 * later call is ignored.
	 */
	public static SharedManager getInstance(Context c) {
		if (instance == null) {
			instance = new SharedManager(c);
		}
		return instance;
	}
	
	private SharedManager(Context c) {
		this.mContext = c;
		// Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app alone.
		settings = this.mContext.getSharedPreferences(PREFS_NAME, 0);
	}

	/**
	 * Registered listeners are called for each key changed by the setters, including each of the
	 * many separate commits that clean performs one after another.
	 */
	public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
		settings.registerOnSharedPreferenceChangeListener(listener);
	}

	public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
		settings.unregisterOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * Encodes the text joined to itself, so decode can recover it by halving: "ab" is stored as
	 * UCenter's encoding of "abab". A null argument becomes "nullnull" through string
	 * concatenation and so reads back as "null". If UCenter throws, "" is returned, and the
	 * calling setter stores that empty string in place of the value.
	 */
	private String encode(String data) {
		String result = "";
		try {
			result = UCenter.getInstance(mContext).encode(data+data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reverses encode by keeping the first half of the decoded text, so a decoded "abab" gives
	 * "ab"; for an odd length such as 5, integer division keeps the first 2 characters. Any
	 * exception, including one raised by a null result when its length is taken, yields "", which
	 * is then what the encoded getters return.
	 */
	public String decode(String result) {
		String newStr = "";
		try {
			newStr = UCenter.getInstance(mContext).decode(result);
			newStr = newStr.substring(0, newStr.length()/2);
		} catch (Exception e) {
			e.printStackTrace();
			newStr = "";
		}
		return newStr;
	}

    /**
     * Removes every key, including the remembered account and password, the guide flags and the
     * values that clean preserves, and posts no event.
     */
    public void cleanAll(){
        settings.edit().clear().commit();
    }

	/**
	 * 清除数据
	 */
	public void clean() {
		//保留搜索下的熱词
		int remain_setting=this.get_favorite_remain_setting();
		String favorite_remain_taskid_eventid_string=this.get_favorite_remain_taskid_eventid_string();

		String search_hot_tag = this.get_search_hot_classify();
		String servicearr = this.getServiceSendArr();
		String is_Update_GuZhu = this.getIs_Update_GuZhu();

		// This editor is used only for the clear; every later write goes through a setter, and
		// each setter opens and commits its own editor.
		Editor editor = settings.edit();
		// With remember on, the account and the decoded password are read out first and written
		// back after the clear. The remember flag is set again because clear reset it to its
		// default of false. setUser_PWD re-adds the prefix and encodes, so the stored form matches
		// a normal save. If getUser_PWD failed and returned "", an empty password is saved.
		if (this.getRemember()) {
			String account = this.getUser_Account();
			String password = this.getUser_PWD();
			editor.clear().commit();
			this.setUser_Account(account);
			this.setUser_PWD(password);
			this.setRemember(true);
		} else {
			// Without remember, only the account name survives, so it can still be shown while the
			// password is gone.
			String account = this.getUser_Account();
			editor.clear().commit();
			this.setUser_Account(account);
		}
		// The five guide flags are written as 0 rather than left absent, because absent keys would
		// read back as their getters' default of 1 after the clear.
		this.setGuidMain(0);
		setGuidMessage(0);
		setGuidTaskList(0);
		setGuidTaskDetail(0);
		setGuidMine(0);
		// Each snapshot is written back even when it equals the default; for example,
		// remain_setting 1 becomes an explicitly stored 1 rather than an absent key.
		this.set_favorite_remain_setting(remain_setting);
		this.set_favorite_remain_taskid_eventid_string(favorite_remain_taskid_eventid_string);
		this.set_search_hot_classify(search_hot_tag);
		this.setServiceSendArr(servicearr);
		this.setIs_Update_GuZhu(is_Update_GuZhu);

		// Posted after every write above has committed, so a receiver of event 118 reads the
		// cleared and restored state.
		EventBusUtils.sendEvent(new EventBusEvent(118));
	}

    /**
     * 清除联系Sp缓存数据
     */
    public void clearServiceSendData() {
        // Expires the whole contact list at once, judged only by the first entry's timeStamp
        // against the current time in milliseconds.
        long currentDate = Calendar.getInstance().getTimeInMillis();
        String servicestring = getServiceSendArr();
        if (TextUtil.isEmpty(servicestring)) {
            return;
        }
        JSONArray servicearr;
        try {
            servicearr = new JSONArray(servicestring);
            if (servicearr.length() > 0) {
                JSONObject servicejson = servicearr.optJSONObject(0);
                // optLong returns 0 when timeStamp is missing or not numeric, which makes the
                // difference larger than a day and clears the list.
                long timestamp = servicejson.optLong("timeStamp");
                // The limit is 24*60*60*1000 = 86,400,000 ms. Example: an entry stamped 1,000 and
                // checked at 86,401,001 gives a difference of 86,400,001, which is larger, so the
                // list is cleared; checked at 86,401,000, the difference equals the limit and
                // nothing happens. New entries go at the end, but setServiceSend refreshes stamps
                // in place, so the first entry does not always hold the oldest stamp.
                if (currentDate - timestamp > 24 * 60 * 60 * 1000) {
                    Editor editor = settings.edit();
                    // An empty string is written instead of removing the key; both this method and
                    // setServiceSend check the stored text with TextUtil.isEmpty before parsing
                    // it.
                    editor.putString(SERVICESENDARR, "");
                    editor.commit();
                }
            }
        } catch (JSONException e) {
            // A stored value that is not a JSON array is left untouched and the error is only
            // logged.
            e.printStackTrace();
        }
    }

	/**
	 * is_vip 用户账号是否为VIP
	 */
	public int getIs_Vip() {
		return settings.getInt(IS_VIP_KEY, 0);
	}

	public void setIs_Vip(int is_vip) {
		Editor editor = settings.edit();
		editor.putInt(IS_VIP_KEY, is_vip);
		editor.commit();
	}

	/**
	 * 获取上次app启动时间
	 * 
	 * @return
	 */
	public long get_loginTime() {
		// A result of 0 means no launch time has been stored yet.
		return settings.getLong(USER_LOGIN_TIME_KEY, 0);
	}

	/**
	 * 设置app启动时间
	 */
	public void set_loginTime(long time) {
		Editor editor = settings.edit();
		editor.putLong(USER_LOGIN_TIME_KEY, time);
		editor.commit();
	}

	/**
	 * 获取上次app注册时间
	 * 
	 * @return
	 */
	public long get_registerTime() {
		return settings.getLong(USER_REGISTER_TIME_KEY, 0);
	}

	/**
	 * 设置app注册时间
	 */
	public void set_registerTime(long time) {
		Editor editor = settings.edit();
		editor.putLong(USER_REGISTER_TIME_KEY, time);
		editor.commit();
	}

	/**
	 * 获取余额
	 */
	public String getBalance() {
		// The stored text is UCenter output for the balance doubled, so it has to be read through
		// decode; set_Balance writes the matching form.
		return decode(settings.getString(USER_BALANCE_KEY, ""));
	}

	public void set_Balance(String balance) {
		Editor editor = settings.edit();
		editor.putString(USER_BALANCE_KEY, encode(balance));
		editor.commit();
	}

	/**
	 * 信用分
	 * @return
	 */
	public int geCreditScore() {
		return settings.getInt(CREDIT_SCORE, 0);
	}

	public void setCreditScore(int creditScore) {
		Editor editor = settings.edit();
		editor.putInt(CREDIT_SCORE, creditScore);
		editor.commit();
	}

	/**
	 * is_update 用户账号是否需要更新
	 */
	public Boolean getIs_Update() {
		// Returns a boxed Boolean although the stored value is a primitive boolean; the result is
		// never null, because the default false is supplied.
		return settings.getBoolean(IS_UPDATE_KEY, false);
	}

	public void setIs_Update(boolean is_Update) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_UPDATE_KEY, is_Update);
		editor.commit();
	}

	/**
	 * 会员名称
	 * @return
	 */
	public String getVipName() {
		return settings.getString(VIP_NAME_KEY, "");
	}

	public void setVipName(String viptype) {
		Editor editor = settings.edit();
		editor.putString(VIP_NAME_KEY, viptype);
		editor.commit();
	}

	/**
	 * 会员倒计时
	 * @return
	 */
	public String getVipTime() {
		return settings.getString(VIP_TIME, "");
	}

	public void setVipTime(String vipTime) {
		Editor editor = settings.edit();
		editor.putString(VIP_TIME, vipTime);
		editor.commit();
	}

	/**
	 * 会员提示
	 * @return
	 */
	public String getVipTip() {
		return settings.getString(VIP_TIP, "");
	}

	public void setVipTip(String vipTip) {
		Editor editor = settings.edit();
		editor.putString(VIP_TIP, vipTip);
		editor.commit();
	}

	/**
	 * 是否需要第二次提示更新
	 * @return
	 */
	public int getIsSecondNotice() {
		return settings.getInt(IS_SECOND_UPDATE_NOTICE, 0);
	}

	public void setIsSecondNotice(int is_second_notice) {
		Editor editor = settings.edit();
		editor.putInt(IS_SECOND_UPDATE_NOTICE, is_second_notice);
		editor.commit();
	}

	public String getIs_security_code() {
		// The default is the text "0", not the number 0, so callers compare it as a string.
		return settings.getString(IS_SECURITY_CODE, "0");
	}

	public void setIs_security_code(String is_security_code) {
		Editor editor = settings.edit();
		editor.putString(IS_SECURITY_CODE, is_security_code);
		editor.commit();
	}

	/**
	 * 判断用户是否添加行业
	 * @return
	 */
	public String getIndusId() {
		return settings.getString(INDUS_ID, "");
	}

	public void setIndusId(String isAddIndus) {
		Editor editor = settings.edit();
		editor.putString(INDUS_ID, isAddIndus);
		editor.commit();
	}

	public String getIndusIdName() {
		return settings.getString(INDUS_ID_NAME, "");
	}

	public void setIndusIdName(String isAddIndusName) {
		Editor editor = settings.edit();
		editor.putString(INDUS_ID_NAME, isAddIndusName);
		editor.commit();
	}

	/**
	 * 判断用户是否创建名片
	 * @return
	 */
	public int getCreatedBusCard() {
		return settings.getInt(ISCREATEDBUSCARD, 0);
	}

	public void setCreatedBusCard(int isCreatedBusCard) {
		Editor editor = settings.edit();
		editor.putInt(ISCREATEDBUSCARD, isCreatedBusCard);
		editor.commit();
	}


	/**
	 * 判断加载未认证的信息的标志
	 * @return
	 */
	public String getIs_Load_weike() {
		return settings.getString(IS_LOAG_WEIKE, "");
	}

	public void setIs_Load_weike(String load_weike) {
		Editor editor = settings.edit();
		editor.putString(IS_LOAG_WEIKE, load_weike);
		editor.commit();
	}

	/**
	 * 店铺状态
	 * @return
	 */
	public String getShop_status() {
		return settings.getString(SHOP_STATUS, "0");
	}

	public void setShop_status(String shopStatus) {
		Editor editor = settings.edit();
		editor.putString(SHOP_STATUS, shopStatus);
		editor.commit();
	}

	/**
	 * 获取名片图标设置，格式不符时返回全0
	 * @return
	 */
	public int[] getCardIconsArr() {
		// Expects exactly three comma-separated numbers; for example, "1,0,1" gives [1,0,1].
		String s = settings.getString(CARD_ICONS, "");
		int[] intArr = new int[3];

		// A value with no comma, including the empty default, gives three zeros.
		if (s.contains(",")) {
			String s1[] = s.split(",");

			// String.split drops trailing empty parts, so "1,0," splits into two parts and gives
			// zeros, as does "1,0,1,1" with four parts.
			if (s1.length != 3) {
				intArr[0]=0;
				intArr[1]=0;
				intArr[2]=0;
				return intArr;
			}

			// Each pass parses all three parts again, so the result equals a single parse. If
			// TypeConversionUtil.stringToInteger throws for any part, all three entries are reset
			// to 0 rather than keeping the parts already read.
			for (int i = 0 ; i < s1.length ; i++) {
				try {
					intArr[0] = TypeConversionUtil.stringToInteger(s1[0]);
					intArr[1] = TypeConversionUtil.stringToInteger(s1[1]);
					intArr[2] = TypeConversionUtil.stringToInteger(s1[2]);
				}catch (Exception ignore) {
					ignore.printStackTrace();
					intArr[0]=0;
					intArr[1]=0;
					intArr[2]=0;
				}
			}
		} else {
			intArr[0]=0;
			intArr[1]=0;
			intArr[2]=0;
		}
		return intArr;
	}

	/**
	 * Stores the raw text unchecked; getCardIconsArr decides, when reading, whether the text has
	 * the three-part form.
	 */
	public void setCardIconsArr(String s) {
		Editor editor = settings.edit();
		editor.putString(CARD_ICONS, s);
		editor.commit();
	}

	/**
	 * 判断修改真实名称是否需要经过后台审核
	 * @return
	 */
	public int get_realname_review() {
		return settings.getInt(REALNAME_REVIEW, 0);
	}

	public void set_realname_review(int realname_review) {
		Editor editor = settings.edit();
		editor.putInt(REALNAME_REVIEW, realname_review);
		editor.commit();
	}

	/**
	 * The five card flags default to 0 and are stored apart from the IS_HIDE_* and IS_STORE_HIDE_*
	 * flags below, so changing one set leaves the other two as they are.
	 */
	public int getCardHidePhone() {
		return settings.getInt(CARD_HIDE_PHONE, 0);
	}

	public void setCardHidePhone(int isHide) {
		Editor editor = settings.edit();
		editor.putInt(CARD_HIDE_PHONE, isHide);
		editor.commit();
	}

	public int getCardHideEmail() {
		return settings.getInt(CARD_HIDE_EMAIL, 0);
	}

	public void setCardHideEmail(int isHide) {
		Editor editor = settings.edit();
		editor.putInt(CARD_HIDE_EMAIL, isHide);
		editor.commit();
	}

	public int getCardHideWeixin() {
		return settings.getInt(CARD_HIDE_WEIXIN, 0);
	}

	public void setCardHideWeixin(int isHide) {
		Editor editor = settings.edit();
		editor.putInt(CARD_HIDE_WEIXIN, isHide);
		editor.commit();
	}

	public int getCardHideCredit() {
		return settings.getInt(CARD_HIDE_CREDIT, 0);
	}

	public void setCardHideCredit(int isHide) {
		Editor editor = settings.edit();
		editor.putInt(CARD_HIDE_CREDIT, isHide);
		editor.commit();
	}

	public int getCardHideUserName() {
		return settings.getInt(CARD_HIDE_USER_NAME, 0);
	}

	public void setCardHideUserName(int isHide) {
		Editor editor = settings.edit();
		editor.putInt(CARD_HIDE_USER_NAME, isHide);
		editor.commit();
	}

	/**
	 * 获取公海邮箱是否隐藏
	 * @return
	 */
	public int getIs_hide_email() {
		return settings.getInt(IS_HIDE_EMAIL, 0);
	}

	public void setIs_hide_email(int isHide) {
		Editor editor = settings.edit();
		editor.putInt(IS_HIDE_EMAIL, isHide);
		editor.commit();
	}


	/**
	 * 获取公海QQ是否隐藏
	 * @return
	 */
	public int getIs_hide_qq() {
		return settings.getInt(IS_HIDE_QQ, 0);
	}

	public void setIs_hide_qq(int isHide) {
		Editor editor = settings.edit();
		editor.putInt(IS_HIDE_QQ, isHide);
		editor.commit();
	}

	/**
	 * 获取公海微信是否隐藏
	 * @return
	 */
	public int getIs_hide_weixin() {
		return settings.getInt(IS_HIDE_WEIXIN, 0);
	}

	public void setIs_hide_weixin(int isHide) {
		Editor editor = settings.edit();
		editor.putInt(IS_HIDE_WEIXIN, isHide);
		editor.commit();
	}

	/**
	 * 获取公海手机是否隐藏
	 * @return
	 */
	public int getIs_hide_phone() {
		return settings.getInt(IS_HIDE_PHONE, 0);
	}

	public void setIs_hide_phone(int isHide) {
		Editor editor = settings.edit();
		editor.putInt(IS_HIDE_PHONE, isHide);
		editor.commit();
	}



	/**
	 * 获取店铺邮箱是否隐藏
	 * @return
	 */
	public int getIs_store_hide_email() {
		return settings.getInt(IS_STORE_HIDE_EMAIL, 0);
	}

	public void setIs_store_hide_email(int isHide) {
		Editor editor = settings.edit();
		editor.putInt(IS_STORE_HIDE_EMAIL, isHide);
		editor.commit();
	}

	/**
	 * 获取店铺QQ是否隐藏
	 * @return
	 */
	public int getIs_store_hide_qq() {
		return settings.getInt(IS_STORE_HIDE_QQ, 0);
	}

	public void setIs_store_hide_qq(int isHide) {
		Editor editor = settings.edit();
		editor.putInt(IS_STORE_HIDE_QQ, isHide);
		editor.commit();
	}

	/**
	 * 获取店铺微信是否隐藏
	 * @return
	 */
	public int getIs_store_hide_weixin() {
		return settings.getInt(IS_STORE_HIDE_WEIXIN, 0);
	}

	public void setIs_store_hide_weixin(int isHide) {
		Editor editor = settings.edit();
		editor.putInt(IS_STORE_HIDE_WEIXIN, isHide);
		editor.commit();
	}

	/**
	 * 获取店铺手机是否隐藏
	 * @return
	 */
	public int getIs_store_hide_phone() {
		return settings.getInt(IS_STORE_HIDE_PHONE, 0);
	}

	public void setIs_store_hide_phone(int isHide) {
		Editor editor = settings.edit();
		editor.putInt(IS_STORE_HIDE_PHONE, isHide);
		editor.commit();
	}

	/**
	 * 获取是否绑定QQ
	 * @return
	 */
	public int getIsBindQQ() {
		return settings.getInt(IS_BIND_QQ, 0);
	}

	public void setIsBindQQ(int isBind) {
		Editor editor = settings.edit();
		editor.putInt(IS_BIND_QQ, isBind);
		editor.commit();
	}

	/**
	 * 获取是否绑定微博
	 * @return
	 */
	public int getIsBindWeibo() {
		return settings.getInt(IS_BIND_WEIBO, 0);
	}

	public void setIsBindWeibo(int isBind) {
		Editor editor = settings.edit();
		editor.putInt(IS_BIND_WEIBO, isBind);
		editor.commit();
	}

	/**
	 * 获取是否绑定微信
	 * @return
	 */
	public int getIsBindWeixin() {
		return settings.getInt(IS_BIND_WEIXIN, 0);
	}

	public void setIsBindWeixin(int isBind) {
		Editor editor = settings.edit();
		editor.putInt(IS_BIND_WEIXIN, isBind);
		editor.commit();
	}



	/**
	 * 获取真实名称类型
	 * @return
	 */
	public String getRealname_Typ() {
		return settings.getString(REALNAME_TYPE, "");
	}

	public void set_Realname_Type(String realnameType) {
		Editor editor = settings.edit();
		editor.putString(REALNAME_TYPE, realnameType);
		editor.commit();
	}

	/** "0" while the user has no integrity guarantee (the default), "1" once one is bought */
	public String getIntegrity_ids() {
		return settings.getString("integrity_ids", "0");
	}

	public void setIntegrity_ids(String integrityIds) {
		Editor editor = settings.edit();
		editor.putString("integrity_ids", integrityIds);
		editor.commit();
	}



	/**
	 * 获取省级地域
	 * @return
	 */
	public String get_province() {
		// Province, city, area, their ids, residency, and the weixin, email, qq and phone values
		// below are stored encoded, so each getter and its setter must use decode and encode
		// together.
		return decode(settings.getString(USER_PROVINCE , ""));
	}

	public void set_province(String province) {
		Editor editor = settings.edit();
		editor.putString(USER_PROVINCE , encode(province));
		editor.commit();
	}

	/**
	 * 获取省级地域ID
	 * @return
	 */
	public String get_province_id() {
		return decode(settings.getString(USER_PROVINCE_ID , ""));
	}

	public void set_province_id(String province_id) {
		Editor editor = settings.edit();
		editor.putString(USER_PROVINCE_ID , encode(province_id));
		editor.commit();
	}	
	
	
	
	/**
	 * 获取城市级地域
	 * @return
	 */
	public String get_city() {
		return decode(settings.getString(USER_CITY, ""));
	}

	public void set_city(String city) {
		Editor editor = settings.edit();
		editor.putString(USER_CITY, encode(city));
		editor.commit();
	}

	/**
	 * 获取城市级地域ID
	 * @return
	 */
	public String get_city_id() {
		return decode(settings.getString(USER_CITY_ID, ""));
	}

	public void set_city_id(String city_id) {
		Editor editor = settings.edit();
		editor.putString(USER_CITY_ID, encode(city_id));
		editor.commit();
	}	
	
	/**
	 * 获取地区地域
	 * @return
	 */
	public String get_area() {
		return decode(settings.getString(USER_AREA, ""));
	}

	public void set_area(String area) {
		Editor editor = settings.edit();
		editor.putString(USER_AREA, encode(area));
		editor.commit();
	}
	/**
	 * 获取地区地域ID
	 * @return
	 */
	public String get_area_id() {
		return decode(settings.getString(USER_AREA_ID, ""));
	}

	public void set_area_id(String area_id) {
		Editor editor = settings.edit();
		editor.putString(USER_AREA_ID, encode(area_id));
		editor.commit();
	}
	
	/**
	 * 获取居住地域
	 * @return
	 */
	public String get_residency() {
		return decode(settings.getString(USER_RESIDENCY, ""));
	}

	public void set_residency(String residency) {
		Editor editor = settings.edit();
		editor.putString(USER_RESIDENCY, encode(residency));
		editor.commit();
	}

	/**
	 * 获取公海微信
	 * @return
	 */
	public String get_weixin() {
		return decode(settings.getString(USER_WEIXIN, ""));
	}

	public void set_weixin(String weixin) {
		Editor editor = settings.edit();
		editor.putString(USER_WEIXIN, encode(weixin));
		editor.commit();
	}

    /**
     * 获取邮箱验证状态
     * @return
     */
    public String getUnAuthEmail() {
        // Stored as plain text, unlike the encoded email value below it.
        return settings.getString(UN_AUTH_EMAIL, "");
    }

    /**
     * 设置公海邮箱验证状态
     */
    public void setUnAuthEmail(String isAuth) {
        Editor editor = settings.edit();
        editor.putString(UN_AUTH_EMAIL, isAuth);
        editor.commit();
    }

	/**
	 * 获取公海邮箱
	 * @return
	 */
	public String get_email() {
		return decode(settings.getString(USER_EMAIL_KEY, ""));
	}

	public void set_email(String email) {
		Editor editor = settings.edit();
		editor.putString(USER_EMAIL_KEY, encode(email));
		editor.commit();
	}

	/**
	 * 获取公海QQ
	 * @return
	 */
	public String get_qq() {
		return decode(settings.getString(QQ_KEY, ""));
	}

	public void set_qq(String qq) {
		Editor editor = settings.edit();
		editor.putString(QQ_KEY, encode(qq));
		editor.commit();
	}

	/**
	 * 获取公海手机
	 * @return
	 */
	public String get_phone() {
		return decode(settings.getString(USER_PHONE_KEY, ""));
	}

	public void set_phone(String phone) {
		Editor editor = settings.edit();
		editor.putString(USER_PHONE_KEY, encode(phone));
		editor.commit();
	}

	/**
	 * 获取对公账户
	 * @return
	 */
	public String getBank() {
		return settings.getString(BANK_NUM_KEY, "");
	}

	public void set_Bank(String bank) {
		Editor editor = settings.edit();
		editor.putString(BANK_NUM_KEY, bank);
		editor.commit();
	}

	/**
	 * 银行列表json
	 * @return
	 */
	public String getBankListJson() {
		return settings.getString(BANK_LIST_KEY, "");
	}

	public void setBankListJson(String bankListJson) {
		Editor editor = settings.edit();
		editor.putString(BANK_LIST_KEY, bankListJson);
		editor.commit();
	}

	/**
	 * 获取真实姓名
	 * @return
	 */
	public String getRealname() {
		return settings.getString(REALNAME_KEY, "");
	}

	public void set_Realname(String real_name) {
		Editor editor = settings.edit();
		editor.putString(REALNAME_KEY, real_name);
		editor.commit();
	}

	/**
	 * 获取公司名称
	 * @return
	 */
	public String getCompanyName() {
		return settings.getString(COMPANY_NAME_KEY, "");
	}

	public void setCompanyName(String companyName) {
		Editor editor = settings.edit();
		editor.putString(COMPANY_NAME_KEY, companyName);
		editor.commit();
	}

	/**
	 * 获取店铺名称
	 * @return
	 */
	public String getShopname() {
		// The default is the current account name, read on every call even when a shop name is
		// stored; with no shop name saved and account "abc", this returns "abc".
		return settings.getString(SHOP_NAME, getUser_Account());
	}

	public void set_Shopname(String shop_name) {
		Editor editor = settings.edit();
		editor.putString(SHOP_NAME, shop_name);
		editor.commit();
	}

	/**
	 * Holds the JSON text of the contact list, or "" when it is empty or has expired.
	 */
	public String getServiceSendArr() {
		return settings.getString(SERVICESENDARR, "");
	}

	public void setServiceSendArr(String servicearr) {
		Editor editor = settings.edit();
		editor.putString(SERVICESENDARR, servicearr);
		editor.commit();
	}

	public void setServiceSend(String userId) {
		// The id is the contact's userId followed directly by the signed-in user's id; for
		// example, "12" and "34" give "1234", so the same contact gets a separate entry for each
		// logged-in user.
		String service_Id = userId + getUser_Id();

        JSONArray jsonservicearr;
		long currentDate = Calendar.getInstance().getTimeInMillis();
		String servicestring = getServiceSendArr();
		try {
			// An empty stored value starts a new array; otherwise the stored text is parsed, and a
			// parse failure goes to the catch.
			if (TextUtil.isEmpty(servicestring)) {
				jsonservicearr = new JSONArray();
			} else {
				jsonservicearr = new JSONArray(servicestring);
			}
			if (jsonservicearr.length() > 0) {
				boolean isExit = false;
				// Stops at the first match, so a contact already in the list gets its timeStamp
				// refreshed and no duplicate entry is added.
				for (int i = 0; i < jsonservicearr.length(); i++) {
					JSONObject obj = jsonservicearr.optJSONObject(i);
					// optString gives "" for an entry without service_id, which matches the built
					// id only when both ids are empty.
					if (service_Id.equals(obj.optString("service_id"))) {
						isExit = true;
						// obj is the element held inside the array, so this put changes what
						// toString writes below.
						obj.put("timeStamp", currentDate);
						break;
					}
				}
				// A contact that was not found is appended at the end with the current time, so
				// the first element stays the earliest added entry, which is the one
				// clearServiceSendData checks.
				if (!isExit) {
					JSONObject object = new JSONObject();
					object.put("service_id", service_Id);
					object.put("timeStamp", currentDate);
					jsonservicearr.put(object);
				}
			} else {
				// An empty array takes the same append path as a contact not yet in the list.
				JSONObject object = new JSONObject();
				object.put("service_id", service_Id);
				object.put("timeStamp", currentDate);
				jsonservicearr.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
            jsonservicearr = null;
		}
		Editor editor = settings.edit();
		// The whole array is rewritten as one string and committed on every call.
		editor.putString(SERVICESENDARR, jsonservicearr.toString());
		editor.commit();
	}

	/**
	 * 获取用户ID
	 * @return
	 */
	public String getUser_Id() {
		return settings.getString(USER_ID_KEY, "");
	}

	public void setUser_Id(String user_id) {
		Editor editor = settings.edit();
		editor.putString(USER_ID_KEY, user_id);
		editor.commit();
	}

	/**
	 * 获取用户账户
	 * @return
	 */
	public String getUser_Account() {
		return settings.getString(USER_ACCOUNT_KEY, "");
	}

	public void setUser_Account(String user_account) {
		Editor editor = settings.edit();
		editor.putString(USER_ACCOUNT_KEY, user_account);
		editor.commit();
	}

	public String getPassWord() {
		// Defaults to "1" and is a separate key from USER_PASSWORD_KEY; clean clears it in both
		// branches.
		return settings.getString(PASSWORD, "1");
	}

	public void setPassWord(String password) {
		Editor editor = settings.edit();
		editor.putString(PASSWORD, password);
		editor.commit();
	}

	/**
	 * 获取用户昵称
	 * @return
	 */
	public String getNick_name() {
		return settings.getString(NICK_NAME, "");
	}

	public void setNick_name(String nick_name) {
		Editor editor = settings.edit();
		editor.putString(NICK_NAME, nick_name);
		editor.commit();
	}

	/**
	 * 获取用户ICON
	 * @return
	 */
	public String getUser_Icon() {
		return settings.getString(USER_ICON_KEY, "");
	}

	public void setUser_Icon(String user_icon_url) {
		Editor editor = settings.edit();
		editor.putString(USER_ICON_KEY, user_icon_url);
		editor.commit();
	}

	/**
	 * 获取用户密码
	 * @return
	 */
	public String getUser_PWD() {
		// setUser_PWD stores encode("加密" + password), and this method decodes and drops those
		// first two characters. Example: "abc" is saved as the encoding of "加密abc加密abc"; decode
		// gives "加密abc", and substring(2) returns "abc". With nothing stored, or after a failed
		// decode, the text is "", substring(2) throws, and "" is returned.
		String result = "";
		try {
			String newStr = decode(settings.getString(USER_PASSWORD_KEY, ""));
			result = newStr.substring(2);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void setUser_PWD(String password) {
		Editor editor = settings.edit();
		// The two-character prefix is exactly what getUser_PWD strips with substring(2); changing
		// its length here without changing that call would cut reads short.
		editor.putString(USER_PASSWORD_KEY, encode("加密" + password));
		editor.commit();
	}

	/**
	 * 获取ACCESSTOKEN
	 * @return
	 */
	public String getUser_Access_Token() {
		return settings.getString(USER_ACCESS_TOKEN_KEY, "");
	}

	public void setUser_Access_Token(String access_token) {
		Editor editor = settings.edit();
		editor.putString(USER_ACCESS_TOKEN_KEY, access_token);
		editor.commit();
	}

	/**
	 * 获取是否记住密码
	 * @return
	 */
	public boolean getRemember() {
		// clean reads this flag to decide whether the password survives logout.
		return settings.getBoolean(REMEMBER, false);
	}

	public void setRemember(boolean is_update) {
		Editor editor = settings.edit();
		editor.putBoolean(REMEMBER, is_update);
		editor.commit();
	}

	/**
	 * 获取是否验证手机
	 * @return
	 */
	public int get_Auth_mobile() {
		// The authentication flags default to 0, and clean resets them to that default because it
		// does not preserve them.
		return settings.getInt(AUTH_MOBILE_KEY, 0);
	}

	public void set_Auth_mobile(int auth_mobile) {
		Editor editor = settings.edit();
		editor.putInt(AUTH_MOBILE_KEY, auth_mobile);
		editor.commit();
	}

	/**
	 * 获取是否验邮箱
	 * @return
	 */
	public int get_Auth_email() {
		return settings.getInt(AUTH_EMAIL_KEY, 0);
	}

	public void set_Auth_email(int auth_email) {
		Editor editor = settings.edit();
		editor.putInt(AUTH_EMAIL_KEY, auth_email);
		editor.commit();
	}

	/**
	 * 获取是否验证银行
	 * @return
	 */
	public int get_Auth_bank() {
		return settings.getInt(AUTH_BANK_KEY, 0);
	}

	public void set_Auth_bank(int auth_bank) {
		Editor editor = settings.edit();
		editor.putInt(AUTH_BANK_KEY, auth_bank);
		editor.commit();
	}

	/**
	 * 获取是否对公验证银行
	 * @return
	 */
	public int get_auth_bank_deposit() {
		return settings.getInt(AUTH_BANK_DEPOSIT, 0);
	}

	public void set_auth_bank_deposit(int auth_bank_deposit) {
		Editor editor = settings.edit();
		editor.putInt(AUTH_BANK_DEPOSIT, auth_bank_deposit);
		editor.commit();
	}
	
	/**
	 * 获取是否实名验证
	 * @return
	 */
	public int get_Auth_realname() {
		return settings.getInt(AUTH_REALNAME_KEY, 0);
	}

	public void set_Auth_realname(int auth_realname) {
		Editor editor = settings.edit();
		editor.putInt(AUTH_REALNAME_KEY, auth_realname);
		editor.commit();
	}

	/**
	 * 获取是否银行实名验证
	 * @return
	 */
	public int get_Auth_realname_bank() {
		return settings.getInt(AUTH_REALNAME_BANK_KEY, 0);
	}

	public void set_Auth_realname_bank(int auth_realname_bank) {
		Editor editor = settings.edit();
		editor.putInt(AUTH_REALNAME_BANK_KEY, auth_realname_bank);
		editor.commit();
	}

	/**
	 * 获取用户是否设置用户名
	 * @return
	 */
	public int getIs_username_edit() {
		return settings.getInt(IS_USERNAME_EDIT, 0);
	}

	public void setIs_username_edit(int is_username_edit) {
		Editor editor = settings.edit();
		editor.putInt(IS_USERNAME_EDIT, is_username_edit);
		editor.commit();
	}

	/**
	* 获取用户是否已显示更新
	* @return
	*/
	public int getShowCount() {
		return settings.getInt(IS_SHOWED, 0);
	}

	public void setShowCount() {
		// Reads the count and writes count + 1, so the stored number is how many times this was
		// called: 0 before the first call, 1 after it.
		int i = getShowCount();
		Editor editor = settings.edit();
		editor.putInt(IS_SHOWED, i+1);
		editor.commit();
	}

	/**
	 * 获取任务追踪
	 * @return
	 */
	public String get_task_num() {
		// Defaults to the text "0", while get_task_recommend_num below defaults to "", so the two
		// counts report "nothing stored" differently.
		return settings.getString(TASK_NUM, "0");
	}

	public void set_task_num(String task_num) {
		Editor editor = settings.edit();
		editor.putString(TASK_NUM, task_num);
		editor.commit();
	}

	/**
	 * 获取任务追踪推荐数
	 * @return
	 */
	public String get_task_recommend_num() {
		return settings.getString(TASK_RECOMMEND_NUM, "");
	}

	public void set_task_recommend_num(String task_recommend_num) {
		Editor editor = settings.edit();
		editor.putString(TASK_RECOMMEND_NUM, task_recommend_num);
		editor.commit();
	}

	/**
	 * 获取服务追踪
	 * @return
	 */
	public String get_service_number() {
		return settings.getString(SERVICE_NUMBER, "0");
	}

	public void set_service_number(String service_num) {
		Editor editor = settings.edit();
		editor.putString(SERVICE_NUMBER, service_num);
		editor.commit();
	}

	/**
	 * 获取任务追踪
	 * @return
	 */
	public String get_task_number() {
		return settings.getString(TASK_NUMBER, "0");
	}

	public void set_task_number(String task_num) {
		Editor editor = settings.edit();
		editor.putString(TASK_NUMBER, task_num);
		editor.commit();
	}

	/**
	 * 推广资金总计
	 * @return
	 */
	public String getMoneyTodal() {
		return settings.getString(MONEYTOTAL, "");
	}

	public void setMoneyTodal(String moneyloadsum) {
		Editor editor = settings.edit();
		editor.putString(MONEYTOTAL, moneyloadsum);
		editor.commit();
	}

	/**
	 * 银行绑定ID
	 * @return
	 */
	public String getBankId() {
		return settings.getString(BANK_ID_KEY, "");
	}

	public void set_BankId(String bank_Id) {
		Editor editor = settings.edit();
		editor.putString(BANK_ID_KEY, bank_Id);
		editor.commit();
	}

	public int getJpush() {
		return settings.getInt(JPUSH, 0);
	}

	public void setJpush() {
		// Same counter pattern as setShowCount, applied to the JPUSH key; each call adds one.
		int i = getJpush();
		Editor editor = settings.edit();
		editor.putInt(JPUSH, i+1);
		editor.commit();
	}

	/** 个人、企业实名认证方式（登录配置 realname_person_mode / realname_company_mode） */
	public int getRealname_person_mode() {
		// Uses literal key names that are not in the constant list; both modes default to 0 and
		// are cleared by clean.
		return settings.getInt("realname_person_mode", 0);
	}

	public void setRealname_person_mode(int mode) {
		Editor editor = settings.edit();
		editor.putInt("realname_person_mode", mode);
		editor.commit();
	}

	public int getRealname_company_mode() {
		return settings.getInt("realname_company_mode", 0);
	}

	public void setRealname_company_mode(int mode) {
		Editor editor = settings.edit();
		editor.putInt("realname_company_mode", mode);
		editor.commit();
	}

	/**
	 * 客户经理
	 * @return
	 */
	public String getLeader() {
		return settings.getString(LEADER, "");
	}

	public void setLeader(String leader) {
		Editor editor = settings.edit();
		editor.putString(LEADER, leader);
		editor.commit();
	}

	/**
	 * 掌柜评级
	 * @return
	 */
	public String getGzRank() {
		return settings.getString(GZ_RANK_KEY, "");
	}

	public void setGzRank(String gz_rank) {
		Editor editor = settings.edit();
		editor.putString(GZ_RANK_KEY, gz_rank);
		editor.commit();
	}

	/**
	 * 威客评级
	 * @return
	 */
	public String getWkRank() {
		return settings.getString(WK_RANK_KEY, "");
	}

    /**
     * 威客评级
     */
    public void setWkRank(String wk_rank) {
        Editor editor = settings.edit();
        editor.putString(WK_RANK_KEY, wk_rank);
        editor.commit();
    }

	/**
	 * 融云IM token
	 * @return
	 */
	public String getRong_Token() {
		return settings.getString(RONG_TOKEN, "");
	}

	public void setRong_Token(String rongToken) {
		Editor editor = settings.edit();
		editor.putString(RONG_TOKEN, rongToken);
		editor.commit();
	}

	/**
	 * 是否启动程序是实名引导
	 * @return
	 */
	public int get_Is_new_auth() {
		return settings.getInt(IS_NEW_AUTH_KEY, 0);
	}

	/** Minutes before a bank-card SMS code may be sent again (BankRZActivity's countdown); 2 unless stored. */
	public int getSendTime() {
		return settings.getInt("send_time", 2);
	}

	public void set_Is_new_auth(int is_new_auth) {
		Editor editor = settings.edit();
		editor.putInt(IS_NEW_AUTH_KEY, is_new_auth);
		editor.commit();
	}

	/**
	 * 获取搜索热门分类
	 * @return
	 */
	public String get_search_hot_classify(){
		return settings.getString(SEARCH_HOT_CLASSIFY, "");
	}

	public void set_search_hot_classify(String search_hot_classift){
		Editor editor = settings.edit();
		editor.putString(SEARCH_HOT_CLASSIFY,search_hot_classift);
		editor.commit();
	}


	/**
	 * 获取预收款
	 * @return
	 */
	public String get_money_recharge() {
		// The three money values default to the text "0" and are stored as given, without
		// encoding.
		return settings.getString(MONEY_RECHARGE, "0");
	}

	public void set_money_recharge(String money_recharge) {
		Editor editor = settings.edit();
		editor.putString(MONEY_RECHARGE, money_recharge);
		editor.commit();
	}

	/**
	 * 获取已收款
	 * @return
	 */
	public String get_money_earn() {
		return settings.getString(MONEY_EARN, "0");
	}

	public void set_money_earn(String money_earn) {
		Editor editor = settings.edit();
		editor.putString(MONEY_EARN, money_earn);
		editor.commit();
	}

	/**
	 * 获取预提现
	 * @return
	 */
	public String get_money_withdraw() {
		return settings.getString(MONEY_WITHDRAW, "0");
	}

	public void set_money_withdraw(String money_withdraw) {
		Editor editor = settings.edit();
		editor.putString(MONEY_WITHDRAW, money_withdraw);
		editor.commit();
	}

	/**获取好评率*/
	public String getHaoPing(){
		return settings.getString(HAOPING,"");
	}

	public void setHaoPing(String haoPing){
		Editor editor = settings.edit();
		editor.putString(HAOPING,haoPing);
		editor.commit();
	}

	/**获取店铺浏览数*/
	public String get_shop_visit(){
		return settings.getString(SHOP_VISIT, "0");
	}

	public void set_shop_visit(String shop_visit){
		Editor editor = settings.edit();
		editor.putString(SHOP_VISIT, shop_visit);
		editor.commit();
	}

    /**获取支付宝支付标题*/
    public String get_alipay_title(){
        // The default title applies while none is stored; the setter ignores "", so an empty title
        // never replaces it.
        return settings.getString(ALIPAY_TITLE, "支付宝钱包支付");
    }

    public void set_alipay_title( String alipay_title){
        Editor editor = settings.edit();
        // Only a non-empty title is written; for "", an editor is created and then left
        // uncommitted.
        if (!alipay_title.equals("")) {
            editor.putString(ALIPAY_TITLE, alipay_title);
            editor.commit();
        }
    }
    /**获取支付宝支付描述*/
    public String get_alipay_desc(){
        return settings.getString(ALIPAY_DESC, "推荐支付宝用户使用");
    }

    /**
     * Unlike the title and image setters, this one stores an empty description, after which the
     * getter returns "" instead of its default.
     */
    public void set_alipay_desc( String alipay_desc){
        Editor editor = settings.edit();
        editor.putString(ALIPAY_DESC, alipay_desc);
        editor.commit();
    }
    /**获取支付宝支付图片*/
    public String get_alipay_img(){
        // The default image address is used while none is stored; set_alipay_img ignores "", so
        // the default cannot be blanked.
        return settings.getString(ALIPAY_IMG, "https://t.alipayobjects.com/" +
                "tfscom/T1kONfXmtoXXXXXXXX.png");
    }

    public void set_alipay_img( String alipay_img){
        Editor editor = settings.edit();
        if (!alipay_img.equals("")) {
            editor.putString(ALIPAY_IMG, alipay_img);
            editor.commit();
        }
    }

	public String getIs_Shop(){
		return settings.getString(IS_SHOP,"0");
	}

	public void setIs_Shop(String is_shop) {
		// The four-letter text "null" is not stored, so the previous value, or the default "0", is
		// kept.
		if (!is_shop.equals("null")) {
			Editor editor = settings.edit();
			editor.putString(IS_SHOP, is_shop);
			editor.commit();
		}
	}

	public int getTotalSale(){
		return settings.getInt(TOTALSALE,0);
	}

	public void setTotalSale(int total_sale){
		Editor editor = settings.edit();
		editor.putInt(TOTALSALE,total_sale);
		editor.commit();
	}


	/** 获取任务收藏总数*/
	public String getMyFavoriteTaskNum(){
		// This count and the three below default to "" rather than "0".
		return settings.getString(MY_FAVORITE_TASK_NUM,"");
	}
	public void setMyFavoriteTaskNum(String myFavoriteTaskNum){
		Editor editor = settings.edit();
		editor.putString(MY_FAVORITE_TASK_NUM,myFavoriteTaskNum);
		editor.commit();
	}

	/** 获取任务匹配总数*/
	public String getMyMatchTaskNum(){
		return settings.getString(MY_MATCH_TASK_NUM, "");
	}
	public void setMyMatchTaskNum(String myMatchTaskNum){
		Editor editor = settings.edit();
		editor.putString(MY_MATCH_TASK_NUM, myMatchTaskNum);
		editor.commit();
	}

	/** 获取投标任务总数*/
	public String getMyBidTaskNum(){
		return settings.getString(MY_BID_TASK_NUM, "");
	}
	public void setMyBidTaskNum(String myBidTaskNum){
		Editor editor = settings.edit();
		editor.putString(MY_BID_TASK_NUM, myBidTaskNum);
		editor.commit();
	}

    /** 获取浏览历史总数*/
    public String getMyTaskVisitHistoryNum(){
        return settings.getString(MY_TASK_VISIT_HISTORY_NUM, "");
    }
    public void setMyTaskVisitHistoryNum(String visitHistoryNum){
        Editor editor = settings.edit();
        editor.putString(MY_TASK_VISIT_HISTORY_NUM, visitHistoryNum);
        editor.commit();
    }

    /** 获取未读消息数*/
    public int getUnreadMsgNum(){
        // Stored as an int with default 0, unlike the task counts above, which are strings.
        return settings.getInt(UNREAD_MSG_NUM,0);
    }

    public void setUnreadMsgNum(int unreadMsgNum){
        Editor editor = settings.edit();
        editor.putInt(UNREAD_MSG_NUM,unreadMsgNum);
        editor.commit();
    }

	/** Get basic information json */
	public String getUserInfoJson() {
		// Raw JSON text kept as given; "" until saved, and no parsing happens here.
		return settings.getString(USER_INFO_JSON,"");
	}

	public void setUserInfoJson(String userInfoJson) {
		Editor editor = settings.edit();
		editor.putString(USER_INFO_JSON, userInfoJson);
		editor.commit();
	}

    /**
     * 获取强制性引导页显示控制字段
     * @return
     */
    public int getGuidMain(){
        // The default of 1 applies only until the first clean, which writes 0 to this flag and to
        // the other four guide flags.
        return settings.getInt(USER_GUID_MAIN, 1);
    }

    public void setGuidMain(int isShow){
        Editor editor = settings.edit();
        editor.putInt(USER_GUID_MAIN, isShow);
        editor.commit();
    }

	/**
	 * 获取强制性引导页显示控制字段
	 * @return
	 */
	public int getGuidMessage(){
		return settings.getInt(USER_GUID_MESSAGE, 1);
	}

	public void setGuidMessage(int isShow){
		Editor editor = settings.edit();
		editor.putInt(USER_GUID_MESSAGE, isShow);
		editor.commit();
	}

	/**
	 * 获取强制性引导页显示控制字段
	 * @return
	 */
	public int getGuidTaskList(){
		return settings.getInt(USER_GUID_TASK_LIST, 1);
	}

	public void setGuidTaskList(int isShow){
		Editor editor = settings.edit();
		editor.putInt(USER_GUID_TASK_LIST, isShow);
		editor.commit();
	}

    /**
     * 获取强制性引导页显示控制字段
     * @return
     */
    public int getGuidMine(){
        return settings.getInt(USER_GUID_MINE, 1);
    }

    public void setGuidMine(int isShow){
        Editor editor = settings.edit();
        editor.putInt(USER_GUID_MINE, isShow);
        editor.commit();
    }

	/**
	 * 获取强制性引导页显示控制字段
	 * @return
	 */
	public int getGuidTaskDetail(){
		return settings.getInt(USER_GUID_TASK_DETAIL, 1);
	}

	public void setGuidTaskDetail(int isShow){
		Editor editor = settings.edit();
		editor.putInt(USER_GUID_TASK_DETAIL, isShow);
		editor.commit();
	}


	/**
	 * 获取收藏店铺预览提醒功能的关闭打开状态
	 * @return
	 */
	public int get_favorite_remain_setting(){
		// Defaults to 1; clean snapshots and restores it, so it survives logout.
		return settings.getInt(FAVORITE_REMAIN_SETTING, 1);
	}

	public void set_favorite_remain_setting(int isShow){
		Editor editor = settings.edit();
		editor.putInt(FAVORITE_REMAIN_SETTING, isShow);
		editor.commit();
	}


    /** 获取聊天用户ID*/
    public int getChatUid(){
        // Defaults to 0 until a chat user id is stored; clean does not preserve it.
        return settings.getInt(CHAT_UID,0);
    }

    public void setChatUid(int uid){
        Editor editor = settings.edit();
        editor.putInt(CHAT_UID,uid);
        editor.commit();
    }

	/**
	 * Kept across clean together with the other snapshot values.
	 */
	public String get_favorite_remain_taskid_eventid_string(){
		return settings.getString(FAVORITE_REMAIN_TASKID_EVENTID_STRING, "");
	}

	public void set_favorite_remain_taskid_eventid_string(String favorite_remain_taskid_eventid_string){
		Editor editor = settings.edit();
		editor.putString(FAVORITE_REMAIN_TASKID_EVENTID_STRING, favorite_remain_taskid_eventid_string);
		editor.commit();
	}

	/**获取消息中心是否显示自己未读*/
	public int getMsgState(){
		return settings.getInt(MSG_STATE,0);
	}

	public void setMsgState(int msgState){
		Editor editor = settings.edit();
		editor.putInt(MSG_STATE, msgState);
		editor.commit();
	}

	/**雇主信息更新标记*/
	public String getIs_Update_GuZhu(){
		// Kept across clean, whatever its value, including "".
		return settings.getString(IS_UPDATE_GUZHU,"");
	}

	public void setIs_Update_GuZhu(String isUpdateGuZhu){
		Editor editor = settings.edit();
		editor.putString(IS_UPDATE_GUZHU, isUpdateGuZhu);
		editor.commit();
	}

	/**get IM服务是否可用*/
	public int getImIsShow(){
		// Without an access token the result is always 1, whatever is stored; with a token it is
		// the stored value, or -1 if none was saved.
		if (!TextUtils.isEmpty(getUser_Access_Token())) {
			return settings.getInt(IM_IS_SHOW, -1);
		}
		return 1;
	}

	public void setImIsShow(int isShow) {
		Editor editor = settings.edit();
		editor.putInt(IM_IS_SHOW, isShow);
		// apply updates the in-memory values at once and writes the file in the background, so
		// getImIsShow sees the new value immediately; the commit used by the other setters blocks
		// until the file is written.
		editor.apply();
	}

	/**get 任务大厅是否显示小助手（1 显示）*/
	public int getLittleHelperIsShow(){
		// Returns 0 until a value is saved; clean resets it to that default.
		return settings.getInt(LITTLE_HELPER_IS_SHOW, 0);
	}

	public void setLittleHelperIsShow(int isShow) {
		Editor editor = settings.edit();
		editor.putInt(LITTLE_HELPER_IS_SHOW, isShow);
		editor.commit();
	}
}
