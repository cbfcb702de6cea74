/*
 * Turns server JSON about the signed-in user into values kept in SharedManager and into RealName,
 * AuthShop and RealnameAndBank models. There are two profile savers. saveUserInfoAsync reads keys
 * such as user_id and user_name on a new thread and reports back through UserProfileCallback on
 * the thread of the given View. saveUserInfo reads uid and username on the calling thread and also
 * stores counters, bind flags and VIP data. Both use parseIntOrZero for lenient flags,
 * saveGuaranteeIcons for guarantee levels, and the same bank-card rule that turns auth_bank 1 into
 * 2 when the deposit flag is 0. saveUserIcon stores a new avatar and pushes name and icon to
 * ChatManager, while saveLoginUser stores a login result and derives the chat user id.
 */
package com.norreza.weike.android.parser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.weike.android.im.ChatManager;
import com.norreza.weike.android.model.AuthShop;
import com.norreza.weike.android.model.BankListData;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.service.LoginService;
import com.milanix.networklib.bean.UserLoginBean;
import com.google.gson.Gson;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户信息解析和保存工具类
 */
public class UserProfileParser {
    
    /**
     * 解析用户信息并保存到SharedManager（在子线程执行，结果在主线程回调）
     */
    public static void saveUserInfoAsync(final Context context, final JSONObject resultJson, final View view, final UserProfileCallback callback) {
        
        // Each call starts its own thread, with no queue or lock here, so two calls made close
        // together run side by side against the same SharedManager instance.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception in this block outside the inner bank-list try stops the save at
                // that point and leads to onFail. Fields written before the failure stay stored,
                // because nothing here rolls them back.
                try {
                    SharedManager shared = SharedManager.getInstance(context);
                    // The chat token is written before anything else is parsed, so it is kept even
                    // when a later read or write throws.
                    shared.setRong_Token(JsonFormat.getJSONString(resultJson, "im_token"));
                    
                    // This saver reads user_id and user_name, whereas saveUserInfo reads uid and
                    // username from its response, so each must be given the response shape whose
                    // keys it reads.
                    String uid = JsonFormat.getJSONString(resultJson, "user_id");
                    String username = JsonFormat.getJSONString(resultJson, "user_name");
                    String usermail = JsonFormat.getJSONString(resultJson, "email");
                    String userphone = JsonFormat.getJSONString(resultJson, "phone");
                    String userqq = JsonFormat.getJSONString(resultJson, "qq");
                    String balance = JsonFormat.getJSONString(resultJson, "balance");
                    String usericon = JsonFormat.getJSONString(resultJson, "head_pic");
                    // shop_id is kept only as a number and is later stored as its decimal string
                    // through setIs_Shop.
                    int is_Shop = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "shop_id"));
                    String bank_no = JsonFormat.getJSONString(resultJson, "bank_account");
                    int bankId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "bank_id"));
                    String user_Realname = JsonFormat.getJSONString(resultJson, "realname");
                    String user_city = JsonFormat.getJSONString(resultJson, "city");
                    String user_area = JsonFormat.getJSONString(resultJson, "area");
                    String user_province = JsonFormat.getJSONString(resultJson, "province");
                    
                    int getCityId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "city_id"));
                    int areaid = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "area_id"));
                    int provinceId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "province_id"));
                    
                    int isvip = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "isvip"));
                    int auth_realname = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "auth_realname"));
                    int auth_email = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "auth_email"));
                    int auth_mobile = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "auth_mobile"));


                    //银行卡信息修改返回这个字段
                    String auth_bank_deposit = JsonFormat.getJSONString(resultJson, "auth_bank_deposit");
                    // An absent or empty auth_bank_deposit is stored as -1, so it can be told
                    // apart from an explicit 0 in the rule just below, which reads the value back
                    // from SharedManager.
                    shared.set_auth_bank_deposit(TextUtil.isEmpty(auth_bank_deposit) ? -1 : TypeConversionUtil.stringToInteger(auth_bank_deposit));
                    //开户行
                    int bank_Deepost = shared.get_auth_bank_deposit();
                    //银行卡
                    String is_bank = JsonFormat.getJSONString(resultJson, "auth_bank");
                    int _Bank = TypeConversionUtil.stringToInteger(is_bank);
                    // auth_bank 1 becomes 2 only when the deposit flag is exactly 0. Example:
                    // auth_bank "1" with auth_bank_deposit "0" stores 2. With auth_bank_deposit
                    // missing, the flag is -1 and 1 is stored unchanged. Any other auth_bank value
                    // is stored as parsed.
                    if (_Bank == 1 && bank_Deepost == 0) {
                        _Bank = 2;
                    }
                    shared.set_Auth_bank(_Bank);

                    // Read as an int but stored further down as a string through
                    // setIs_security_code, the same way as the password flag.
                    int is_security = JsonFormat.getJSONInt(resultJson, "is_security_code"); //是否有资金密码
                    String vipname = JsonFormat.getJSONString(resultJson, "vipname");
                    String wk_rank = JsonFormat.getJSONString(resultJson, "w_level");
                    String gz_rank = JsonFormat.getJSONString(resultJson, "e_level");
                    String shop_name = JsonFormat.getJSONString(resultJson, "shop_name");
                    // Within this class, the access token is refreshed only here and in
                    // saveLoginUser. saveUserInfo leaves the stored token as it was.
                    String android_public = JsonFormat.getJSONString(resultJson, "access_token");
                    String realnameType = JsonFormat.getJSONString(resultJson, "identity"); //认证类型
                    String shop_status = JsonFormat.getJSONString(resultJson, "up_status"); //升级状态
                    String moneyBeforeImg = JsonFormat.getJSONString(resultJson, "alipay_img"); //支付宝
                    String moneyBeforeAlipay = JsonFormat.getJSONString(resultJson, "alipay_title");//支付宝
                    String moneyAlipayName = JsonFormat.getJSONString(resultJson, "alipay_desc");
                    String isNewlead = JsonFormat.getJSONString(resultJson, "leader");
                    String indus_id = JsonFormat.getJSONString(resultJson, "indus_id"); //代表的行业id
                    String indus_name = JsonFormat.getJSONString(resultJson, "indus_id_name"); //代表的行业名称
                    String nickname = JsonFormat.getJSONString(resultJson, "nickname");
                    String residency = JsonFormat.getJSONString(resultJson, "address");
                    int hasPassWord = JsonFormat.getJSONInt(resultJson, "password"); //是否设置了登录密码
                    // card_status goes through parseIntOrZero, so a missing or empty value is
                    // stored as 0. It is written immediately, ahead of the bulk writes below.
                    int createdBusCard= parseIntOrZero(JsonFormat.getJSONString(resultJson,"card_status"));
                    shared.setCreatedBusCard(createdBusCard);


                    int auth_new = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "auth_new"));

                    String companyName = JsonFormat.getJSONString(resultJson, "company_name");
                    String weixin = JsonFormat.getJSONString(resultJson, "weixin");

                    // The hide flags use parseIntOrZero rather than stringToInteger directly, so
                    // an empty or rejected value reads as 0 instead of throwing out of the save.
                    int hide_qq = parseIntOrZero(JsonFormat.getJSONString(resultJson, "is_hide_qq"));
                    int hide_mobile = parseIntOrZero(JsonFormat.getJSONString(resultJson, "is_hide_mobile"));
                    int hide_weixin = parseIntOrZero(JsonFormat.getJSONString(resultJson, "is_hide_weixin"));
                    int hide_email = parseIntOrZero(JsonFormat.getJSONString(resultJson, "is_hide_email"));

                    int seller_hide_mobile = parseIntOrZero(JsonFormat.getJSONString(resultJson, "shop_hide_mobile"));
                    int seller_hide_qq = parseIntOrZero(JsonFormat.getJSONString(resultJson, "shop_hide_qq"));
                    int seller_hide_email = parseIntOrZero(JsonFormat.getJSONString(resultJson, "shop_hide_email"));
                    int seller_hide_weixin = parseIntOrZero(JsonFormat.getJSONString(resultJson, "shop_hide_weixin"));
                    int usernameEdit = parseIntOrZero(JsonFormat.getJSONString(resultJson, "username_edit"));
                    String haoping = JsonFormat.getJSONString(resultJson, "haoping");
                    String moneyTotal = JsonFormat.getJSONString(resultJson, "moneytotal");
                    int creditScore = parseIntOrZero(JsonFormat.getJSONString(resultJson, "credit_score"));
                    int totalSale = parseIntOrZero(JsonFormat.getJSONString(resultJson, "totalsale"));
                    // Guarantee levels are saved here as a side effect, through the application
                    // context rather than the context passed in. A null or empty array leaves the
                    // previously stored value untouched.
                    JSONArray guaranteeIcons = JsonFormat.getJSONArray(resultJson, "guarantee");
                    saveGuaranteeIcons(guaranteeIcons);
                    // Stored later as 1 for true and 0 for false through setImIsShow.
                    boolean isNoVipOnlineChat = JsonFormat.getJSONBoolean(resultJson,"is_no_vip_online_chat");
                    int cardHideUserName = parseIntOrZero(JsonFormat.getJSONString(resultJson,"card_hide_user_name"));
                    int cardHidePhone = parseIntOrZero(JsonFormat.getJSONString(resultJson,"card_hide_phone"));
                    int cardHideWeixin = parseIntOrZero(JsonFormat.getJSONString(resultJson,"card_hide_weixin"));
                    int cardHideEmail = parseIntOrZero(JsonFormat.getJSONString(resultJson,"card_hide_email"));
                    int cardHideCredit = parseIntOrZero(JsonFormat.getJSONString(resultJson,"card_hide_credit"));

                    // The bank list has its own try, so a malformed list neither aborts the
                    // profile save nor triggers onFail. On failure the exception is printed, and
                    // the stored list keeps whatever value it had before.
                    try {
                        List<BankListData> bankLists = new ArrayList<>();
                        JSONArray jsonArray = JsonFormat.getJSONArray(resultJson, "bank_list");
                        // getJSONObject throws for an entry that is not an object. That drops the
                        // whole list, not just the bad entry, because the write happens only after
                        // the loop.
                        int count = jsonArray.length();
                        for (int i = 0; i < count; i++) {
                            BankListData listData = new BankListData();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            listData.setBank_a_id(JsonFormat.getJSONString(jsonObject, "bank_a_id"));
                            listData.setBank_id(JsonFormat.getJSONString(jsonObject, "bank_id"));
                            listData.setBank_account(JsonFormat.getJSONString(jsonObject, "bank_account"));
                            listData.setBank_name(JsonFormat.getJSONString(jsonObject, "bank_name"));
                            listData.setReal_name(JsonFormat.getJSONString(jsonObject, "real_name"));
                            bankLists.add(listData);
                        }
                        // A non-empty list is stored as the Gson JSON of the BankListData entries.
                        // An empty array stores an empty string, not "[]", so the empty string is
                        // what marks "no cards".
                        if (bankLists.size() > 0) {
                            shared.setBankListJson(new Gson().toJson(bankLists));
                        } else {
                            shared.setBankListJson("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    shared.setHaoPing(haoping);
                    shared.setMoneyTodal(moneyTotal);
                    shared.setCreditScore(creditScore);
                    shared.setTotalSale(totalSale);
                    shared.setCompanyName(companyName);
                    shared.set_Is_new_auth(auth_new);
                    // The password flag is read as an int and stored as its string form, so 1
                    // becomes "1".
                    shared.setPassWord(String.valueOf(hasPassWord));
                    shared.set_residency(residency);
                    shared.setNick_name(nickname);
                    shared.setIndusId(indus_id);
                    shared.setIndusIdName(indus_name);
                    shared.setLeader(isNewlead);
                    shared.set_alipay_img(moneyBeforeImg);
                    shared.set_alipay_title(moneyBeforeAlipay);
                    shared.set_alipay_desc(moneyAlipayName);
                    shared.setUser_Access_Token(android_public);
                    shared.set_Realname_Type(realnameType);
                    shared.setShop_status(shop_status);
                    shared.setUser_Account(username);
                    shared.setUser_Icon(usericon);
                    shared.setVipName(vipname);
                    shared.setWkRank(wk_rank);
                    shared.setGzRank(gz_rank);
                    shared.set_Balance(balance);
                    shared.set_area(user_area);
                    shared.set_province(user_province);
                    shared.set_city(user_city);
                    // The three region ids were parsed to int above and are written back as
                    // decimal strings, so storage holds the parsed form rather than the raw
                    // response text.
                    shared.set_city_id(String.valueOf(getCityId));
                    shared.set_province_id(String.valueOf(provinceId));
                    shared.set_area_id(String.valueOf(areaid));
                    shared.setIs_Vip(isvip);
                    shared.setIntegrity_ids(JsonFormat.getJSONString(resultJson, "integrity_ids"));
                    shared.set_Shopname(shop_name);
                    shared.set_phone(userphone);
                    shared.set_Realname(user_Realname);
                    shared.set_Bank(bank_no);
                    shared.set_email(usermail);
                    shared.set_Auth_email(auth_email);
                    shared.set_Auth_mobile(auth_mobile);
                    shared.set_Auth_realname(auth_realname);
                    shared.setIs_security_code(String.valueOf(is_security));
                    shared.set_BankId(String.valueOf(bankId));
                    // uid is copied into a final local so the posted Runnable can capture it for
                    // the login record.
                    final String s = uid;
                    shared.setUser_Id(s);
                    shared.set_qq(userqq);
                    shared.setIs_Shop(String.valueOf(is_Shop));
                    shared.set_weixin(weixin);
                    shared.setIs_hide_qq(hide_qq);
                    shared.setIs_hide_phone(hide_mobile);
                    shared.setIs_hide_email(hide_email);
                    shared.setIs_hide_weixin(hide_weixin);
                    shared.setIs_store_hide_qq(seller_hide_qq);
                    shared.setIs_store_hide_phone(seller_hide_mobile);
                    shared.setIs_store_hide_email(seller_hide_email);
                    shared.setIs_store_hide_weixin(seller_hide_weixin);
                    shared.setIs_username_edit(usernameEdit);
                    // A true is_no_vip_online_chat is stored as 1 and false as 0.
                    shared.setImIsShow(isNoVipOnlineChat? 1 : 0);
                    shared.setCardHideCredit(cardHideCredit);
                    shared.setCardHideEmail(cardHideEmail);
                    shared.setCardHidePhone(cardHidePhone);
                    shared.setCardHideUserName(cardHideUserName);
                    shared.setCardHideWeixin(cardHideWeixin);
                    // 主线程回调
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the thread that owns the view. The login record is saved
                            // with the user id before onSuccess is called, so a success handler
                            // can rely on it being present.
                            LoginService.saveLoginRecord(context, s);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                    
                } catch (Exception e) {
                    // Reached by any exception from the parse and store steps above, including one
                    // thrown by the success post itself.
                    e.printStackTrace();
                    // 主线程回调错误
                    try {
                        // This post sits in its own try. If view is null, the success post already
                        // threw into this catch and this post throws as well, so neither callback
                        // runs and both exceptions are only printed.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                        });
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }).start();
    }
    
    /**
     * 用户信息解析回调接口
     */
    public interface UserProfileCallback {
        /**
         * Invoked on the view's thread after every field is stored and the login record is saved.
         */
        void onSuccess();
        /**
         * Invoked on the view's thread when the parse or store throws outside the bank-list block.
         * Writes made before the failure are not undone.
         */
        void onFail();
    }
    
    /**
     * 保存用户头像
     */
    public static void saveUserIcon(Context context, JSONObject resultJson) {
        // The avatar URL comes from the key pic, not head_pic as used by the profile savers.
        String usericon = JsonFormat.getJSONString(resultJson, "pic");
        SharedManager shared = SharedManager.getInstance(context);
        shared.setUser_Icon(usericon);
        // The chat profile is refreshed only after the icon is stored, because updateRongUserInfo
        // reads the icon back from SharedManager rather than taking it as an argument.
        updateRongUserInfo(shared);
    }
    
    /**
     * 刷新融云用户信息
     */
    private static void updateRongUserInfo(SharedManager shared) {
        try {
            // The shop name is preferred as the chat display name, and an empty one falls back to
            // the account name. Example: with an empty shop name and account "user01", the name
            // sent is "user01".
            String shopname = shared.getShopname();
            if (TextUtil.isEmpty(shopname)) {
                shopname = shared.getUser_Account();
            }
            // Id and icon are read back from SharedManager, so this reflects whatever the last
            // saver stored. Any exception while building or sending the info, such as from
            // Uri.parse, is printed and the refresh is skipped.
            UserInfo userInfo = new UserInfo(shared.getUser_Id(), shopname,
                    Uri.parse(shared.getUser_Icon()));
            ChatManager.getInstance().refreshUserInfo(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 解析实名认证信息
     */
    public static RealName parseRealName(JSONObject result) {
        // Builds a fresh RealName from flat keys of result. String fields are copied exactly as
        // JsonFormat returns them, and only the numeric flags below have fallback values.
        RealName realName = new RealName();
        
        // 获取所有字段值
        String id_pic = JsonFormat.getJSONString(result, "id_pic"); // 正面
        String realname = JsonFormat.getJSONString(result, "realname"); // 企业名称或者姓名
        String company_name = JsonFormat.getJSONString(result, "company_name");
        String id_card = JsonFormat.getJSONString(result, "id_card");
        String id_pic_back = JsonFormat.getJSONString(result, "id_pic_back"); // 反面
        String leader = JsonFormat.getJSONString(result, "leader"); // 法定代表人
        String end_time = JsonFormat.getJSONString(result, "end_time"); // 结束时间
        String leader_pic = JsonFormat.getJSONString(result, "leader_pic"); // 法人正面
        String leader_pic_back = JsonFormat.getJSONString(result, "leader_pic_back"); // 反面
        String leader_pic_hand = JsonFormat.getJSONString(result, "leader_pic_hand");
        String id_pic_hand = JsonFormat.getJSONString(result, "id_pic_hand"); // 手持正面
        String leader_card = JsonFormat.getJSONString(result, "leader_card"); // 法定代表人身份证
        String realname_new_review = JsonFormat.getJSONString(result, "realname_new_review");
        
        String identity = JsonFormat.getJSONString(result, "identity"); // 种类
        
        // Both values share one try that catches only NumberFormatException. If is_long is set and
        // auth_status then fails to parse, the catch sets auth_status to -1 and overwrites is_long
        // with 0. Any other exception type is not caught here and leaves the method.
        try {
            realName.setIs_long(JsonFormat.getJSONInt(result, "is_long"));
            realName.setAuth_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(result, "auth_status")));
        } catch (NumberFormatException e1) {
            realName.setAuth_status(-1);
            realName.setIs_long(0);
        }
        
        
        try {
            // A failed auth_new read falls back to 0, unlike auth_status, which falls back to -1.
            realName.setAuth_new(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(result, "auth_new")));
        } catch (Exception e) {
            realName.setAuth_new(0);
        }
        
        try {
            // is_close falls back to 0 on any exception.
            realName.setIs_close(JsonFormat.getJSONInt(result, "is_close"));
        } catch (Exception e) {
            realName.setIs_close(0);
        }
        
        String zone = JsonFormat.getJSONString(result, "zone"); // 地区
        
        realName.setEnd_time(end_time);
        realName.setId_card(id_card);
        realName.setId_pic(id_pic);
        realName.setId_pic_back(id_pic_back);
        realName.setId_pic_hand(id_pic_hand);
        realName.setLeader_pic_hand(leader_pic_hand);
        realName.setIdentity(identity);
        realName.setRealname(realname);
        realName.setLeader(leader);
        realName.setZone(zone);
        realName.setCompanyName(company_name);
        realName.setLeader_pic(leader_pic);
        realName.setLeader_pic_back(leader_pic_back);
        realName.setLeader_card(leader_card);
        realName.setRealname_new_review(realname_new_review);
        return realName;
    }
    
    /**
     * 解析提交店铺认证信息
     */
    public static AuthShop parseAuthShop(JSONObject jsonObject) {
        // The returned AuthShop holds a second AuthShop in shop_info, filled from the nested
        // shop_info object. Personal, leader and shop fields go on the outer one.
        AuthShop authShop = new AuthShop();
        
        // 获取所有字段值
        String id_pic = JsonFormat.getJSONString(jsonObject, "id_pic"); // 正面
        String realname = JsonFormat.getJSONString(jsonObject, "realname"); // 企业名称或者姓名
        String id_card = JsonFormat.getJSONString(jsonObject, "id_card");
        String id_pic_back = JsonFormat.getJSONString(jsonObject, "id_pic_back"); // 反面
        String leader = JsonFormat.getJSONString(jsonObject, "leader"); // 法定代表人
        String end_time = JsonFormat.getJSONString(jsonObject, "end_time"); // 结束时间
        String zone = JsonFormat.getJSONString(jsonObject, "zone"); // 地区
        String identity = JsonFormat.getJSONString(jsonObject, "identity"); // 种类
        int upstatus = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "up_status")); // 升级状态
        String shop_name = JsonFormat.getJSONString(jsonObject, "shop_name"); // 店铺名称
        String shop_desc = JsonFormat.getJSONString(jsonObject, "shop_desc"); // 店铺描述
        String shop_type = JsonFormat.getJSONString(jsonObject, "shop_type"); // 店铺类型
        String tab_order = JsonFormat.getJSONString(jsonObject, "tab_order"); // 个人详情页顺序
        String background = JsonFormat.getJSONString(jsonObject, "background"); // 背景图
        
        String is_close_txt = JsonFormat.getJSONString(jsonObject, "is_close_txt");
        authShop.setIs_close_txt(is_close_txt);
        
        // Assigned a new AuthShop as the first step in the try, so a failure later in that block
        // still leaves a non-null shop_info. It holds only the fields set before the throw.
        AuthShop shop_info = null;
        
        try {
            shop_info = new AuthShop();
            JSONObject shopInfo = JsonFormat.getJSONObject(jsonObject, "shop_info");
            
            // Company details are set only on the nested object. The outer AuthShop never receives
            // these company fields.
            shop_info.setCompany_name(JsonFormat.getJSONString(shopInfo, "name")); // 企业名称
            shop_info.setCompany_leader(JsonFormat.getJSONString(shopInfo, "leader")); // 企业法人
            shop_info.setCompany_card_id(JsonFormat.getJSONString(shopInfo, "card_id")); // 企业统一社会信用代码
            shop_info.setCompany_card_pic(JsonFormat.getJSONString(shopInfo, "company_card_pic")); // 企业营业执照
            shop_info.setCompany_leader_card(JsonFormat.getJSONString(shopInfo, "leader_card")); // 法人身份证号码
            shop_info.setCompany_leader_pic(JsonFormat.getJSONString(shopInfo, "leader_pic")); // 法人身份证正面
            shop_info.setCompany_leader_pic_back(JsonFormat.getJSONString(shopInfo, "leader_pic_back")); // 法人身份证反面
            shop_info.setCompany_leader_pic_hand(JsonFormat.getJSONString(shopInfo, "leader_pic_hand")); // 法人手持身份证照片
            
            shop_info.setRealname(JsonFormat.getJSONString(shopInfo, "realname"));
            shop_info.setIs_long(JsonFormat.getJSONInt(shopInfo, "is_long")); // 是否长期有效
            shop_info.setEnd_time(JsonFormat.getJSONString(shopInfo, "end_time"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Defaults to 0 when auth_status cannot be read or parsed, whereas parseRealName uses -1
        // for the same failure.
        int auth_status = 0;
        
        try {
            auth_status = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "auth_status")); // 认证状态
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            authShop.setId_pic_hand(JsonFormat.getJSONString(jsonObject, "id_pic_hand")); // 手持身份证正面
            authShop.setLeader_pic_hand(JsonFormat.getJSONString(jsonObject, "leader_pic_hand"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        authShop.setLeader_card(JsonFormat.getJSONString(jsonObject, "leader_card")); // 法人身份证
        authShop.setLeader_pic(JsonFormat.getJSONString(jsonObject, "leader_pic")); // 法人身份证正面
        authShop.setLeader_pic_back(JsonFormat.getJSONString(jsonObject, "leader_pic_back")); // 法人身份证反面
        
        try {
            authShop.setIs_long(TypeConversionUtil.stringToInteger(JsonFormat.getJSONInt(jsonObject, "is_long"))); // 是否长期有效
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            authShop.setIs_close(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "is_close")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // is_new has no try around it, so an exception from its conversion leaves the method and
        // no AuthShop is returned.
        authShop.setIs_new(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "is_new")));
        authShop.setEnd_time(end_time);
        authShop.setId_card(id_card);
        authShop.setId_pic(id_pic);
        authShop.setId_pic_back(id_pic_back);
        authShop.setIdentity(identity);
        authShop.setRealname(realname);
        authShop.setLeader(leader);
        authShop.setZone(zone);
        authShop.setUpstatus(upstatus);
        authShop.setShopName(shop_name);
        authShop.setShopDesc(shop_desc);
        authShop.setShop_type(shop_type);
        authShop.setTab_order(tab_order);
        authShop.setBackground(background);
        authShop.setShop_info(shop_info);
        authShop.setAuth_status(auth_status);
        return authShop;
    }
    
    /**
     * 解析用户信息并保存到SharedManager（同步版本）
     * 注意：此方法运行在调用线程
     */
    public static void saveUserInfo(Context context, JSONObject resultJson) {
        
        // uid is read from the key uid, parsed to int, and stored below as its decimal string.
        int uid = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "uid")); // uid
        String username = JsonFormat.getJSONString(resultJson, "username");
        String usermail = JsonFormat.getJSONString(resultJson, "email");
        String userphone = JsonFormat.getJSONString(resultJson, "phone");
        String userqq = JsonFormat.getJSONString(resultJson, "qq");
        String balance = JsonFormat.getJSONString(resultJson, "balance");
        String usericon = JsonFormat.getJSONString(resultJson, "head_pic");
        int is_Shop = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "shop_id"));
        
        String bank_no = JsonFormat.getJSONString(resultJson, "bank_account");
        int bankId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "bank_id"));
        String user_Realname = JsonFormat.getJSONString(resultJson, "realname");
        String user_city = JsonFormat.getJSONString(resultJson, "city");
        String user_area = JsonFormat.getJSONString(resultJson, "area");
        String user_province = JsonFormat.getJSONString(resultJson, "province");
        
        int getCityId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "city_id")); // 城市id
        int areaid = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "area_id")); // 地域id
        int provinceId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "province_id")); // 省份id
        
        int isvip = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "isvip"));
        int auth_realname = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "auth_realname"));
        int auth_email = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "auth_email"));
        int auth_mobile = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "auth_mobile"));


        //银行卡信息修改返回这个字段
        String auth_bank_deposit = JsonFormat.getJSONString(resultJson, "auth_bank_deposit");
        // SharedManager is obtained here, after the first reads. The bank-card rule that follows
        // matches the async saver: the deposit flag is -1 when missing, and auth_bank 1 becomes 2
        // when the flag is 0.
        SharedManager shared = SharedManager.getInstance(context);
        shared.set_auth_bank_deposit(TextUtil.isEmpty(auth_bank_deposit) ? -1 : TypeConversionUtil.stringToInteger(auth_bank_deposit));
        //开户行
        int bank_Deepost = shared.get_auth_bank_deposit();
        //银行卡
        String is_bank = JsonFormat.getJSONString(resultJson, "auth_bank");
        int _Bank = TypeConversionUtil.stringToInteger(is_bank);
        if (_Bank == 1 && bank_Deepost == 0) {
            _Bank = 2;
        }
        shared.set_Auth_bank(_Bank);

        // card_status is stored at once, before the bulk writes, as in the async saver.
        int createdBusCard= parseIntOrZero(JsonFormat.getJSONString(resultJson,"card_status"));
        shared.setCreatedBusCard(createdBusCard);
        String vipname = JsonFormat.getJSONString(resultJson, "vipname");
        String wk_rank = JsonFormat.getJSONString(resultJson, "w_level");
        String gz_rank = JsonFormat.getJSONString(resultJson, "e_level");
        String shop_name = JsonFormat.getJSONString(resultJson, "shop_name");
        String realnameType = JsonFormat.getJSONString(resultJson, "identity"); // 认证类型
        
        int is_security = JsonFormat.getJSONInt(resultJson, "is_security_code"); // 是否有资金密码
        
        String isNewlead = JsonFormat.getJSONString(resultJson, "leader");
        
        int auth_new = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(resultJson, "auth_new"));
        
        String companyName = JsonFormat.getJSONString(resultJson, "company_name");
        
        String weixin = JsonFormat.getJSONString(resultJson, "weixin");
        
        int is_hide_qq = parseIntOrZero(JsonFormat.getJSONString(resultJson, "is_hide_qq"));
        int is_hide_mobile = parseIntOrZero(JsonFormat.getJSONString(resultJson, "is_hide_mobile"));
        int is_hide_weixin = parseIntOrZero(JsonFormat.getJSONString(resultJson, "is_hide_weixin"));
        int is_hide_email = parseIntOrZero(JsonFormat.getJSONString(resultJson, "is_hide_email"));
        
        int seller_hide_mobile = parseIntOrZero(JsonFormat.getJSONString(resultJson, "shop_hide_mobile"));
        int seller_hide_qq = parseIntOrZero(JsonFormat.getJSONString(resultJson, "shop_hide_qq"));
        int seller_hide_email = parseIntOrZero(JsonFormat.getJSONString(resultJson, "shop_hide_email"));
        int seller_hide_weixin = parseIntOrZero(JsonFormat.getJSONString(resultJson, "shop_hide_weixin"));
        int usernameEdit = parseIntOrZero(JsonFormat.getJSONString(resultJson, "username_edit"));
        
        // The third-party bind flags are read only by this saver. A missing or empty flag is
        // stored as 0.
        int is_bind_qq = parseIntOrZero(JsonFormat.getJSONString(resultJson, "is_bind_qq"));
        int is_bind_wx = parseIntOrZero(JsonFormat.getJSONString(resultJson, "is_bind_wx"));
        int is_bind_sina = parseIntOrZero(JsonFormat.getJSONString(resultJson, "is_bind_sina"));
        
        // The values are stored by key further down: money_earn goes to set_money_earn,
        // money_withdraw to set_money_withdraw, and money_recharge, held in moneyEarn, to
        // set_money_recharge.
        String moneyEarnToday = JsonFormat.getJSONString(resultJson, "money_earn");
        String moneyWithdraw = JsonFormat.getJSONString(resultJson, "money_withdraw");
        String moneyEarn = JsonFormat.getJSONString(resultJson, "money_recharge");
        
        String taskNumber = JsonFormat.getJSONString(resultJson, "task_number");
        String serviceNumber = JsonFormat.getJSONString(resultJson, "service_number");
        String shopVisit = JsonFormat.getJSONString(resultJson, "shop_visit"); //店铺访问量
        String taskNum = JsonFormat.getJSONString(resultJson, "task_num");
        String taskRecommend = JsonFormat.getJSONString(resultJson, "task_recommend");//推荐任务次数
        String residency = JsonFormat.getJSONString(resultJson, "address");//居住地址
        
        String unauthEmail = JsonFormat.getJSONString(resultJson, "auth_email_address");
        String haoping = JsonFormat.getJSONString(resultJson, "haoping");
        String moneyTotal = JsonFormat.getJSONString(resultJson, "moneytotal");
        int creditScore = parseIntOrZero(JsonFormat.getJSONString(resultJson, "credit_score"));
        int totalSale = parseIntOrZero(JsonFormat.getJSONString(resultJson, "totalsale"));
        // Guarantee levels are saved here, in the middle of the parse, so they are stored even if
        // a later step throws before the bulk writes.
        JSONArray guaranteeIcons = JsonFormat.getJSONArray(resultJson, "guarantee");
        saveGuaranteeIcons(guaranteeIcons);
        int cardHideUserName = parseIntOrZero(JsonFormat.getJSONString(resultJson,"card_hide_user_name"));
        int cardHidePhone = parseIntOrZero(JsonFormat.getJSONString(resultJson,"card_hide_phone"));
        int cardHideWeixin = parseIntOrZero(JsonFormat.getJSONString(resultJson,"card_hide_weixin"));
        int cardHideEmail = parseIntOrZero(JsonFormat.getJSONString(resultJson,"card_hide_email"));
        int cardHideCredit = parseIntOrZero(JsonFormat.getJSONString(resultJson,"card_hide_credit"));
        //升级状态
        String shopStatus=JsonFormat.getJSONString(resultJson,"up_status");

        //vip
        String vipTip = JsonFormat.getJSONString(resultJson, "vip_tip");
        //获取vip到期时间
        String vipTime = JsonFormat.getJSONString(resultJson, "vip_end_time");

        /**与任务相关*/
        //我的投标任务数量
        String myBidTaskNum = JsonFormat.getJSONString(resultJson, "my_bid_task_num");
        //我的匹配任务数量
        String myMatchTaskNum = JsonFormat.getJSONString(resultJson, "my_match_task_num");
        //我的收藏任务数量
        String myFavoriteTaskNum = JsonFormat.getJSONString(resultJson, "my_favorite_task_num");
        //我的浏览历史数量
        String myTaskVisitHistoryNum = JsonFormat.getJSONString(resultJson, "my_task_visit_history_num");

        //在线聊天入口是否显示
        boolean isNoVipOnlineChat = JsonFormat.getJSONBoolean(resultJson,"is_no_vip_online_chat");
        // true becomes 1 and false becomes 0 for setImIsShow.
        int imIsShow = isNoVipOnlineChat ? 1 : 0;
        String nickname = JsonFormat.getJSONString(resultJson, "nickname");
        int hasPassWord = JsonFormat.getJSONInt(resultJson, "password"); //是否设置了登录密码

        // As in the async saver, a bank-list failure is printed and skipped, leaving the earlier
        // stored list. Exceptions elsewhere in this method are not caught, so they reach the
        // caller, and writes done before them stay stored.
        try {
            List<BankListData> bankLists = new ArrayList<>();
            JSONArray jsonArray = JsonFormat.getJSONArray(resultJson, "bank_list");
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                BankListData listData = new BankListData();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                listData.setBank_a_id(JsonFormat.getJSONString(jsonObject, "bank_a_id"));
                listData.setBank_id(JsonFormat.getJSONString(jsonObject, "bank_id"));
                listData.setBank_account(JsonFormat.getJSONString(jsonObject, "bank_account"));
                listData.setBank_name(JsonFormat.getJSONString(jsonObject, "bank_name"));
                listData.setReal_name(JsonFormat.getJSONString(jsonObject, "real_name"));
                bankLists.add(listData);
            }
            if (bankLists.size() > 0) {
                shared.setBankListJson(new Gson().toJson(bankLists));
            } else {
                shared.setBankListJson("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This path does not write the chat token, access token, Alipay fields or industry id and
        // name. Those keep whatever values were stored earlier.
        shared.setHaoPing(haoping);
        shared.setMoneyTodal(moneyTotal);
        shared.setCreditScore(creditScore);
        shared.setTotalSale(totalSale);
        shared.setCompanyName(companyName);
        shared.set_Is_new_auth(auth_new);
        shared.setLeader(isNewlead);
        shared.setIs_security_code(String.valueOf(is_security));
        shared.set_Realname_Type(realnameType);
        shared.setUser_Account(username);
        shared.setUser_Icon(usericon);
        shared.setVipName(vipname);
        shared.setWkRank(wk_rank);
        shared.setGzRank(gz_rank);
        shared.set_Balance(balance);
        shared.set_area(user_area);
        shared.set_province(user_province);
        shared.set_city(user_city);
        shared.set_city_id(String.valueOf(getCityId));
        shared.set_province_id(String.valueOf(provinceId));
        shared.set_area_id(String.valueOf(areaid));
        shared.setIs_Vip(isvip);
        shared.setIntegrity_ids(JsonFormat.getJSONString(resultJson, "integrity_ids"));
        shared.set_Shopname(shop_name);
        shared.set_phone(userphone);
        shared.set_Realname(user_Realname);
        shared.set_Bank(bank_no);
        shared.set_email(usermail);
        shared.set_Auth_email(auth_email);
        shared.set_Auth_mobile(auth_mobile);
        shared.set_Auth_realname(auth_realname);
        shared.set_BankId(String.valueOf(bankId));
        // Stored as the decimal string of the parsed int, not the raw text of the key.
        shared.setUser_Id(String.valueOf(uid));
        shared.set_qq(userqq);
        shared.setIs_Shop(String.valueOf(is_Shop));
        shared.set_weixin(weixin);
        shared.setIs_hide_qq(is_hide_qq);
        shared.setIs_hide_phone(is_hide_mobile);
        shared.setIs_hide_email(is_hide_email);
        shared.setIs_hide_weixin(is_hide_weixin);
        shared.setIs_store_hide_qq(seller_hide_qq);
        shared.setIs_store_hide_phone(seller_hide_mobile);
        shared.setIs_store_hide_email(seller_hide_email);
        shared.setIs_store_hide_weixin(seller_hide_weixin);
        shared.setIs_username_edit(usernameEdit);
        shared.set_money_earn(moneyEarnToday);
        shared.set_money_withdraw(moneyWithdraw);
        shared.set_money_recharge(moneyEarn);
        shared.set_task_number(taskNumber);
        shared.set_service_number(serviceNumber);
        shared.set_shop_visit(shopVisit);
        shared.set_task_num(taskNum);
        shared.set_task_recommend_num(taskRecommend);
        shared.set_residency(residency);
        shared.setIsBindQQ(is_bind_qq);
        shared.setIsBindWeibo(is_bind_sina);
        shared.setIsBindWeixin(is_bind_wx);
        shared.setUnAuthEmail(unauthEmail);
        shared.setCardHideCredit(cardHideCredit);
        shared.setCardHideEmail(cardHideEmail);
        shared.setCardHidePhone(cardHidePhone);
        shared.setCardHideUserName(cardHideUserName);
        shared.setCardHideWeixin(cardHideWeixin);
        shared.setShop_status(shopStatus);

        //vip
        shared.setVipTip(vipTip);
        //获取vip到期时间
        shared.setVipTime(vipTime);
        // The task counters are stored as the raw strings from the response, with no numeric
        // parsing.
        shared.setMyBidTaskNum(myBidTaskNum);
        shared.setMyMatchTaskNum(myMatchTaskNum);
        shared.setMyFavoriteTaskNum(myFavoriteTaskNum);
        shared.setMyTaskVisitHistoryNum(myTaskVisitHistoryNum);
        //在线聊天入口是否显示
        shared.setImIsShow(imIsShow);

        shared.setNick_name(nickname);
        shared.setPassWord(String.valueOf(hasPassWord));
    }

    private static int parseIntOrZero(String value) {
        // TextUtils.isEmpty treats null and "" alike, so both give 0 without calling the
        // converter.
        if (TextUtils.isEmpty(value)){
            return 0;
        }
        // Any exception from the converter is printed and mapped to 0, so a value that cannot be
        // parsed looks the same to callers as an explicit 0.
        try {
            return TypeConversionUtil.stringToInteger(value);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }
    
    /*
    解析保证原创、保证售后、保证完成的等级，按此顺序以逗号拼接后保存
    */
    private static void saveGuaranteeIcons(JSONArray guaranteeIcons) {
        // A null or empty array returns without writing, so the previously stored icon string is
        // kept.
        if (guaranteeIcons != null && guaranteeIcons.length() > 0) {
            String cardOriginal = "";
            String cardAfterSale = "";
            String cardComplete = "";
            try {
                for (int i = 0; i < guaranteeIcons.length(); i++) {
                    // optJSONObject yields null for an entry that is not an object. The next line
                    // then throws, and the catch stores an empty string for the whole set.
                    JSONObject json = guaranteeIcons.optJSONObject(i);
                    String name = json.optString("name");
                    // getInt throws when level is missing or not numeric, which also lands in the
                    // catch and clears the stored value.
                    int level = json.getInt("level");
                    // Names are compared exactly. An unrecognised name is ignored, and a repeated
                    // name keeps the level from its last entry.
                    if ("保证完成".equals(name)) {
                        cardComplete = String.valueOf(level);
                    }
                    if ("保证售后".equals(name)) {
                        cardAfterSale = String.valueOf(level);
                    }
                    if ("保证原创".equals(name)) {
                        cardOriginal = String.valueOf(level);
                    }
                }
                StringBuffer json = new StringBuffer();
                // The fixed order is original, after-sale, complete, each followed by a comma,
                // with an empty slot for a name that was not found. Example: entries for complete
                // at level 2 and original at level 1 give "1,,2,".
                json.append(cardOriginal + ",").append(cardAfterSale + ",").append(cardComplete + ",");
                // Written through the context from BaseApplication, since this helper receives no
                // context of its own.
                SharedManager.getInstance(BaseApplication.getContext()).setCardIconsArr(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
                SharedManager.getInstance(BaseApplication.getContext()).setCardIconsArr("");
            }
        }
    }
    
    /**
     * Builds a RealnameAndBank from flat keys. As a side effect, it stores the realname_new_review
     * value in SharedManager through the WkApplication instance's context.
     */
    public static RealnameAndBank parseRealnameAndBank(JSONObject jsonObject) {
        RealnameAndBank realnameAndBank = new RealnameAndBank();
        String id_pic = JsonFormat.getJSONString(jsonObject, "id_pic");
        String realname = JsonFormat.getJSONString(jsonObject, "realname");
        String id_card = JsonFormat.getJSONString(jsonObject, "id_card");
        String id_pic_back = JsonFormat.getJSONString(jsonObject, "id_pic_back");
        String bank_num = JsonFormat.getJSONString(jsonObject, "bank_num");
        String end_time = JsonFormat.getJSONString(jsonObject, "end_time");
        
        try {
            // Any failure while reading or converting auth_status stores -1.
            realnameAndBank.setAuth_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "auth_status")));
        } catch (Exception e) {
            realnameAndBank.setAuth_status(-1);
        }
        
        try {
            String realname_new_review = JsonFormat.getJSONString(jsonObject, "realname_new_review");
            // When conversion succeeds, the review value goes only to SharedManager. When it
            // throws, 0 is stored in SharedManager and also set on the model.
            SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).set_realname_review(TypeConversionUtil.stringToInteger(realname_new_review));
        } catch (Exception e) {
            SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).set_realname_review(0);
            realnameAndBank.setRealname_new_review(0);
        }
        realnameAndBank.setEnd_time(end_time);
        realnameAndBank.setId_card(id_card);
        realnameAndBank.setId_pic(id_pic);
        realnameAndBank.setId_pic_back(id_pic_back);
        realnameAndBank.setRealname(realname);
        realnameAndBank.setBank_num(bank_num);
        
        return realnameAndBank;
    }
    
    public static void saveLoginUser(Context context, UserLoginBean userLoginBean) {
        // Writes the user id first, then the login record, both tokens, the derived chat id, the
        // phone number and the account name.
        SharedManager mShared = SharedManager.getInstance(context);
        mShared.setUser_Id(userLoginBean.getUid());
        //保存uid做登录记录
        LoginService.saveLoginRecord(context, userLoginBean.getUid());
        mShared.setUser_Access_Token(userLoginBean.getAccess_token());
        mShared.setRong_Token(userLoginBean.getIm_token());
        // the chat (WuKongIM) user id, as ChatActivity writes a user's channel id
        WkApplication.uid = "EPWK_" + userLoginBean.getUid();
        YSPUtils.putString("im-uid", WkApplication.uid);
        mShared.set_phone(userLoginBean.getMobile());
        mShared.setUser_Account(userLoginBean.getUsername());
    }
    
}
