/*
 * Turns account and verification JSON from the server into stored user state and model objects.
 * The account parsers read a flat set of fields and write them one by one into the SharedManager
 * for the given context, so later code reads profile data, verification flags, hide switches, the
 * bank list and card icon levels from there rather than from the JSON. One account path does its
 * work on a background thread and reports back through a view's UI thread with a callback; the
 * others run synchronously on the caller's thread. The verification parsers instead fill and
 * return RealName, AuthShop and RealnameAndBank objects, and only one of them writes to
 * SharedManager. Shared helpers pack guarantee levels into one comma string and turn missing or
 * unparsable numbers into 0.
 */
package com.norreza.weike.android.jsonencode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.weike.android.model.AuthShop;
import com.norreza.weike.android.model.BankListData;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.service.WkJPushInterface;
import com.milanix.networklib.bean.UserLoginBean;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and a nested callback interface, with no fields of its own; all state
 * these methods share lives in SharedManager and, for the IM token, YSPUtils.
 */
public class ParseAccount {

    /**
     * Stores the basic login identity synchronously on the caller's thread: uid, access token, IM
     * token, mobile and username. The push alias is set right after the uid is stored, while the
     * JSON overload below sets it only after every field has been written.
     */
    public static void parseAccount(Context context, UserLoginBean userLoginBean) {
        SharedManager sManager = SharedManager.getInstance(context);
        sManager.setUser_Id(userLoginBean.getUid());
        WkJPushInterface.setAlias(context, userLoginBean.getUid());
        sManager.setUser_Access_Token(userLoginBean.getAccess_token());
        sManager.setRong_Token(userLoginBean.getIm_token());
        // The IM token is written twice, once through setRong_Token and once under the YSPUtils
        // key "im_token", so code reading either store sees the same token.
        YSPUtils.putString("im_token", userLoginBean.getIm_token());
        sManager.set_phone(userLoginBean.getMobile());
        sManager.setUser_Account(userLoginBean.getUsername());
    }

    /**
     * Parses the full account JSON on a new thread and returns at once, so callers must not expect
     * the stored values until onSuccess runs. Every field goes into SharedManager, then view.post
     * hands control back to the view's UI thread for the push alias and the callback. An exception
     * skips the remaining writes and posts onFail; writes made before the failing step are not
     * rolled back, so stored state can mix old and new values.
     */
    public static void parseAccount(final Context aContext, final JSONObject jsObject, final View view,
                                    final OnParseAccountCallback callback) {
        // The anonymous Runnable captures aContext, jsObject, view and callback, which is why
        // those parameters are final.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedManager sManager = SharedManager.getInstance(aContext);
                    // This path reads the IM token from "imwk_token", while parseAuthData reads
                    // "im_token"; both reach setRong_Token, but only this path also mirrors it
                    // into YSPUtils.
                    String rongToken = JsonFormat.getJSONString(jsObject, "imwk_token");
                    sManager.setRong_Token(rongToken);
                    YSPUtils.putString("im_token", rongToken);
                    final String userId = JsonFormat.getJSONString(jsObject, "user_id");
                    // The analytics profile sign-in with user_id happens before the rest of the
                    // fields are parsed, so it is recorded even when a later field throws and
                    // onFail is posted.
                    MobclickAgent.onProfileSignIn(userId);
                    final String userName = JsonFormat.getJSONString(jsObject, "user_name");
                    final String email = JsonFormat.getJSONString(jsObject, "email");
                    final String phone = JsonFormat.getJSONString(jsObject, "phone");
                    final String qq = JsonFormat.getJSONString(jsObject, "qq");
                    String balance = JsonFormat.getJSONString(jsObject, "balance");
                    final String picUrl = JsonFormat.getJSONString(jsObject, "head_pic");
                    // Numeric ids such as shop_id and the region ids are converted with
                    // stringToInteger here and turned back into strings with String.valueOf when
                    // stored further down.
                    final int shopId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsObject, "shop_id"));
                    final String bankAccount = JsonFormat.getJSONString(jsObject, "bank_account");
                    final int bankId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsObject, "bank_id"));
                    final String realName = JsonFormat.getJSONString(jsObject, "realname");
                    final String city = JsonFormat.getJSONString(jsObject, "city");
                    final String area = JsonFormat.getJSONString(jsObject, "area");
                    final String province = JsonFormat.getJSONString(jsObject, "province");
                    final int cityId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsObject, "city_id"));
                    final int areaId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsObject, "area_id"));
                    final int provinceId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsObject, "province_id"));
                    final int isVip = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsObject, "isvip"));
                    final int authRealName = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsObject, "auth_realname"));
                    final int authEmail = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsObject, "auth_email"));
                    final int authMobile = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsObject, "auth_mobile"));
                    String auth_bank_deposit = JsonFormat.getJSONString(jsObject, "auth_bank_deposit");
                    // An empty auth_bank_deposit is stored as -1 instead of being parsed, keeping
                    // an absent value apart from an explicit 0. This write must run before the
                    // read on the next line, which depends on it.
                    sManager.set_auth_bank_deposit(TextUtil.isEmpty(auth_bank_deposit) ? -1 : TypeConversionUtil.stringToInteger(auth_bank_deposit));
                    // Reads the deposit flag back from sManager rather than reusing the local
                    // string, so the empty case arrives here as -1.
                    int auth_bank_deposit_tmp = sManager.get_auth_bank_deposit();
                    // Worked cases for the rule below: auth_bank "1" with deposit "0" stores 2;
                    // auth_bank "1" with an empty deposit sees -1 and stores 1; any auth_bank
                    // other than 1 is stored unchanged.
                    int auth_bank_temp = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsObject, "auth_bank"));
                    //bank_deposit为0时auth_bank由1记为2
                    sManager.set_Auth_bank(auth_bank_temp == 1 && auth_bank_deposit_tmp == 0 ? 2 : auth_bank_temp);
                    // is_security_code and password use getJSONInt instead of the
                    // read-string-then-convert pattern, and become strings only when stored with
                    // String.valueOf.
                    final int isSecurityCode = JsonFormat.getJSONInt(jsObject, "is_security_code");
                    final String vipName = JsonFormat.getJSONString(jsObject, "vipname");
                    final String wLevel = JsonFormat.getJSONString(jsObject, "w_level");
                    final String eLevel = JsonFormat.getJSONString(jsObject, "e_level");
                    final String shopName = JsonFormat.getJSONString(jsObject, "shop_name");
                    final String accessToken = JsonFormat.getJSONString(jsObject, "access_token");
                    final String identity = JsonFormat.getJSONString(jsObject, "identity");
                    final String upStatus = JsonFormat.getJSONString(jsObject, "up_status");
                    final String alipayImg = JsonFormat.getJSONString(jsObject, "alipay_img");
                    final String alipayTitle = JsonFormat.getJSONString(jsObject, "alipay_title");
                    final String alipayDesc = JsonFormat.getJSONString(jsObject, "alipay_desc");
                    final String leader = JsonFormat.getJSONString(jsObject, "leader");
                    final String indusId = JsonFormat.getJSONString(jsObject, "indus_id");
                    final String indusIdName = JsonFormat.getJSONString(jsObject, "indus_id_name");
                    final String nickname = JsonFormat.getJSONString(jsObject, "nickname");
                    final String address = JsonFormat.getJSONString(jsObject, "address");
                    final int password = JsonFormat.getJSONInt(jsObject, "password");
                    // card_status goes through parsInt, so a missing or non-numeric value is
                    // stored as 0 instead of ending the parse in onFail.
                    sManager.setCreatedBusCard(parsInt(JsonFormat.getJSONString(jsObject, "card_status")));

                    final int authNew = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsObject, "auth_new"));
                    final String companyName = JsonFormat.getJSONString(jsObject, "company_name");
                    final String weixin = JsonFormat.getJSONString(jsObject, "weixin");

                    // The profile and shop hide switches use parsInt as well; each absent flag
                    // becomes 0, the same value a setter gets when the server omits the whole
                    // group.
                    int is_hide_qq = parsInt(JsonFormat.getJSONString(jsObject, "is_hide_qq"));
                    int is_hide_mobile = parsInt(JsonFormat.getJSONString(jsObject, "is_hide_mobile"));
                    int is_hide_weixin = parsInt(JsonFormat.getJSONString(jsObject, "is_hide_weixin"));
                    int is_hide_email = parsInt(JsonFormat.getJSONString(jsObject, "is_hide_email"));
                    int shop_hide_mobile = parsInt(JsonFormat.getJSONString(jsObject, "shop_hide_mobile"));
                    int shop_hide_qq = parsInt(JsonFormat.getJSONString(jsObject, "shop_hide_qq"));
                    int shop_hide_email = parsInt(JsonFormat.getJSONString(jsObject, "shop_hide_email"));
                    int shop_hide_weixin = parsInt(JsonFormat.getJSONString(jsObject, "shop_hide_weixin"));
                    int username_edit = parsInt(JsonFormat.getJSONString(jsObject, "username_edit"));

                    final String haoping = JsonFormat.getJSONString(jsObject, "haoping");
                    final String moneytotal = JsonFormat.getJSONString(jsObject, "moneytotal");
                    //众信分
                    final int creditScore = parsInt(JsonFormat.getJSONString(jsObject, "credit_score"));
                    // 成交总量
                    final int totalSale = parsInt(JsonFormat.getJSONString(jsObject, "totalsale"));
                    //保证
                    JSONArray guarantee = JsonFormat.getJSONArray(jsObject, "guarantee");
                    // Guarantee levels are stored at once, ahead of the other setters;
                    // parseCardIcons catches its own exceptions, so a bad guarantee array never
                    // sends this call to onFail.
                    parseCardIcons(guarantee);

                    // The server sends this flag as a boolean; it is stored as 1 for true and 0
                    // for false because setImIsShow takes an int.
                    boolean isNoVipOnlineChat = JsonFormat.getJSONBoolean(jsObject, "is_no_vip_online_chat");
                    final int is_no_vip_online_chat = isNoVipOnlineChat ? 1 : 0;
                    //众信分隐藏用户名
                    final int card_hide_user_name = parsInt(JsonFormat.getJSONString(jsObject, "card_hide_user_name"));
                    //众信分隐藏手机号
                    final int card_hide_phone = parsInt(JsonFormat.getJSONString(jsObject, "card_hide_phone"));
                    //众信分隐藏微信
                    final int card_hide_weixin = parsInt(JsonFormat.getJSONString(jsObject, "card_hide_weixin"));
                    //众信分隐藏邮箱
                    final int card_hide_email = parsInt(JsonFormat.getJSONString(jsObject, "card_hide_email"));
                    //众信分信息隐藏
                    final int card_hide_credit = parsInt(JsonFormat.getJSONString(jsObject, "card_hide_credit"));
                    // The bank list sits in its own try block so that a missing or malformed
                    // bank_list only skips the list and does not end the whole account parse.
                    try {
                        List<BankListData> bankList = new ArrayList<>();
                        // If reading the array or any entry throws, control reaches the catch
                        // before setBankListJson runs, leaving the bank list JSON stored earlier
                        // in place.
                        JSONArray bankArray = JsonFormat.getJSONArray(jsObject, "bank_list");
                        int bankArrayLen = bankArray.length();
                        for (int i = 0; i < bankArrayLen; i++) {
                            BankListData bankData = new BankListData();
                            JSONObject jsonObject = bankArray.getJSONObject(i);
                            bankData.setBank_a_id(JsonFormat.getJSONString(jsonObject, "bank_a_id"));
                            bankData.setBank_id(JsonFormat.getJSONString(jsonObject, "bank_id"));
                            bankData.setBank_account(JsonFormat.getJSONString(jsonObject, "bank_account"));
                            bankData.setBank_name(JsonFormat.getJSONString(jsonObject, "bank_name"));
                            bankData.setReal_name(JsonFormat.getJSONString(jsonObject, "real_name"));
                            bankList.add(bankData);
                        }

                        // An empty array is stored as "" rather than as Gson's "[]" for an empty
                        // list; a non-empty one is stored as the Gson JSON of the BankListData
                        // entries.
                        if (bankList.size() > 0) {
                            sManager.setBankListJson(new Gson().toJson(bankList));
                        } else {
                            sManager.setBankListJson("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every value below was parsed above, so from here an exception can only come
                    // from a setter, and fields written by earlier setters in this block stay
                    // written.
                    sManager.setHaoPing(haoping);
                    sManager.setMoneyTodal(moneytotal);
                    sManager.setCreditScore(creditScore);
                    sManager.setTotalSale(totalSale);
                    sManager.setCompanyName(companyName);
                    sManager.set_Is_new_auth(authNew);
                    sManager.setPassWord(String.valueOf(password));
                    sManager.set_residency(address);
                    sManager.setNick_name(nickname);
                    sManager.setIndusId(indusId);
                    sManager.setIndusIdName(indusIdName);
                    sManager.setLeader(leader);
                    sManager.set_alipay_img(alipayImg);
                    sManager.set_alipay_title(alipayTitle);
                    sManager.set_alipay_desc(alipayDesc);
                    // Unlike the login-bean overload, the access token here comes from the JSON
                    // access_token field and replaces the one stored at login.
                    sManager.setUser_Access_Token(accessToken);
                    sManager.set_Realname_Type(identity);
                    sManager.setShop_status(upStatus);
                    sManager.setUser_Account(userName);
                    sManager.setUser_Icon(picUrl);
                    sManager.setVipName(vipName);
                    sManager.setWkRank(wLevel);
                    sManager.setGzRank(eLevel);
                    sManager.set_Balance(balance);
                    sManager.set_area(area);
                    sManager.set_province(province);
                    sManager.set_city(city);
                    sManager.set_city_id(String.valueOf(cityId));
                    sManager.set_province_id(String.valueOf(provinceId));
                    sManager.set_area_id(String.valueOf(areaId));
                    sManager.setIs_Vip(isVip);
                    sManager.set_Shopname(shopName);
                    sManager.set_phone(phone);
                    sManager.set_Realname(realName);
                    sManager.set_Bank(bankAccount);
                    sManager.set_email(email);
                    sManager.set_Auth_email(authEmail);
                    sManager.set_Auth_mobile(authMobile);
                    sManager.set_Auth_realname(authRealName);
                    sManager.setIs_security_code(String.valueOf(isSecurityCode));
                    sManager.set_BankId(String.valueOf(bankId));
                    // The user id is stored from user_id here, whereas parseAuthData stores the
                    // value of uid.
                    sManager.setUser_Id(userId);
                    sManager.set_qq(qq);
                    sManager.setIs_Shop(String.valueOf(shopId));
                    sManager.set_weixin(weixin);
                    sManager.setIs_hide_qq(is_hide_qq);
                    sManager.setIs_hide_phone(is_hide_mobile);
                    sManager.setIs_hide_email(is_hide_email);
                    sManager.setIs_hide_weixin(is_hide_weixin);
                    sManager.setIs_store_hide_qq(shop_hide_qq);
                    sManager.setIs_store_hide_phone(shop_hide_mobile);
                    sManager.setIs_store_hide_email(shop_hide_email);
                    sManager.setIs_store_hide_weixin(shop_hide_weixin);
                    sManager.setIs_username_edit(username_edit);
                    sManager.setImIsShow(is_no_vip_online_chat);
                    sManager.setCardHideCredit(card_hide_credit);
                    sManager.setCardHideEmail(card_hide_email);
                    sManager.setCardHidePhone(card_hide_phone);
                    sManager.setCardHideUserName(card_hide_user_name);
                    sManager.setCardHideWeixin(card_hide_weixin);

                    // The alias and callback run only after every SharedManager write above has
                    // returned, on the thread that owns the view's message queue.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            WkJPushInterface.setAlias(aContext, userId);
                            // A null callback is allowed; the account fields are still written and
                            // the alias is still set.
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });

                } catch (Exception e) {
                    // Reached for any exception thrown before the success post, including one from
                    // a setter; no further fields are written after it.
                    e.printStackTrace();
                    // view.post is guarded here so that a failure to post the failure notice is
                    // only printed and does not escape the thread; in that case the caller hears
                    // nothing.
                    try {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Packs the levels of three guarantee entries, matched by their exact name text, into a string
     * ordered wk_yuanchuang, wk_shouhou, wk_chengjiao, each followed by a comma, and stores it
     * with setCardIconsArr. Example: levels 2 for the wk_yuanchuang name and 3 for the
     * wk_chengjiao name, with no wk_shouhou entry, give "2,,3,". When a name occurs twice the
     * later entry wins, and entries with other names are ignored.
     */
    private static void parseCardIcons(JSONArray guarantee) {
        // A null or empty array returns before touching SharedManager, so the icon string stored
        // earlier is kept.
        if (guarantee == null || guarantee.length() <= 0) {
            return;
        }
        try {
            // Each slot starts as "", so a guarantee missing from the array leaves an empty field
            // between its commas.
            String wk_yuanchuang = "", wk_shouhou = "", wk_chengjiao = "";
            for (int i = 0; i < guarantee.length(); i++) {
                // optJSONObject returns null for an element that is not an object, which makes the
                // optString call throw; that lands in the catch and clears the stored string.
                JSONObject object = guarantee.optJSONObject(i);
                String name = object.optString("name");
                // getInt throws a JSONException when level is absent or cannot be coerced to an
                // int, again sending control to the catch.
                int level = object.getInt("level");
                if ("保证完成".equals(name)) {
                    wk_chengjiao = String.valueOf(level);
                }
                if ("保证售后".equals(name)) {
                    wk_shouhou = String.valueOf(level);
                }
                if ("保证原创".equals(name)) {
                    wk_yuanchuang = String.valueOf(level);
                }
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append(wk_yuanchuang + ",").append(wk_shouhou + ",").append(wk_chengjiao + ",");
            // The application context from WkApplication is used instead of a caller's context, so
            // this helper needs no Context parameter.
            SharedManager sManager = SharedManager.getInstance(WkApplication.getContext());
            sManager.setCardIconsArr(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // On any error the stored value becomes "", never a partial string built from part of
            // the array.
            SharedManager sManager = SharedManager.getInstance(WkApplication.getContext());
            sManager.setCardIconsArr("");
        }

    }

    /**
     * Updates only the stored user icon from the pic field, then runs refreshUserInfo on the same
     * SharedManager, all on the caller's thread.
     */
    public static void parseAccountHead(Context aContext, JSONObject jsObject) {
        String head_pic = JsonFormat.getJSONString(jsObject, "pic");
        SharedManager sManager = SharedManager.getInstance(aContext);
        sManager.setUser_Icon(head_pic);
        refreshUserInfo(sManager);
    }


    /**
     * Reads the shop name and, when it is empty, the account name; it writes nothing back, and any
     * exception from those reads is printed and swallowed.
     */
    private static void refreshUserInfo(SharedManager sharedManager) {
        try {
            String shopName = sharedManager.getShopname();
            if (TextUtil.isEmpty(shopName)) {
                sharedManager.getUser_Account();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a RealName from a verification response without touching SharedManager. String fields
     * are copied as JsonFormat returns them; only the numeric fields and leader_zone have
     * fallbacks, each in its own try block so one bad value does not discard the others.
     */
    public static RealName parseRealName(JSONObject jsonObject) {
        RealName realName = new RealName();
        final String identity = JsonFormat.getJSONString(jsonObject, "identity");
        final String id_pic = JsonFormat.getJSONString(jsonObject, "id_pic");
        final String id_card = JsonFormat.getJSONString(jsonObject, "id_card");
        final String realname = JsonFormat.getJSONString(jsonObject, "realname");
        final String company_name = JsonFormat.getJSONString(jsonObject, "company_name");
        final String id_pic_back = JsonFormat.getJSONString(jsonObject, "id_pic_back");
        final String leader = JsonFormat.getJSONString(jsonObject, "leader");
        final String end_time = JsonFormat.getJSONString(jsonObject, "end_time");
        final String leader_pic = JsonFormat.getJSONString(jsonObject, "leader_pic");
        final String leader_pic_back = JsonFormat.getJSONString(jsonObject, "leader_pic_back");
        final String leader_pic_hand = JsonFormat.getJSONString(jsonObject, "leader_pic_hand");
        final String id_pic_hand = JsonFormat.getJSONString(jsonObject, "id_pic_hand");
        final String leader_card = JsonFormat.getJSONString(jsonObject, "leader_card");
        final String realname_new_review = JsonFormat.getJSONString(jsonObject, "realname_new_review");

        // auth_status and is_long share one try: if auth_status throws NumberFormatException,
        // is_long is reset to 0 even though it was already set. Only NumberFormatException is
        // caught here, so other exception types from these calls reach the caller.
        try {
            realName.setIs_long(JsonFormat.getJSONInt(jsonObject, "is_long"));

            realName.setAuth_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "auth_status")));
        } catch (NumberFormatException e) {
            // An auth_status that cannot be parsed is returned as -1.
            realName.setAuth_status(-1);
            realName.setIs_long(0);
        }
        // auth_new and is_close fall back to 0 on any exception, not only NumberFormatException.
        try {
            realName.setAuth_new(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "auth_new")));
        } catch (Exception e) {
            realName.setAuth_new(0);
        }
        try {
            realName.setIs_close(JsonFormat.getJSONInt(jsonObject, "is_close"));
        } catch (Exception e) {
            realName.setIs_close(0);
        }
        // leader_zone falls back to the string "1" when reading it throws, the only non-zero
        // default in this method.
        try {
            realName.setLeader_zone(JsonFormat.getJSONString(jsonObject, "leader_zone"));
        } catch (Exception e) {
            realName.setLeader_zone("1");
        }

        // Unlike leader_zone, zone is read outside any try block.
        final String zone = JsonFormat.getJSONString(jsonObject, "zone");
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
     * Builds an AuthShop from a shop verification response, with the company licence fields held
     * in a second AuthShop read from the nested shop_info object. Nothing is written to
     * SharedManager. Several fields are guarded separately, so a bad value leaves that field at
     * its default while the rest are still filled.
     */
    public static AuthShop parseAuthShop(JSONObject jsonObject) {
        AuthShop shop = new AuthShop();
        final String id_pic = JsonFormat.getJSONString(jsonObject, "id_pic");
        final String realname = JsonFormat.getJSONString(jsonObject, "realname");
        final String id_card = JsonFormat.getJSONString(jsonObject, "id_card");
        final String id_pic_back = JsonFormat.getJSONString(jsonObject, "id_pic_back");
        final String leader = JsonFormat.getJSONString(jsonObject, "leader");
        final String end_time = JsonFormat.getJSONString(jsonObject, "end_time");
        final String zone = JsonFormat.getJSONString(jsonObject, "zone");
        final String leader_zone = JsonFormat.getJSONString(jsonObject, "leader_zone");
        final String identity = JsonFormat.getJSONString(jsonObject, "identity");
        final int upstatus = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "up_status"));
        final String shopName = JsonFormat.getJSONString(jsonObject, "shop_name");
        final String shopDesc = JsonFormat.getJSONString(jsonObject, "shop_desc");
        final String shop_type = JsonFormat.getJSONString(jsonObject, "shop_type");
        final String tab_order = JsonFormat.getJSONString(jsonObject, "tab_order");
        final String background = JsonFormat.getJSONString(jsonObject, "background");
        final String id_address = JsonFormat.getJSONString(jsonObject, "id_address");
        final String id_type = JsonFormat.getJSONString(jsonObject, "id_type");
        final String id_starttime = JsonFormat.getJSONString(jsonObject, "id_starttime");
        final String leader_address = JsonFormat.getJSONString(jsonObject, "leader_address");
        final String leader_type = JsonFormat.getJSONString(jsonObject, "leader_type");
        final String leader_starttime = JsonFormat.getJSONString(jsonObject, "leader_starttime");
        final String license_end_time = JsonFormat.getJSONString(jsonObject, "license_end_time");
        final String is_close_txt = JsonFormat.getJSONString(jsonObject, "is_close_txt");
        shop.setIs_close_txt(is_close_txt);

        // auth_status stays 0 when parsing it below throws.
        int auth_status = 0;
        AuthShop shop_info = null;
        // Every shop_info field is read into a local before any setter runs, so if a read throws,
        // the nested object is still attached but empty rather than half filled.
        try {
            shop_info = new AuthShop();
            JSONObject jsonObj = JsonFormat.getJSONObject(jsonObject, "shop_info");
            String company_name = JsonFormat.getJSONString(jsonObj, "name");//营业执照公司名称
            String company_leader = JsonFormat.getJSONString(jsonObj, "leader");//营业执照姓名
            String company_card_id = JsonFormat.getJSONString(jsonObj, "card_id");//营业执照号码
            String company_card_pic = JsonFormat.getJSONString(jsonObj, "company_card_pic");//营业执照
            String leader_card = JsonFormat.getJSONString(jsonObj, "leader_card");//法人身份证号码
            String leader_pic = JsonFormat.getJSONString(jsonObj, "leader_pic");//法人身份证头像面
            String leader_pic_back = JsonFormat.getJSONString(jsonObj, "leader_pic_back");//法人身份证国徽面
            String leader_pic_hand = JsonFormat.getJSONString(jsonObj, "leader_pic_hand");//手持上半身
            String realname1 = JsonFormat.getJSONString(jsonObj, "realname");//法人身份证上的姓名
            // The is_long inside shop_info is read with getJSONInt alone, unlike the top-level
            // is_long further down, which also passes through stringToInteger.
            int is_long = JsonFormat.getJSONInt(jsonObj, "is_long");//法人证件是否选择常年
            String end_time1 = JsonFormat.getJSONString(jsonObj, "end_time");//法人身份证到期时间

            shop_info.setCompany_name(company_name);
            shop_info.setCompany_leader(company_leader);
            shop_info.setCompany_card_id(company_card_id);
            shop_info.setCompany_card_pic(company_card_pic);
            shop_info.setCompany_leader_card(leader_card);
            shop_info.setCompany_leader_pic(leader_pic);
            shop_info.setCompany_leader_pic_back(leader_pic_back);
            shop_info.setCompany_leader_pic_hand(leader_pic_hand);
            shop_info.setRealname(realname1);
            shop_info.setIs_long(is_long);
            shop_info.setEnd_time(end_time1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            auth_status = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "auth_status"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Both hand-held photo fields are read before either setter runs, so a throw on either
        // read leaves both unset.
        try {
            //企业实名制字段
            final String id_pic_hand = JsonFormat.getJSONString(jsonObject, "id_pic_hand");//个人身份手持上半身
            final String leader_pic_hand = JsonFormat.getJSONString(jsonObject, "leader_pic_hand");//法人身份手持上半身
            shop.setId_pic_hand(id_pic_hand);//个人身份手持上半身
            shop.setLeader_pic_hand(leader_pic_hand);//法人手持上半身
        } catch (Exception e) {
            e.printStackTrace();
        }
        //添加法人身份证号码
        final String leader_card = JsonFormat.getJSONString(jsonObject, "leader_card");
        //添加法人身份证头像面
        final String leader_pic = JsonFormat.getJSONString(jsonObject, "leader_pic");
        //添加法人身份证国徽面
        final String leader_pic_back = JsonFormat.getJSONString(jsonObject, "leader_pic_back");
        // The top-level leader card and photos go on the outer shop, apart from the
        // company_leader_* values copied into shop_info above.
        shop.setLeader_card(leader_card);
        shop.setLeader_pic(leader_pic);
        shop.setLeader_pic_back(leader_pic_back);


        // is_long and is_close are guarded independently and keep AuthShop's own defaults when
        // their conversion throws.
        try {
            shop.setIs_long(TypeConversionUtil.stringToInteger(JsonFormat.getJSONInt(jsonObject, "is_long")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            shop.setIs_close(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "is_close")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // is_new is converted outside any try block, so an exception here leaves parseAuthShop and
        // no AuthShop is returned.
        shop.setIs_new(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "is_new")));
        shop.setEnd_time(end_time);
        shop.setId_card(id_card);
        shop.setId_pic(id_pic);
        shop.setId_pic_back(id_pic_back);
        shop.setIdentity(identity);
        shop.setRealname(realname);
        shop.setLeader(leader);
        shop.setZone(zone);
        shop.setLeader_zone(leader_zone);
        shop.setUpstatus(upstatus);
        shop.setShopName(shopName);
        shop.setShopDesc(shopDesc);
        shop.setShop_type(shop_type);
        shop.setTab_order(tab_order);
        shop.setBackground(background);
        // shop_info is attached as the earlier block left it: filled after a clean read, or empty
        // after a failed one.
        shop.setShop_info(shop_info);
        shop.setAuth_status(auth_status);


        shop.setId_address(id_address);
        shop.setId_starttime(id_starttime);
        shop.setId_type(id_type);
        shop.setLeader_type(leader_type);
        shop.setLeader_address(leader_address);
        shop.setLeader_starttime(leader_starttime);
        shop.setLicense_end_time(license_end_time);
        return shop;
    }

    /**
     * Builds a RealnameAndBank from a combined identity and bank response and, as a side effect,
     * stores the realname_new_review flag in SharedManager through the application context.
     */
    public static RealnameAndBank parseRealnameAndBank(JSONObject jsonObject) {
        RealnameAndBank realnameAndBank = new RealnameAndBank();
        final String id_pic = JsonFormat.getJSONString(jsonObject, "id_pic");
        final String realname = JsonFormat.getJSONString(jsonObject, "realname");
        final String id_card = JsonFormat.getJSONString(jsonObject, "id_card");
        final String id_pic_back = JsonFormat.getJSONString(jsonObject, "id_pic_back");
        final String bank_num = JsonFormat.getJSONString(jsonObject, "bank_num");
        final String end_time = JsonFormat.getJSONString(jsonObject, "end_time");

        // auth_status falls back to -1 on any exception, the same marker parseRealName uses.
        try {
            realnameAndBank.setAuth_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "auth_status")));
        } catch (Exception e) {
            realnameAndBank.setAuth_status(-1);
        }
        try {
            String realname_new_review = JsonFormat.getJSONString(jsonObject, "realname_new_review");
            Context context = WkApplication.getInstance().getApplicationContext();
            SharedManager sManager = SharedManager.getInstance(context);
            sManager.set_realname_review(TypeConversionUtil.stringToInteger(realname_new_review));
        } catch (Exception e) {
            // When reading or storing the review flag throws, both the stored flag and the
            // returned object's review field are set to 0.
            Context context = WkApplication.getInstance().getApplicationContext();
            SharedManager sManager = SharedManager.getInstance(context);
            sManager.set_realname_review(0);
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

    /**
     * Parses an account JSON synchronously on the caller's thread and reports nothing back. It
     * writes the same profile fields as the threaded parser plus third-party bind flags, money
     * breakdowns, task counters, VIP tip and end time, and the little_helper flag. Only the bank
     * list and guarantee parsing are guarded; an exception anywhere else leaves this method with
     * the writes made so far in place.
     */
    public static void parseAuthData(Context context, JSONObject jsonObject) {
        // uid is converted to int here and later stored as the user id through String.valueOf,
        // while user_id is used only for the analytics sign-in below.
        final int uid = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "uid"));
        final String username = JsonFormat.getJSONString(jsonObject, "username");
        final String userId = JsonFormat.getJSONString(jsonObject, "user_id");
        MobclickAgent.onProfileSignIn(userId);
        final String email = JsonFormat.getJSONString(jsonObject, "email");
        final String phone = JsonFormat.getJSONString(jsonObject, "phone");
        final String qq = JsonFormat.getJSONString(jsonObject, "qq");
        final String balance = JsonFormat.getJSONString(jsonObject, "balance");
        final String picUrl = JsonFormat.getJSONString(jsonObject, "head_pic");
        final int shopId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "shop_id"));
        final String bankAccount = JsonFormat.getJSONString(jsonObject, "bank_account");
        final int bankId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "bank_id"));
        final String realName = JsonFormat.getJSONString(jsonObject, "realname");
        final String city = JsonFormat.getJSONString(jsonObject, "city");
        final String area = JsonFormat.getJSONString(jsonObject, "area");
        final String province = JsonFormat.getJSONString(jsonObject, "province");
        final int cityId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "city_id"));
        final int areaId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "area_id"));
        final int provinceId = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "province_id"));
        final int isVip = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "isvip"));
        final int authRealName = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "auth_realname"));
        final int auth_email = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "auth_email"));
        final int auth_mobile = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "auth_mobile"));
        String auth_bank_deposit = JsonFormat.getJSONString(jsonObject, "auth_bank_deposit");
        // SharedManager is fetched at this point because the deposit flag must be stored before it
        // is read back for the auth_bank rule below.
        final SharedManager sManager = SharedManager.getInstance(context);
        sManager.set_auth_bank_deposit(TextUtil.isEmpty(auth_bank_deposit) ? -1 : TypeConversionUtil.stringToInteger(auth_bank_deposit));
        // On this path the IM token comes from "im_token" and is stored only through
        // setRong_Token, without the YSPUtils copy the other account parsers write.
        String rongToken = JsonFormat.getJSONString(jsonObject, "im_token");
        sManager.setRong_Token(rongToken);
        int auth_bank_deposit_tmp = sManager.get_auth_bank_deposit();
        int auth_bank_temp = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "auth_bank"));
        // Same rule as the threaded parser: auth_bank 1 with a stored deposit of 0 becomes 2,
        // while a deposit stored as -1 because the field was empty leaves 1 as is.
        final int auth_bank = auth_bank_temp == 1 && auth_bank_deposit_tmp == 0 ? 2 : auth_bank_temp;
        sManager.set_Auth_bank(auth_bank);

        String card_status = JsonFormat.getJSONString(jsonObject, "card_status");
        sManager.setCreatedBusCard(parsInt(card_status));
        final String vipName = JsonFormat.getJSONString(jsonObject, "vipname");
        final String wLevel = JsonFormat.getJSONString(jsonObject, "w_level");
        final String eLevel = JsonFormat.getJSONString(jsonObject, "e_level");
        final String shopName = JsonFormat.getJSONString(jsonObject, "shop_name");
        final String identity = JsonFormat.getJSONString(jsonObject, "identity");
        final int isSecurityCode = JsonFormat.getJSONInt(jsonObject, "is_security_code");
        final String leader = JsonFormat.getJSONString(jsonObject, "leader");
        final int authNew = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "auth_new"));
        final String companyName = JsonFormat.getJSONString(jsonObject, "company_name");
        final String weixin = JsonFormat.getJSONString(jsonObject, "weixin");
        //隐藏对话终端
        final int is_hide_qq = parsInt(JsonFormat.getJSONString(jsonObject, "is_hide_qq"));
        final int is_hide_mobile = parsInt(JsonFormat.getJSONString(jsonObject, "is_hide_mobile"));
        final int is_hide_weixin = parsInt(JsonFormat.getJSONString(jsonObject, "is_hide_weixin"));
        final int is_hide_email = parsInt(JsonFormat.getJSONString(jsonObject, "is_hide_email"));
        //隐藏店铺终端
        final int shop_hide_mobile = parsInt(JsonFormat.getJSONString(jsonObject, "shop_hide_mobile"));
        final int shop_hide_qq = parsInt(JsonFormat.getJSONString(jsonObject, "shop_hide_qq"));
        final int shop_hide_email = parsInt(JsonFormat.getJSONString(jsonObject, "shop_hide_email"));
        final int shop_hide_weixin = parsInt(JsonFormat.getJSONString(jsonObject, "shop_hide_weixin"));
        //用户名编辑
        final int username_edit = parsInt(JsonFormat.getJSONString(jsonObject, "username_edit"));
        //是否绑定第三方
        final int is_bind_qq = parsInt(JsonFormat.getJSONString(jsonObject, "is_bind_qq"));
        final int is_bind_wx = parsInt(JsonFormat.getJSONString(jsonObject, "is_bind_wx"));
        final int is_bind_sina = parsInt(JsonFormat.getJSONString(jsonObject, "is_bind_sina"));
        //余额
        final String money_earn = JsonFormat.getJSONString(jsonObject, "money_earn");
        final String money_withdraw = JsonFormat.getJSONString(jsonObject, "money_withdraw");
        final String money_recharge = JsonFormat.getJSONString(jsonObject, "money_recharge");
        //任务
        final String task_number = JsonFormat.getJSONString(jsonObject, "task_number");
        final String service_number = JsonFormat.getJSONString(jsonObject, "service_number");
        final String shop_visit = JsonFormat.getJSONString(jsonObject, "shop_visit");
        final String task_num = JsonFormat.getJSONString(jsonObject, "task_num");
        final String task_recommend_num = JsonFormat.getJSONString(jsonObject, "task_recommend");

        final String address = JsonFormat.getJSONString(jsonObject, "address");
        final String auth_email_address = JsonFormat.getJSONString(jsonObject, "auth_email_address");
        final String haoping = JsonFormat.getJSONString(jsonObject, "haoping");
        final String moneytotal = JsonFormat.getJSONString(jsonObject, "moneytotal");
        //众信分
        final int creditScore = parsInt(JsonFormat.getJSONString(jsonObject, "credit_score"));
        // 成交总量
        final int totalSale = parsInt(JsonFormat.getJSONString(jsonObject, "totalsale"));
        //保证
        JSONArray guarantee = JsonFormat.getJSONArray(jsonObject, "guarantee");
        // Guarantee levels are packed and stored here, before the other setters; parseCardIcons
        // handles its own errors, so it never ends this method early.
        parseCardIcons(guarantee);
        //众信分隐藏用户名
        final int card_hide_user_name = parsInt(JsonFormat.getJSONString(jsonObject, "card_hide_user_name"));
        //众信分隐藏手机号
        final int card_hide_phone = parsInt(JsonFormat.getJSONString(jsonObject, "card_hide_phone"));
        //众信分隐藏微信
        final int card_hide_weixin = parsInt(JsonFormat.getJSONString(jsonObject, "card_hide_weixin"));
        //众信分隐藏邮箱
        final int card_hide_email = parsInt(JsonFormat.getJSONString(jsonObject, "card_hide_email"));
        //众信分信息隐藏
        final int card_hide_credit = parsInt(JsonFormat.getJSONString(jsonObject, "card_hide_credit"));
        //审核状态
        final String upStatus = JsonFormat.getJSONString(jsonObject, "up_status");
        final String vip_tip = JsonFormat.getJSONString(jsonObject, "vip_tip");
        final String vip_endtime = JsonFormat.getJSONString(jsonObject, "vip_end_time");

        final String my_bid_task_num = JsonFormat.getJSONString(jsonObject, "my_bid_task_num");
        final String my_match_task_num = JsonFormat.getJSONString(jsonObject, "my_match_task_num");
        final String my_favorite_task_num = JsonFormat.getJSONString(jsonObject, "my_favorite_task_num");
        final String my_task_visit_history_num = JsonFormat.getJSONString(jsonObject, "my_task_visit_history_num");

        boolean isNoVipOnlineChat = JsonFormat.getJSONBoolean(jsonObject, "is_no_vip_online_chat");
        final int is_no_vip_online_chat = isNoVipOnlineChat ? 1 : 0;
        final String nickname = JsonFormat.getJSONString(jsonObject, "nickname");
        final int password = JsonFormat.getJSONInt(jsonObject, "password");
        // little_helper is read as an int and handed unchanged to setLittleHelperIsShow at the
        // end.
        final int littleHelper = JsonFormat.getJSONInt(jsonObject, "little_helper");


        // Same bank list handling as the threaded parser: an empty array stores "", and any
        // exception keeps the value stored before.
        try {
            List<BankListData> bankList = new ArrayList<>();
            JSONArray bankArray = JsonFormat.getJSONArray(jsonObject, "bank_list");
            int bankArrayLen = bankArray.length();
            for (int i = 0; i < bankArrayLen; i++) {
                BankListData bankData = new BankListData();
                JSONObject jsonObject1 = bankArray.getJSONObject(i);
                bankData.setBank_a_id(JsonFormat.getJSONString(jsonObject1, "bank_a_id"));
                bankData.setBank_id(JsonFormat.getJSONString(jsonObject1, "bank_id"));
                bankData.setBank_account(JsonFormat.getJSONString(jsonObject1, "bank_account"));
                bankData.setBank_name(JsonFormat.getJSONString(jsonObject1, "bank_name"));
                bankData.setReal_name(JsonFormat.getJSONString(jsonObject1, "real_name"));
                bankList.add(bankData);
            }

            if (bankList.size() > 0) {
                sManager.setBankListJson(new Gson().toJson(bankList));
            } else {
                sManager.setBankListJson("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sManager.setHaoPing(haoping);
        sManager.setMoneyTodal(moneytotal);
        sManager.setCreditScore(creditScore);
        sManager.setTotalSale(totalSale);
        sManager.setCompanyName(companyName);
        sManager.set_Is_new_auth(authNew);
        sManager.setLeader(leader);
        sManager.setIs_security_code(String.valueOf(isSecurityCode));


        sManager.set_Realname_Type(identity);
        sManager.setUser_Account(username);
        sManager.setUser_Icon(picUrl);
        sManager.setVipName(vipName);
        sManager.setWkRank(wLevel);
        sManager.setGzRank(eLevel);
        sManager.set_Balance(balance);
        sManager.set_area(area);
        sManager.set_province(province);
        sManager.set_city(city);
        sManager.set_city_id(String.valueOf(cityId));
        sManager.set_province_id(String.valueOf(provinceId));
        sManager.set_area_id(String.valueOf(areaId));
        sManager.setIs_Vip(isVip);
        sManager.set_Shopname(shopName);
        sManager.set_phone(phone);
        sManager.set_Realname(realName);
        sManager.set_Bank(bankAccount);
        sManager.set_email(email);
        sManager.set_Auth_email(auth_email);
        sManager.set_Auth_mobile(auth_mobile);
        sManager.set_Auth_realname(authRealName);

        sManager.set_BankId(String.valueOf(bankId));
        // Stores uid rather than user_id as the user id, so the stored text is the integer form of
        // uid.
        sManager.setUser_Id(String.valueOf(uid));
        sManager.set_qq(qq);
        sManager.setIs_Shop(String.valueOf(shopId));

        sManager.set_weixin(weixin);


        sManager.setIs_hide_qq(is_hide_qq);
        sManager.setIs_hide_phone(is_hide_mobile);
        sManager.setIs_hide_email(is_hide_email);
        sManager.setIs_hide_weixin(is_hide_weixin);

        sManager.setIs_store_hide_qq(shop_hide_qq);
        sManager.setIs_store_hide_phone(shop_hide_mobile);
        sManager.setIs_store_hide_email(shop_hide_email);
        sManager.setIs_store_hide_weixin(shop_hide_weixin);

        sManager.setIs_username_edit(username_edit);

        // The money fields are stored as the strings the server sent, with no numeric conversion.
        sManager.set_money_earn(money_earn);
        sManager.set_money_withdraw(money_withdraw);
        sManager.set_money_recharge(money_recharge);

        sManager.set_task_number(task_number);
        sManager.set_service_number(service_number);
        sManager.set_shop_visit(shop_visit);
        sManager.set_task_num(task_num);
        sManager.set_task_recommend_num(task_recommend_num);
        sManager.set_residency(address);
        sManager.setIsBindQQ(is_bind_qq);
        sManager.setIsBindWeibo(is_bind_sina);
        sManager.setIsBindWeixin(is_bind_wx);
        sManager.setUnAuthEmail(auth_email_address);

        sManager.setCardHideCredit(card_hide_credit);
        sManager.setCardHideEmail(card_hide_email);
        sManager.setCardHidePhone(card_hide_phone);
        sManager.setCardHideUserName(card_hide_user_name);
        sManager.setCardHideWeixin(card_hide_weixin);

        sManager.setShop_status(upStatus);
        sManager.setVipTip(vip_tip);
        sManager.setVipTime(vip_endtime);

        sManager.setMyBidTaskNum(my_bid_task_num);
        sManager.setMyMatchTaskNum(my_match_task_num);
        sManager.setMyFavoriteTaskNum(my_favorite_task_num);
        sManager.setMyTaskVisitHistoryNum(my_task_visit_history_num);

        sManager.setImIsShow(is_no_vip_online_chat);

        sManager.setNick_name(nickname);
        sManager.setPassWord(String.valueOf(password));

        // This is the last write; nothing after the guarded bank list block depends on the order
        // of these setters.
        sManager.setLittleHelperIsShow(littleHelper);
    }

    /**
     * Lenient int conversion: null or empty text returns 0 before stringToInteger is called, and
     * any exception from stringToInteger is printed and also gives 0. A stored 0 therefore cannot
     * be told apart from a missing or unreadable value.
     */
    private static int parsInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return TypeConversionUtil.stringToInteger(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Results of the threaded parseAccount, delivered through view.post. onSuccess runs after all
     * account fields are stored and the push alias is set; onFail runs when parsing or storing
     * throws, with the writes made up to that point left in place.
     */
    public interface OnParseAccountCallback {
        void onSuccess();

        void onFail();
    }

}
