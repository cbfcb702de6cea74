/*
 * Builds server requests for the client: each static method turns its arguments into a string form
 * keyed by the server's field names, chooses an m.php?do= path and usually a "view" value, then
 * hands the form to WkApplication.asyncPost. When local files must travel too, their paths go into
 * a LinkedHashMap and the call uses asyncUploadPost instead. The class keeps no state of its own;
 * the id and hash arguments pass through untouched, and list loaders also pass a
 * HttpResultLoadState plus an empty string. Most bodies sit in a try block that prints the stack
 * trace, so an exception while building the form ends the call before anything is posted. The
 * password login, registration and code login paths first ask for READ_PHONE_STATE and post only
 * from the permission callback.
 */
package com.norreza.weike.android.netrequest;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.weike.android.model.CateData;
import com.norreza.weike.android.myapplication.WkApplication;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stateless holder of static request builders. It has no fields, so calls are independent of each
 * other and may be made in any order. Several methods read the access token from SharedManager at
 * call time, so a token saved just before a call is the one sent.
 */
public class SendRequest {

    /**
     * Logs in with account and password after asking for READ_PHONE_STATE. All three callback
     * branches post the same fields to m.php?do=login and differ only in device_token: the IMEI
     * when every requested permission was granted, an empty string otherwise. Refusing the
     * permission therefore never blocks login. Only the txt_account and pwd_password entries of
     * aMap are read; a missing entry is put as null. context must be an Activity because it is
     * cast for the permission request.
     */
    public static void login(final Context context,final HashMap<String, String> aMap, final int id, final int hash) {
        // The explanatory toast appears only while the permission is still missing, so a user who
        // granted it earlier goes straight to the request without a message.
        if(!XXPermissions.isGranted(context, Permission.READ_PHONE_STATE)) {
            ToastUtils.show("读取电话状态使用说明\n用于获取唯一设备号");
        }
        // The cast and the permission request sit outside any try block, so a context that is not
        // an Activity throws ClassCastException out to the caller and no login is posted.
        XXPermissions.with((Activity)context).permission(Permission.READ_PHONE_STATE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // all is false when only part of the request was granted; with a single permission
                // asked here, this branch behaves exactly like onDenied and sends an empty device
                // token.
                if(!all) {
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("txt_account", aMap.get("txt_account"));
                        map.put("pwd_password", aMap.get("pwd_password"));
                        map.put("device_token", "");
                        // location is "longitude,latitude" from OtherManager, e.g. "113.2" and
                        // "23.1" give "113.2,23.1". It is empty only when both stored values are
                        // empty strings, so a single missing value still sends a string such as
                        // ",23.1". A null from either getter throws here, and the catch below
                        // drops the whole request.
                        if(OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            map.put("location", "");
                        }else {
                            map.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        WkApplication.asyncPost("m.php?do=login", map, id, hash);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("txt_account", aMap.get("txt_account"));
                        map.put("pwd_password", aMap.get("pwd_password"));
                        // getIMEI gets its own catch so a failure to read the identifier only
                        // blanks the token; without it the outer catch would abandon the login
                        // entirely.
                        try {
                            map.put("device_token", DeviceUtil.getIMEI());
                        }catch (Exception e) {
                            map.put("device_token", "");
                        }
                        if(OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            map.put("location", "");
                        }else {
                            map.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        WkApplication.asyncPost("m.php?do=login", map, id, hash);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("txt_account", aMap.get("txt_account"));
                    map.put("pwd_password", aMap.get("pwd_password"));
                    map.put("device_token", "");
                    if(OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                        map.put("location", "");
                    }else {
                        map.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                    }
                    WkApplication.asyncPost("m.php?do=login", map, id, hash);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets a new password with view "set" on the password endpoint. Unlike changePassWord it sends
     * neither the old password nor the encryption flag.
     */
    public static void setPassWord(String pwd, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("new_password", pwd);
            map.put("view", "set");
            WkApplication.asyncPost("m.php?do=password", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for a registration code with auth_type "register_mobile". Only the "mobile" entry of
     * the given map is read; if it is missing, null is put and sent on to asyncPost as is.
     */
    public static void getRegisterCode(HashMap<String, String> phone, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("auth_type", "register_mobile");
            map.put("mobile", phone.get("mobile"));
            WkApplication.asyncPost("m.php?do=sendcode", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the sign-in data with calendar "1" on the credit endpoint; getIntegralBySign uses
     * the same view "sign" but without the calendar field.
     */
    public static void getDays(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "sign");
            map.put("calendar", "1");
            WkApplication.asyncPost("m.php?do=credit", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers by mobile number using the same permission flow and device_token rule as login,
     * posting mobile, password and code from registMap to m.php?do=register. Unlike login it shows
     * no toast before asking for the permission, and the permission request again sits outside any
     * try block.
     */
    public static void register(final Context context,final HashMap<String, String> registMap, final int id, final int hash) {
        XXPermissions.with((Activity)context).permission(Permission.READ_PHONE_STATE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant is handled like a refusal: no device identifier is read and the
                // token is empty.
                if(!all) {
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("mobile", registMap.get("mobile"));
                        map.put("password", registMap.get("password"));
                        map.put("code", registMap.get("code"));
                        map.put("device_token", "");
                        // Same location rule as login: empty only when both coordinates are empty
                        // strings, otherwise "longitude,latitude".
                        if(OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            map.put("location", "");
                        }else {
                            map.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        WkApplication.asyncPost("m.php?do=register", map, id, hash);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("mobile", registMap.get("mobile"));
                        map.put("password", registMap.get("password"));
                        map.put("code", registMap.get("code"));
                        // A failure to read the IMEI only blanks the token, so registration still
                        // proceeds.
                        try {
                            map.put("device_token", DeviceUtil.getIMEI());
                        } catch (Exception e) {
                            map.put("device_token", "");
                        }
                        if(OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            map.put("location", "");
                        }else {
                            map.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        WkApplication.asyncPost("m.php?do=register", map, id, hash);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mobile", registMap.get("mobile"));
                    map.put("password", registMap.get("password"));
                    map.put("code", registMap.get("code"));
                    map.put("device_token", "");
                    if(OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                        map.put("location", "");
                    }else {
                        map.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                    }
                    WkApplication.asyncPost("m.php?do=register", map, id, hash);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts password recovery. type is sent as its decimal text under the key "accout_type", e.g.
     * 2 becomes "2", and account is sent as "text_str".
     */
    public static void getResetCode(int type, String account, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "password");
            map.put("accout_type", type + "");
            map.put("text_str", account);
            WkApplication.asyncPost("m.php?do=forget", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the caller's map unchanged to the forget endpoint, so the caller must already have put
     * view and every field; nothing is added or checked here.
     */
    public static void modifyPwd(HashMap<String, String> map, int id, int hased) {
        try {
            WkApplication.asyncPost("m.php?do=forget", map, id, hased);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests hot cities with the limit sent as text, e.g. 8 becomes "8".
     */
    public static void getHotCity(int limit, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "hotcity");
            map.put("limit", String.valueOf(limit));
            WkApplication.asyncPost("m.php?do=task_list", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one page of the task list. page is sent unchanged, unlike getCates and similar methods
     * that send page*10, with a fixed pagesize of 10 and contribute fixed to "1". state and an
     * empty string are handed to the asyncPost overload for list loads.
     */
    public static void loadTask(int page, String modeId, String indId, String searchKey, String cashSection, String order, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "index");
            map.put("page", String.valueOf(page));
            map.put("pagesize", "10");
            map.put("model_id", modeId);
            map.put("indus_id", indId);
            map.put("search_key", searchKey);
            map.put("cash_section", cashSection);
            map.put("contribute", "1");
            //排序
            map.put("order", order);
            WkApplication.asyncPost("m.php?do=task_list", map, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filtered task list: like loadTask, but contribute, limit_area and cash_status come from the
     * caller, and a custom cash range can replace the preset cash section.
     */
    public static void loadTaskRw(int page, String model_id, String indus_id, String search_key, String min_cash, String max_cash,
                                  String order, String contribute, String limit_area, String cash_status, HttpResult
                                          .HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "index");
            map.put("page", String.valueOf(page));
            map.put("pagesize", "10");
            map.put("model_id", model_id);
            map.put("indus_id", indus_id);
            map.put("search_key", search_key);
            map.put("contribute", contribute);
            map.put("limit_area", limit_area);
            map.put("cash_status", cash_status);
            // Either bound alone triggers the custom range: cash_section becomes "-1" and both
            // bounds are sent, e.g. min "100" and max "" send min_cash "100" and max_cash "". With
            // both empty no cash field is sent at all. A null bound throws here and the catch
            // drops the request.
            if(!min_cash.equals("") || !max_cash.equals("")) {
                map.put("cash_section", "-1");
                map.put("min_cash", min_cash);
                map.put("max_cash", max_cash);
            }
            //排序
            map.put("order", order);
            // page again goes out unchanged with pagesize 10, so callers of the two task list
            // loaders count pages the same way.
            WkApplication.asyncPost("m.php?do=task_list", map, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //附近的任务
    public static void nearTask(HashMap<String, String> cityData, int id, int hash) {
        // Asks for tasks on the map. A "city" entry wins; otherwise the coordinates and the
        // "distance" entry, which is sent as "otherpoint", are used. With neither key both are put
        // as null.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "maptask");
            if(cityData.containsKey("city")) {
                map.put("city", cityData.get("city"));
            }else {
                map.put("coordinates", cityData.get("coordinates"));
                map.put("otherpoint", cityData.get("distance"));
            }
            // The log reads the coordinate and distance entries even on the city branch, so it may
            // print nulls there.
            L.i("","coordinates "+cityData.get("coordinates") + "otherpoint"+cityData.get("distance"));
            WkApplication.asyncPost("m.php?do=task_list", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    //提交举报
    public static void submitReport(String taskId, String workId, String msg, String report_cate, ArrayList<String> fileList, int id, int hash) {
        // Reports a submitted work of a task, with evidence files uploaded alongside the text
        // fields. An empty fileList still goes through asyncUploadPost, just with no file parts; a
        // null list throws and nothing is sent.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "work_report");
            map.put("task_id", taskId);
            map.put("work_id", workId);
            map.put("report_desc", msg);
            map.put("report_cate", report_cate);
            LinkedHashMap<String, String> fileLinked = new LinkedHashMap<>();
            // Each path becomes a part named by its index, "0", "1" and so on; the LinkedHashMap
            // keeps list order, so part "0" is always the first file.
            for(int i = 0, size = fileList.size(); i < size; i++) {
                fileLinked.put(i + "", fileList.get(i));
            }
            WkApplication.asyncUploadPost("m.php?do=task_info", map, fileLinked, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    //编辑商铺公司logo
    public static void edit_Head(String path, int id, int hash) {
        // Uploads a shop logo to the modify endpoint as the single part "logo" with isShopLogo "1"
        // and type "5". modifyStoreLogo uses the same type and part name but sends an explicit
        // access token instead of isShopLogo.
        try {
            HashMap<String, String> map = new HashMap<>();
            LinkedHashMap<String, String> fileLinked = new LinkedHashMap<>();
            map.put("isShopLogo", String.valueOf(1));
            map.put("type", String.valueOf(5));
            fileLinked.put("logo", path);
            WkApplication.asyncUploadPost("m.php?do=modify", map, fileLinked, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //编辑商铺证书图片
    //编辑证书
    public static void editCerPicture(String path, int id, int hash) {
        // Uploads one certificate image as the part "file" with view "upload_honor_book", adding
        // the access token read from SharedManager through WkApplication.getContext().
        try {
            HashMap<String, String> map = new HashMap<>();
            LinkedHashMap<String, String> fileLinked = new LinkedHashMap<>();
            map.put("view", "upload_honor_book");
            map.put("access_token", SharedManager.getInstance(WkApplication.getContext()).getUser_Access_Token());
            fileLinked.put("file", path);
            WkApplication.asyncUploadPost("m.php?do=honor", map, fileLinked, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    //编辑证书信息
    public static void editCerDatas (String certId, String name, String pub, String time, String info, String sub_filename, int id, int hash) {
        // Saves certificate details with view "add" on the honor endpoint. The parameter names
        // differ from the wire keys: certId goes out as "ext_id", pub as "cert_company", time as
        // "cert_time", info as "cert_desc" and sub_filename as "file_id". deleteCert sends the
        // same ext_id key.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "add");
            map.put("cert_name", name);
            map.put("file_id", sub_filename);
            map.put("ext_id", certId);
            map.put("cert_company", pub);
            map.put("cert_time", time);
            map.put("cert_desc", info);
            map.put("access_token", SharedManager.getInstance(WkApplication.getContext()).getUser_Access_Token());
            WkApplication.asyncPost("m.php?do=honor", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //收藏任务
    public static void favoriteTask(String taskId, int id, int hash) {
        // Adds a favorite on public_ajax with keep_type fixed to "task"; removeFavorite takes the
        // keep type from its caller instead.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "favor");
            map.put("obj_id", taskId );
            map.put("keep_type", "task");
            WkApplication.asyncPost("m.php?do=public_ajax", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否收藏
    public static void checkFavorite(String taskId, int id, int hash) {
        // Checks the favorite state for a task; no keep_type is sent with this view.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "check_favor");
            map.put("obj_id", taskId);
            WkApplication.asyncPost("m.php?do=public_ajax", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取消收藏
    public static void removeFavorite(String FavoriteId, String Type, int id, int hash) {
        // Removes a favorite of any kind: FavoriteId goes out as obj_id and Type as keep_type, so
        // a favorite made by favoriteTask is removed by passing "task".
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "unfavor");
            map.put("obj_id", FavoriteId);
            map.put("keep_type", Type);
            WkApplication.asyncPost("m.php?do=public_ajax", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //实名认证提交

    public static void submitRealName(HashMap<String, String> map, int id, int hash) {
        // Submits identity verification as one multipart upload: text fields are collected in
        // sendMap and local image paths in fileKeyMap. Most keys are copied only when present in
        // the caller's map, so absent options are not sent at all, while identity, realname and
        // id_card are always put, as null if missing.
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            LinkedHashMap<String, String> fileKeyMap = new LinkedHashMap<>();
            sendMap.put("view", "submit");
            sendMap.put("identity", map.get("identity"));
            // This first zone value is always overwritten further down, in one branch or the
            // other, so the value actually sent is decided there.
            sendMap.put("zone", map.get("zone"));
            sendMap.put("realname", map.get("realname"));
            sendMap.put("id_card", map.get("id_card"));
            if(map.containsKey("resubmit")) {
                sendMap.put("resubmit", map.get("resubmit"));
            }
            if(map.containsKey("leader")) {
                sendMap.put("leader", map.get("leader"));
            }
            //工商注册地区
            if(map.containsKey("leader_zone")) {
                sendMap.put("leader_zone", map.get("leader_zone"));
                sendMap.put("zone", "1");//为企业身份时，所在地区固定传1
            }else {
                sendMap.put("zone", map.get("zone"));//为个人身份时，所在地区传相应的地区
            }
            //是否长期有效
            if(map.containsKey("is_long")) {
                sendMap.put("is_long", map.get("is_long"));
            }
            if(map.containsKey("end_time")) {
                sendMap.put("end_time", map.get("end_time"));
            }
            // The front image part is always added, as null if the caller gave none; the back,
            // business licence and handheld images are added only when their keys exist.
            fileKeyMap.put("id_pic", map.get("id_pic"));
            if(map.containsKey("id_pic_back")) {
                fileKeyMap.put("id_pic_back", map.get("id_pic_back"));
            }
            //工商注册号
            if(map.containsKey("leader_card")) {
                sendMap.put("leader_card", map.get("leader_card"));
            }
            if(map.containsKey("leader_pic")) {
                fileKeyMap.put("leader_pic", map.get("leader_pic"));
            }
            if(map.containsKey("leader_pic_back")) {
                fileKeyMap.put("leader_pic_back", map.get("leader_pic_back"));
            }
            //营业执照手持照
            if(map.containsKey("leader_pic_hand")) {
                fileKeyMap.put("leader_pic_hand", map.get("leader_pic_hand"));
            }
            //个人手持照
            if(map.containsKey("id_pic_hand")) {
                fileKeyMap.put("id_pic_hand", map.get("id_pic_hand"));
            }
            // Fields and files travel in one request; the order of entries in fileKeyMap is the
            // order the file parts were added.
            WkApplication.asyncUploadPost("m.php?do=realauth", sendMap, fileKeyMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取实名认证信息
    public static void getRealName(int id, int hash) {
        // Fetches the stored identity-verification details; only the view is sent.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "authinfo");
            WkApplication.asyncPost("m.php?do=realauth", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取实名与银行卡认证状态
    public static void getAuthData(int id, int hash) {
        // Reads user info, including authentication state, from the user endpoint with view
        // "info".
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "info");
            WkApplication.asyncPost("m.php?do=user", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 新手引导信息
     * @param id
     * @param hash
     */
    public static void getGuideInfo(int id, int hash) {
        // Adds the access token read from SharedManager at call time, unlike most other calls on
        // the user endpoint, which send no explicit token.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "guide_info");
            map.put("access_token", SharedManager.getInstance(WkApplication.getContext()).getUser_Access_Token());
            WkApplication.asyncPost("m.php?do=user", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the shop opening state with view "check_info" on the shopspace endpoint.
     */
    public static void getShopOpen(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "check_info");
            WkApplication.asyncPost("m.php?do=shopspace", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 申请商铺
     * @param map 表单数据
     * @param filesMap  文件
     * @param id
     * @param hash
     */
    public static void openShop(HashMap<String, String> map, LinkedHashMap<String, String> filesMap, int id, int hash) {
        // Writes view "open" into the caller's own map, so the caller sees that entry afterwards.
        // With at least one entry in filesMap the form and files go as a multipart upload; an
        // empty filesMap sends a plain post. A null filesMap throws and nothing is sent.
        try {
            map.put("view", "open");
            if(filesMap.size() > 0) {
                WkApplication.asyncUploadPost("m.php?do=shopspace", map, filesMap, id, hash);
            }else {
                WkApplication.asyncPost("m.php?do=shopspace", map, id, hash);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same logic as openShop against the shopspace_new endpoint; it also adds view "open" to the
     * caller's map and switches between upload and plain post on the size of filesMap.
     */
    public static void openShop2(HashMap<String, String> map, LinkedHashMap<String, String> filesMap, int id, int hash) {
        try {
            map.put("view", "open");
            if(filesMap.size() > 0) {
                WkApplication.asyncUploadPost("m.php?do=shopspace_new", map, filesMap, id, hash);
            }else {
                WkApplication.asyncPost("m.php?do=shopspace_new", map, id, hash);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads shop details by shop id with view "shop_info" on the shop endpoint.
     */
    public static void getShopDetail(String shopId, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "shop_info");
            map.put("shop_id", shopId);
            WkApplication.asyncPost("m.php?do=shop", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a shop's credit data with view "cred" on the talent endpoint.
     */
    public static void getShopCred(String shopId, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "cred");
            map.put("shop_id", shopId);
            WkApplication.asyncPost("m.php?do=talent", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads categories one page at a time. page becomes an offset before sending: page 3 sends
     * "30" with pagesize "10", so page 0 is the first ten entries.
     */
    public static void getCates(int page, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "get_cate");
            map.put("page", String.valueOf(page*10));
            map.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=cate", map, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the cases of one category with the same offset paging as getCates, e.g. page 1 sends
     * "10"; cate_id is sent as text.
     */
    public static void getCaseList(int cate_id, int page, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "list");
            map.put("cate_id", cate_id+"");
            map.put("page", String.valueOf(page*10));
            map.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=case", map, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a category with the given name on the cate endpoint.
     */
    public static void addCate(String cate_name, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "add_cate");
            map.put("cate_name", cate_name);
            WkApplication.asyncPost("m.php?do=cate", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames a category, reading id and name from cateData; a null cateData throws and nothing is
     * sent.
     */
    public static void modifyCate(CateData cateData, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "edit_cate");
            map.put("cate_id", cateData.getCate_id()+"");
            map.put("cate_name", cateData.getCate_name());
            WkApplication.asyncPost("m.php?do=cate", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a category by id, sent as text.
     */
    public static void delCate(int cate_id, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "del_cate");
            map.put("cate_id", cate_id+"");
            WkApplication.asyncPost("m.php?do=cate", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a case, sending both its id and the category it belongs to.
     */
    public static void delCase(String case_id, int cate_id, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "del_case");
            map.put("case_id", case_id);
            map.put("cate_id", cate_id+"");
            WkApplication.asyncPost("m.php?do=case", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the message overview with view "index" on the msg endpoint.
     */
    public static void getMessageData(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "index");
            WkApplication.asyncPost("m.php?do=msg", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears unread message marks with view "clear".
     */
    public static void clearMessageUnread(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "clear");
            WkApplication.asyncPost("m.php?do=msg", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the unread message count.
     */
    public static void getMessageUnread(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "unread_count");
            WkApplication.asyncPost("m.php?do=msg", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one message with view "del_system" and is_talk "0"; deleteSiteMsg uses the same view
     * with is_talk "1".
     */
    public static void deleteTaskSystemMsg(String msg_id, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "del_system");
            map.put("is_talk", "0");
            map.put("msg_id", msg_id);
            WkApplication.asyncPost("m.php?do=msg", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads a conversation with the user uid, sent as he_uid, ten items per page from offset
     * page*10, e.g. page 2 sends "20".
     */
    public static void getSiteMsgList(int uid, int page, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "msg_talk");
            map.put("he_uid", uid+"");
            map.put("page", page*10 + "");
            map.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=msg", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same view as getSiteMsgList but fixed to offset "0" and pagesize "1", so only the first item
     * of the conversation is asked for.
     */
    public static void getSiteMsgLatest(int uid, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "msg_talk");
            map.put("he_uid", uid+"");
            map.put("page", 0 + "");
            map.put("pagesize", "1");
            WkApplication.asyncPost("m.php?do=msg", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a message to another user; to_uid goes out as text together with the recipient's name
     * and the content.
     */
    public static void sendMsgSite(String msg_content, int to_uid, String to_username, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "send");
            map.put("msg_content", msg_content);
            map.put("to_uid", to_uid+"");
            map.put("to_username", to_username);
            WkApplication.asyncPost("m.php?do=msg", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes several messages in one request with is_talk "1", sending the ids as one
     * comma-joined string.
     */
    public static void deleteSiteMsg(List<Integer> ids, int id, int hash) {
        try {
            String delIds = "";
            // Builds "5,9,12," for the ids 5, 9 and 12; the substring below drops the last comma
            // to give "5,9,12". An empty list leaves delIds empty, substring(0, -1) then throws
            // StringIndexOutOfBoundsException, and the catch means no request is sent.
            for(Integer da : ids) {
                delIds += da + ",";
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "del_system");
            map.put("is_talk", "1");
            map.put("msg_id", delIds.substring(0, delIds.length() - 1));
            WkApplication.asyncPost("m.php?do=msg", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads one message by id; isTop goes out as text in is_top, and state is passed on to
     * asyncPost.
     */
    public static void getDataTaskOrSystem(String msgId, int isTop, int id, int hash, HttpResult.HttpResultLoadState state) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "msg_info");
            map.put("msg_id", msgId);
            map.put("is_top", isTop+"");
            WkApplication.asyncPost("m.php?do=msg", map, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads a shop's works of one type, ten at a time from offset page*10, e.g. page 2 sends "20".
     */
    public static void getShopWorks(String shopId, int page, String type, int id, int hash, HttpResult.HttpResultLoadState state) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "works");
            map.put("shop_id", shopId);
            map.put("pagesize", "10");
            //作品类型
            map.put("type", type);
            map.put("page", String.valueOf(page*10));
            WkApplication.asyncPost("m.php?do=talent", map, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * page_or_num selects the mode: 1 gives the same offset paging as the other overload, while
     * any other value ignores page and asks for the first two works only, with offset "0" and
     * pagesize "2".
     */
    public static void getShopWorks(int page_or_num, String shopId, int page, String type, int id, int hash, HttpResult.HttpResultLoadState state) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "works");
            map.put("shop_id", shopId);
            //作品类型
            map.put("type", type);
            if(page_or_num == 1) {
                map.put("pagesize", "10");
                map.put("page", String.valueOf(page*10));
            }else {
                map.put("pagesize", "2");
                map.put("page", "0");
            }

            WkApplication.asyncPost("m.php?do=talent", map, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Loads the skill tags of the user current_uid from the talent endpoint.
     */
    public static void getShopTag(String current_uid, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "skill");
            map.put("current_uid", current_uid);
            WkApplication.asyncPost("m.php?do=talent", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    //任务详情
    public static void loadTaskDetail(String taskId, String uid, int id, int hash) {
        // Loads a task's details; uid is sent under the key scan_code.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("task_id", taskId);
            map.put("scan_code", uid);
            WkApplication.asyncPost("m.php?do=task_info", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐私面单 -- 获取状态
    public static void privacyPhoneChannel(int id, int hash) {
        // Queries the privacy phone channel state on the public endpoint.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "privacy_phone_channel");
            WkApplication.asyncPost("m.php?do=public", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐私码, 呼叫通话
    public static void bindPrivacyPhone(String modeStr, String taskIdStr, String phone, int id, int hash) {
        // Starts a call through a privacy number. modeStr picks the endpoint, "privacy_phone" or
        // "mixcom_privacy_phone", with identical fields; any other value, null included, builds
        // the map but posts nothing. phone is sent as "token" only when not empty.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "call");
            map.put("task_id", taskIdStr);
            map.put("access_token", SharedManager.getInstance(WkApplication.getContext()).getUser_Access_Token());
            if (!TextUtil.isEmpty(phone)) {
                map.put("token", phone);
            }
            if ("privacy_phone".equals(modeStr)) {
                WkApplication.asyncPost("m.php?do=privacy_phone", map, id, hash);
            } else if ("mixcom_privacy_phone".equals(modeStr)) {
                WkApplication.asyncPost("m.php?do=mixcom_privacy_phone", map, id, hash);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐私码  - 取消通话
    public static void loadPhoneHangTimeAndUnbind(String modeStr, String bindIdStr, String time, String textTime, int id, int hash) {
        // Reports call times and unbinds. The endpoint choice works as in bindPrivacyPhone, so an
        // unknown modeStr posts nothing; time goes out as hang_in_time and textTime as
        // hang_up_time.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "statistics");
            map.put("bind_id", bindIdStr);
            map.put("hang_in_time", time);
            map.put("hang_up_time", textTime);
            map.put("access_token", SharedManager.getInstance(WkApplication.getContext()).getUser_Access_Token());
            if ("privacy_phone".equals(modeStr)) {
                WkApplication.asyncPost("m.php?do=privacy_phone", map, id, hash);
            } else if ("mixcom_privacy_phone".equals(modeStr)) {
                WkApplication.asyncPost("m.php?do=mixcom_privacy_phone", map, id, hash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a shop's case list ten at a time from offset page*10.
     */
    public static void getShopProduct(String shop_id, int page, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "case_list");
            map.put("shop_id", shop_id);
            map.put("page", String.valueOf(page*10));
            map.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=shop", map, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //财务管理
    public static void getFinance(HashMap<String, String> pageMask, int id, int hash) {
        // Loads finance records. page and pagesize are copied from pageMask as given, with no
        // offset math here; the three type filters are sent only when their keys exist, so any mix
        // of them can be combined.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "index");
            map.put("pagesize", pageMask.get("pagesize"));
            map.put("page", pageMask.get("page"));
            if(pageMask.containsKey("type_in")) {
                map.put("type_in", pageMask.get("type_in"));
            }
            if(pageMask.containsKey("type_out")) {
                map.put("type_out", pageMask.get("type_out"));
            }
            if(pageMask.containsKey("type_charge")) {
                map.put("type_charge", pageMask.get("type_charge"));
            }
            WkApplication.asyncPost("m.php?do=finance", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the income list with view "in_list".
     */
    public static void getInList(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "in_list");
            WkApplication.asyncPost("m.php?do=finance", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the spending list with view "out_list".
     */
    public static void getOutList(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "out_list");
            WkApplication.asyncPost("m.php?do=finance", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the top-up list with view "charge_list".
     */
    public static void getRechargeList(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "charge_list");
            WkApplication.asyncPost("m.php?do=finance", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sendcode endpoint as getRegisterCode, but with auth_type "withdraw_mobile".
     */
    public static void getPayCode(String mobile, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("auth_type", "withdraw_mobile");
            map.put("mobile", mobile);
            WkApplication.asyncPost("m.php?do=sendcode", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the security code for a withdrawal with view "secode".
     */
    public static void withdraw_secode(String sec_code, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "secode");
            map.put("sec_code", sec_code);
            WkApplication.asyncPost("m.php?do=withdraw", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a withdrawal. mobile and code are both sent only when code is non-empty; with an
     * empty or null code neither goes out, even if mobile is set.
     */
    public static void withdraw(String mobile, String code, String withdraw_cash, String bank_a_id, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "sub");
            map.put("withdraw_cash", withdraw_cash);
            map.put("bank_a_id", bank_a_id);
            if(!TextUtils.isEmpty(code)) {
                map.put("mobile", mobile);
                map.put("code", code);
            }
            WkApplication.asyncPost("m.php?do=withdraw", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the caller's map unchanged to the modify endpoint; the caller supplies every field,
     * including any type value.
     */
    public static void modif(HashMap<String, String> map, int id, int hash) {
        try {
            WkApplication.asyncPost("m.php?do=modify", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the password: the caller's now_pwd and new_pwd entries go out as old_password and
     * new_password, and encryption is set to "1".
     */
    public static void changePassWord(HashMap<String, String> map, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "change");
            sendMap.put("old_password", map.get("now_pwd"));
            sendMap.put("new_password", map.get("new_pwd"));
            sendMap.put("encryption", String.valueOf(1));
            WkApplication.asyncPost("m.php?do=password", sendMap, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the works of a task. page is sent unchanged, not multiplied, with pagesize 10.
     */
    public static void loadTaskDetailItem(int page, String task_id, String status, String orderby, int id, int hash, HttpResult.HttpResultLoadState state) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "work_list");
            map.put("task_id", task_id);
            //任务状态
            map.put("work_list_status", status);
            //排序
            map.put("ord", orderby);
            map.put("page", String.valueOf(page));
            map.put("pagesize", "10");
        WkApplication.asyncPost("m.php?do=task_info", map, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取财务明细

    public static void getFinanceDetail(String orderId, int id, int hashCode) {
        // Loads one finance record; orderId goes out as fina_id.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "detail");
            map.put("fina_id", orderId);
            WkApplication.asyncPost("m.php?do=finance", map, id, hashCode);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取分享消息

    public static void loadShare(String task_id, int id, int hash) {
        // Loads share data for a task from public_ajax.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "task_share");
            map.put("task_id", task_id);
            WkApplication.asyncPost("m.php?do=public_ajax", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the security code: the caller's now_scode and new_scode entries go out as old_sepwd
     * and new_sepwd.
     */
    public static void changeSafeCode(HashMap<String, String> codeData, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "update_securitycode");
            map.put("old_sepwd", codeData.get("now_scode"));
            map.put("new_sepwd", codeData.get("new_scode"));
            WkApplication.asyncPost("m.php?do=forget", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a security-code message for the phone; this, authSecurityCode and setSafeCode share
     * the forget endpoint and differ in view and fields.
     */
    public static void getSecurityCode(String phone, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "securitycode");
            map.put("phone", phone);
            WkApplication.asyncPost("m.php?do=forget", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the phone code the user entered, sending phone and phone_code from au_data.
     */
    public static void authSecurityCode(HashMap<String, String> au_data, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "check_txt_code");
            map.put("phone", au_data.get("phone"));
            map.put("phone_code", au_data.get("phone_code"));
            WkApplication.asyncPost("m.php?do=forget", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the security code with the phone code and the new value taken from setData.
     */
    public static void setSafeCode(HashMap<String, String> setData, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "set_securitycode");
            map.put("phone_code", setData.get("phone_code"));
            map.put("password", setData.get("password"));
            WkApplication.asyncPost("m.php?do=forget", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads comments. type 0 lists comments on the task; any other value lists comments on one
     * work and adds work_id. page is sent unchanged, and the "type" field is always "1" regardless
     * of the type argument.
     */
    public static void taskCommentList(int type, String task_id, String workId, int page, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            if(type == 0) {
                map.put("view", "comment_task_list");
            }else {
                map.put("view", "comment_work_list");
                map.put("work_id", workId);
            }
            map.put("page", String.valueOf(page));
            map.put("pagesize", "10");
            map.put("task_id", task_id);
            map.put("type", "1");
            WkApplication.asyncPost("m.php?do=public_ajax", map, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a comment. type 0 marks it as on the task; any other value marks it as on a work and
     * adds work_id. pid and p_username are put even when null.
     */
    public static void sendComment(String task_id, String work_id, String content, String pid, String p_username, int type, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "comment");
            map.put("op", "comment");
            map.put("task_id", task_id);
            map.put("content", content);
            map.put("pid", pid);
            map.put("p_username", p_username);
            if(type == 0) {
                map.put("obj_type", "task");
            }else {
                map.put("obj_type", "work");
                map.put("work_id", work_id);
            }
            WkApplication.asyncPost("m.php?do=task_info", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a comment; type 0 sends comm_type "task", any other value sends "work" plus the work
     * id.
     */
    public static void delComment(String task_id, String comm_id, String workId, int type, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "comment_del");
            map.put("task_id", task_id);
            //评论ID
            map.put("comm_id", comm_id);
            if(type == 0) {
                map.put("comm_type", "task");
            }else {
                map.put("work_id", workId);
                map.put("comm_type", "work");
            }
            WkApplication.asyncPost("m.php?do=public_ajax", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the bound phone with view "rephone", sending password and phone.
     */
    public static void getRephone(HashMap<String, String> rePhone, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "rephone");
            map.put("password", rePhone.get("password"));
            map.put("phone", rePhone.get("phone"));
            WkApplication.asyncPost("m.php?do=phone", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same view "rephone" as getRephone, but with phone and type instead of a password.
     */
    public static void getRephoneCode(HashMap<String, String> rePhone, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "rephone");
            map.put("phone", rePhone.get("phone"));
            map.put("type", rePhone.get("type"));
            WkApplication.asyncPost("m.php?do=phone", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //第三方登录
    public static void oAuth(String info, String type, int id, int hash) {
        // Third-party login: info is sent as json_info as given, and type as the provider value.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", type);
            map.put("json_info", info);
            WkApplication.asyncPost("m.php?do=oauth", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //第三方注册
    public static void oAuthAndRegister(String info, String type, String device, int id, int hash) {
        // Like oAuth plus is_reg "1" and the caller's device token.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", type);
            map.put("is_reg", String.valueOf(1));
            map.put("json_info", info);
            map.put("device_token", device);
            WkApplication.asyncPost("m.php?do=oauth", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //第三方获取验证码
    public static void getCodePhoneAuth(String phone, int isCanceable, int id, int hash) {
        // Requests a phone code; isCanceable 0 sends code_type "old", any other value "new".
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "reauth_code");
            map.put("phone", phone);
            if(isCanceable == 0) {
                map.put("code_type", "old");
            }else {
                map.put("code_type", "new");
            }
            WkApplication.asyncPost("m.php?do=phone", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //第三方认证工作
    public static void authOldPhone(String phone, String code, int id, int hash) {
        // Verifies the code for the old phone with view "verify_reauth_code".
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "verify_reauth_code");
            map.put("phone", phone);
            map.put("phone_code", code);
            WkApplication.asyncPost("m.php?do=phone", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    //第三方保存工作
    public static void changePhoneAuth(String old_phone, String old_code, String new_phone, String new_code, int id, int hash) {
        // Sends both the old and the new phone with their codes in one request.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "verify_change");
            map.put("old_phone", old_phone);
            map.put("old_code", old_code);
            map.put("new_phone", new_phone);
            map.put("new_code", new_code);
            WkApplication.asyncPost("m.php?do=phone", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //第三方验证码认证
    public static void setVerify(HashMap<String, String> verifyData, int id, int hash) {
        // Verifies a phone with password, phone and code from verifyData; missing entries are put
        // as null.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "verify");
            map.put("password", verifyData.get("password"));
            map.put("phone", verifyData.get("phone"));
            map.put("phone_code", verifyData.get("phone_code"));
            WkApplication.asyncPost("m.php?do=phone", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //任务推荐
    public static void taskPush(String indus_id, int page, HttpResult.HttpResultLoadState state, int id, int hash) {
        // Loads recommended tasks for an industry; page is sent unchanged with pagesize 10.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("page", String.valueOf(page));
            map.put("pagesize", "10");
            map.put("view", "task_recommend");
            map.put("indus_id", indus_id);
            WkApplication.asyncPost("m.php?do=task_list", map, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //银行认证信息保存

    public static void setBankAuth(HashMap<String, String> map, int id, int hash) {
        // Saves bank verification. resubmit is the only optional key; every other field is put
        // even when missing from map, as null.
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "submit");
            sendMap.put("card_num", map.get("card_num"));
            sendMap.put("bank_name_sort", map.get("bank_name_sort"));
            sendMap.put("bank_name", map.get("bank_name"));
            sendMap.put("area_pname", map.get("area_pname"));
            sendMap.put("area_cname", map.get("area_cname"));
            sendMap.put("area_aname", map.get("area_aname"));
            if(map.containsKey("resubmit")) {
                sendMap.put("resubmit", map.get("resubmit"));
            }
            sendMap.put("bank_sub_name", map.get("bank_sub_name"));
            sendMap.put("realname", map.get("realname"));
            WkApplication.asyncPost("m.php?do=bank", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取银行认证信息
    public static void getAuthBankInfo(int id, int hash) {
        // The map is built before the try, so only the post itself is guarded.
        HashMap<String, String> map = new HashMap<>();
        map.put("view", "authbankinfo");
        try {
            WkApplication.asyncPost("m.php?do=bank", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取首页头部分类
    public static void getHelperIndex(int id, int hash) {
        // Loads the home header categories; type "android" is sent with view "index".
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "index");
            map.put("type", "android");
            WkApplication.asyncPost("m.php?do=helper", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    //获取首页的热门分类
    public static void getHomepageHotIndus(int id, int hash) {
        // Loads the hot categories shown on the home page.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "hot_category");
            WkApplication.asyncPost("m.php?do=helper", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the first five entries only: offset "0" and pagesize "5".
     */
    public static void getMatchTask(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "get_list");
            map.put("page", "0");
            map.put("pagesize", "5");
            WkApplication.asyncPost("m.php?do=match_task", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取首页广告
     * @param id
     * @param hash
     */
    public static void loadHomepageAd(int id, int hash) {
        // Loads home page ads with view "index" and a fixed type value.
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "index");
            sendMap.put("type", "10");
            WkApplication.asyncPost("m.php?do=ad", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Confirms a payout to a bank account with bank_a_id and user_get_cash from the caller's map;
     * the map is built outside the try.
     */
    public static void setConfirm_pay(HashMap<String, String> map, int id, int hash) {
        HashMap<String, String> sendMap = new HashMap<>();
        try {
            sendMap.put("view", "confirm_pay");
            sendMap.put("bank_a_id", map.get("bank_a_id"));
            sendMap.put("user_get_cash", map.get("user_get_cash"));
            WkApplication.asyncPost("m.php?do=bank", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the latest version with type "android"; the map is created outside the try.
     */
    public static void check_version(int id, int hash) {
        HashMap<String, String> sendMap = new HashMap<>();
        try {
            sendMap.put("type", "android");
            WkApplication.asyncPost("m.php?do=check_version", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载稿件页

    public static void loadManuscript(String task_id, String work_id, int id, int hash) {
        // Loads one work of a task by both ids.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "work");
            map.put("task_id", task_id);
            map.put("work_id", work_id);
            WkApplication.asyncPost("m.php?do=task_info", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查看交稿信息

    public static void loadManuscript_change(String task_id, int id, int hash) {
        // Loads hand-in info for a task with view "work_hand_info".
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "work_hand_info");
            map.put("task_id", task_id);
            WkApplication.asyncPost("m.php?do=task_info", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发送报价

    public static void setQuotation(HashMap<String, String> copeMap, int id, int hash) {
        // Hands in a quote with view "execute" and op " work_hand", leading space included as
        // written. It becomes a multipart upload only when a "voice" path is present, with that
        // single part; otherwise it is a plain post.
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            LinkedHashMap<String, String> files = new LinkedHashMap<>();
            sendMap.put("view", "execute");
            sendMap.put("op", " work_hand");
            sendMap.put("task_id", copeMap.get("task_id"));
            //更新稿件传work_id
            if(copeMap.containsKey("work_id")) {
                sendMap.put("work_id", copeMap.get("work_id"));
            }
            String hide_work = copeMap.get("hide_work");
            // Any hide_work other than "0" sends the hide fields, with num fixed to "1" and
            // standard "times". A missing hide_work is null, which also differs from "0", so the
            // fields go out with hide_work null.
            if(!"0".equals(hide_work)) {
                sendMap.put("hide_work", hide_work);
                //物品次数
                sendMap.put("num", "1");
                sendMap.put("item_standard", "times");
                sendMap.put("item_cash", copeMap.get("item_cash"));
            }
            if(copeMap.containsKey("file_id")) {
                sendMap.put("file_id", copeMap.get("file_id"));
            }
            // The free-commission fields always use count "1" and standard "month", with the cash
            // taken from the caller.
            if(copeMap.containsKey("freerake_cash")) {
                //物品次数
                sendMap.put("freerake_num", "1");
                sendMap.put("freerake_cash", copeMap.get("freerake_cash"));
                sendMap.put("freerake_standard", "month");
            }
            sendMap.put("work_desc", copeMap.get("work_desc"));
            sendMap.put("area", copeMap.get("area"));
            sendMap.put("area_id", copeMap.get("area_id"));
            sendMap.put("quote", copeMap.get("quote"));
            sendMap.put("cycle", copeMap.get("cycle"));
            if(copeMap.containsKey("voice")) {
                files.put("voice", copeMap.get("voice"));
                WkApplication.asyncUploadPost("m.php?do=task_info", sendMap, files, id, hash);
            }else {
                WkApplication.asyncPost("m.php?do=task_info", sendMap, id, hash);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //直接交稿

    public static void setDelivery(HashMap<String, String> deliverMap, int id, int selectFile, int hash) {
        // Hands in a work directly. selectFile is the number of images the caller stored under
        // "images0", "images1" and so on: 0 sends a plain post, any positive number uploads
        // exactly that many parts.
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            LinkedHashMap<String, String> files = new LinkedHashMap<>();

            sendMap.put("view", "execute");
            sendMap.put("op", " work_hand");
            sendMap.put("task_id", deliverMap.get("task_id"));
            sendMap.put("work_desc", deliverMap.get("work_desc"));
            String hide_work = deliverMap.get("hide_work");
            // Same rule as setQuotation: any value other than "0", null included, sends the hide
            // fields, here with the count taken from "hideid_check".
            if(!"0".equals(hide_work)) {
                sendMap.put("hide_work", hide_work);
                //物品次数
                sendMap.put("num", deliverMap.get("hideid_check"));
                sendMap.put("item_standard", "times");
                sendMap.put("item_cash", deliverMap.get("item_cash"));
            }
            // The presence of "cunnar" triggers this block; work_cunnar is read from the "cunnar1"
            // entry and cunnar_num from "cunnar" itself.
            if(deliverMap.containsKey("cunnar")) {
                sendMap.put("work_cunnar", deliverMap.get("cunnar1"));
                //物品次数
                sendMap.put("cunnar_num", deliverMap.get("cunnar"));
                sendMap.put("cunnar_standard", "times");
                sendMap.put("cunnar_cash", deliverMap.get("cunnar_cash"));
            }
            //修改时传work_id
            if(deliverMap.containsKey("work_id")) {
                sendMap.put("work_id", deliverMap.get("work_id"));
            }
            if(deliverMap.containsKey("file_id_str")) {
                sendMap.put("file_id_str", deliverMap.get("file_id_str"));
            }

            if(selectFile == 0) {
                WkApplication.asyncPost("m.php?do=task_info", sendMap, id, hash);
            }else {
                for(int i = 0; i < selectFile; i++) {
                    files.put("images" + i, deliverMap.get("images" + i).replace("file://", ""));
                }
                WkApplication.asyncUploadPost("m.php?do=task_info", sendMap, files, id, hash);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询权限
    public static void setPrivilege(String task_id, int id, int hash) {
        // Queries hide privileges for a whole task.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "work_hide_privilege");
            //任务ID
            map.put("task_id", task_id);
            WkApplication.asyncPost("m.php?do=task_info", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same query as the one-argument overload, adding work_id only when work is non-empty.
     */
    public static void setPrivilege(String task_id, String work, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "work_hide_privilege");
            //任务ID
            map.put("task_id", task_id);
            //接活id
            if(!TextUtil.isEmpty(work)) {
                map.put("work_id", work);
            }
            WkApplication.asyncPost("m.php?do=task_info", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends review content; phone is optional, content and phone_type are always put.
     */
    public static void review(HashMap<String, String> phoneData, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("content", phoneData.get("content"));
            if(phoneData.containsKey("phone")) {
                map.put("phone", phoneData.get("phone"));
            }
            map.put("phone_type", phoneData.get("phone_type"));
            WkApplication.asyncPost("m.php?do=review", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    //注销
    public static void logout(final Context context, String access_Token, int id, int hash) {
        // Logs out with the given token and an always empty device token; context is not read, and
        // the map is built outside the try.
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", access_Token);
        map.put("device_token", "");
        try {
            WkApplication.asyncPost("m.php?do=logout", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One of three top-up calls sharing charge_cash: this one posts to pay with pay_mode
     * "alipayjs", chongzhi4QR posts to scanpay with "scanpay", and chongzhi4uppay to unionpay with
     * "unionpay".
     */
    public static void chongzhi(String price, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "aplipay");
            sendMap.put("pay_mode", "alipayjs");
            sendMap.put("charge_cash", price);
            WkApplication.asyncPost("m.php?do=pay", sendMap, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void chongzhi4QR(String price, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "pay");
            sendMap.put("pay_mode", "scanpay");
            sendMap.put("charge_cash", price);
            WkApplication.asyncPost("m.php?do=scanpay", sendMap, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void chongzhi4uppay(String price, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "pay");
            sendMap.put("pay_mode", "unionpay");
            sendMap.put("charge_cash", price);
            WkApplication.asyncPost("m.php?do=unionpay", sendMap, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one case's details by id.
     */
    public static void caseDetail(String case_id, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "case_info");
            map.put("case_id", case_id);
            WkApplication.asyncPost("m.php?do=case", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a rating with op "mark", copying five entries from markData; missing ones go as null.
     */
    public static void sendMark(HashMap<String, String> markData, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "execute");
            map.put("op", "mark");
            map.put("mark_status", markData.get("mark_status"));
            map.put("content", markData.get("content"));
            map.put("task_id", markData.get("task_id"));
            map.put("aid", markData.get("aid"));
            map.put("aid_star", markData.get("aid_star"));
            WkApplication.asyncPost("m.php?do=task_info", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits a case with all fields and images in one upload. data_pic entries become parts "0",
     * "1" and so on in list order; an empty list still uses the upload path, and a null list
     * throws before posting.
     */
    public static void caseEdit(String cate_id, String case_name, String case_desc, String case_id, String str, int addCount, int is_recommend, int is_draft, ArrayList<String> data_pic, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "edit");
            map.put("cate_id", cate_id);
            map.put("case_name", case_name);
            map.put("case_desc", case_desc);
            map.put("case_id", case_id);
            map.put("file_id_str", str);
            //封面图片编号
            map.put("cover_no", addCount+"");
            //是否推荐
            map.put("is_recommend", is_recommend+"");
            //是否保存草稿
            map.put("is_draft", is_draft+"");
            LinkedHashMap<String, String> fileLinked = new LinkedHashMap<>();
            for(int i = 0, size = data_pic.size(); i < size; i++) {
                fileLinked.put(i+"", data_pic.get(i));
            }
            WkApplication.asyncUploadPost("m.php?do=case", map, fileLinked, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads favorites of one show_type, ten at a time from offset page*10.
     */
    public static void loadFavorite(int page, String show_type, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "favorite");
            map.put("page", String.valueOf(page*10));
            map.put("pagesize", "10");
            map.put("show_type", show_type);
            WkApplication.asyncPost("m.php?do=my", map, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the user's own tags.
     */
    public static void myTag(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "mytag");
            WkApplication.asyncPost("m.php?do=tag", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves tags; tagData is sent as given under "str".
     */
    public static void editTag(String tagData, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "uptag");
            map.put("str", tagData);
            WkApplication.asyncPost("m.php?do=tag", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads all available tags.
     */
    public static void tagList(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "taglist");
            WkApplication.asyncPost("m.php?do=tag", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a login code for the phone with auth_type "login_mobile".
     */
    public static void login_mobile(String phone, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("auth_type", "login_mobile");
            map.put("mobile", phone);
            WkApplication.asyncPost("m.php?do=sendcode", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as login_mobile(String) plus login "1".
     */
    public static void mobileLoginOrRegist(String phone, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("auth_type", "login_mobile");
            map.put("mobile", phone);
            map.put("login", "1");
            WkApplication.asyncPost("m.php?do=sendcode", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with phone and code. It follows the same permission flow and device_token rule as
     * login, but sends action "login_mobile" with the aMap entries "phone" and "phone_code", the
     * first going out as "mobile". The permission request is again outside any try block.
     */
    public static void login_mobile(final Context context,final HashMap<String, String> aMap, final int id, final int hash) {
        XXPermissions.with((Activity)context).permission(Permission.READ_PHONE_STATE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant sends an empty token, as on refusal.
                if(!all) {
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("device_token", "");
                        if(OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            map.put("location", "");
                        }else {
                            map.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        map.put("action", "login_mobile");
                        map.put("mobile", aMap.get("phone"));
                        map.put("phone_code", aMap.get("phone_code"));
                        WkApplication.asyncPost("m.php?do=login", map, id, hash);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        // A failure to read the IMEI only blanks the token; the login still goes
                        // out.
                        try {
                            map.put("device_token", DeviceUtil.getIMEI());
                        }catch (Exception e) {
                            map.put("device_token", "");
                        }
                        if(OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            map.put("location", "");
                        }else {
                            map.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        map.put("action", "login_mobile");
                        map.put("mobile", aMap.get("phone"));
                        map.put("phone_code", aMap.get("phone_code"));
                        WkApplication.asyncPost("m.php?do=login", map, id, hash);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("device_token", "");
                    if(OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                        map.put("location", "");
                    }else {
                        map.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                    }
                    map.put("action", "login_mobile");
                    map.put("mobile", aMap.get("phone"));
                    map.put("phone_code", aMap.get("phone_code"));
                    WkApplication.asyncPost("m.php?do=login", map, id, hash);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks a task's work as complete with op "work_complate".
     */
    public static void work_complate(String task_id, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "execute");
            map.put("op", "work_complate");
            map.put("task_id", task_id);
            WkApplication.asyncPost("m.php?do=task_info", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads tasks the user bid on, ten at a time from offset page*10, filtered by model and
     * status.
     */
    public static void loadMyJoinTask(int page, String model_id, String task_status, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "bid");
            map.put("page", String.valueOf(page*10));
            map.put("pagesize", "10");
            map.put("model_id", model_id);
            map.put("task_status", task_status);
            WkApplication.asyncPost("m.php?do=my", map, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same "bid" view as loadMyJoinTask but for one task, flagged with is_one "1" and without
     * paging.
     */
    public static void loadMyJoinTaskOne(String task_id, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "bid");
            map.put("task_id", task_id);
            map.put("is_one", "1");
            WkApplication.asyncPost("m.php?do=my", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a task; workId goes out under the key task_id.
     */
    public static void accept_task(String workId, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("op", "accept_task");
            map.put("view", "execute");
            map.put("task_id", workId);
            WkApplication.asyncPost("m.php?do=task_info", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refuses a task; as in accept_task, workId is sent as task_id.
     */
    public static void refuse_task(String workId, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("op", "refuse_task");
            map.put("view", "execute");
            map.put("task_id", workId);
            WkApplication.asyncPost("m.php?do=task_info", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //载入轮播
    public static void loadWikeyBanner(int id, int hash) {
        // Loads the banner ads with view "witkey_ad".
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "witkey_ad");
            WkApplication.asyncPost("m.php?do=ad", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    //载入splash广告
    public static void load_Ad_Splash(Context context, int id, int hash) {
        // Loads the splash ad; context is not read and device_token is always empty.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "witkey");
            map.put("device_token", "");
            WkApplication.asyncPost("m.php?do=ad", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    //发送device_id
    public static void sendDeviceId(int id, int hash) {
        // Reports the device identifier. If getIMEI throws, the trace is printed and an empty
        // token is still posted, so the request always goes out.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "check_device");
            String deviceId = "";
            try {
                deviceId = DeviceUtil.getIMEI();
            }catch (Exception e) {
                e.printStackTrace();
            }
            map.put("device_token", deviceId);
            WkApplication.asyncPost("m.php?do=public", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 站内信加载 和任务加载类似
     * @param type
     * @param page
     * @param state
     * @param id
     * @param hash
     */
    public static void load_inside_message(int type, int page, HttpResult.HttpResultLoadState state, int id, int hash) {
        // Loads message lists with offset paging, page*10. type 0 and 1 ask for task or system
        // lists, 2 for the person list; any other type sends only the paging fields, without a
        // view.
        try {
            HashMap<String, String> map = new HashMap<>();
            switch (type) {
                case 0:
                    map.put("view", "msg_list");
                    map.put("msg_type", "task");
                    break;
                case 1:
                    map.put("view", "msg_list");
                    map.put("msg_type", "system");
                    break;
                case 2:
                    map.put("view", "person_list");
                    break;
            }
            map.put("page", String.valueOf(page * 10));
            map.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=msg", map, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //载入任务通知

    public static void load_message(int type, int page, HttpResult.HttpResultLoadState state, int id, int hash) {
        // Same paging and first two cases as load_inside_message; type 2 here asks for msg_type
        // "bussiness" instead of the person list, and other types send no view.
        try {
            HashMap<String, String> map = new HashMap<>();
            switch (type) {
                case 0:
                    map.put("view", "msg_list");
                    map.put("msg_type", "task");
                    break;
                case 1:
                    map.put("view", "msg_list");
                    map.put("msg_type", "system");
                    break;
                case 2:
                    map.put("view", "msg_list");
                    map.put("msg_type", "bussiness");
                    break;
            }
            map.put("page", String.valueOf(page * 10));
            map.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=msg", map, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes messages or conversations. type 0 sends the joined ids as msg_id with view
     * "del_system", type 1 as he_uid with "del_talk"; any other type posts a form with no fields.
     */
    public static void delete_message(List<String> needData, int type, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            String ids = "";
            // Joins without a trailing comma: ["3", "7"] gives "3,7", a single id gives just that
            // id, an empty list gives "".
            if(needData.size() > 0) {
                for(int i = 0; i < needData.size(); i++) {
                    if(i == 0) {
                        ids = needData.get(0);
                        continue;
                    }
                    ids = ids + "," + needData.get(i);
                }
            }
            switch (type) {
                case 0:
                    map.put("view", "del_system");
                    map.put("msg_id", ids);
                    break;
                case 1:
                    map.put("view", "del_talk");
                    map.put("he_uid", ids);
                    break;
            }
            WkApplication.asyncPost("m.php?do=msg", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty form to the limit_explain endpoint.
     */
    public static void load_limit_explain(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            WkApplication.asyncPost("m.php?do=limit_explain", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the work-hide service item with view "item_workhide".
     */
    public static void load_buyhideservice(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "item_workhide");
            WkApplication.asyncPost("m.php?do=service", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }



    //加急服务价格的购买操作
    public static void load_buyhideservicePay(int cunnar_cash, String cunnar_standard, String payType, String num, String unitePrice, String secondPwd, int id, int hash) {
        // Buys the work-hide item, optionally with the cunnar add-on, and routes by payType: "3"
        // posts to unionpay, "1" to pay, "2" to scanpay, and anything else posts nothing.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "buy_work_hide");
            map.put("num", num);
            map.put("item_standard", cunnar_standard);
            map.put("item_cash", unitePrice);
            map.put("pay_type", payType);
            map.put("sec_code", secondPwd);
            // A positive cunnar_cash sends count "1", the amount and standard "times"; zero or
            // less sends the fixed values "0", "0" and "1".
            if(cunnar_cash > 0) {
                map.put("cunnar_num", "1");
                map.put("cunnar_cash", String.valueOf(cunnar_cash));
                map.put("cunnar_standard", "times");
            }else {
                map.put("cunnar_num", "0");
                map.put("cunnar_cash", "0");
                map.put("cunnar_standard", "1");
            }
            // With a positive cunnar_cash the unionpay and scanpay routes switch the view to
            // "buy_work_cunnar", while the pay route keeps "buy_work_hide". A null payType throws
            // at equals and the request is dropped.
            if(payType.equals("3")) {
                if(cunnar_cash > 0) {
                    map.put("view", "buy_work_cunnar");
                }
                WkApplication.asyncPost("m.php?do=unionpay", map, id, hash);
            }else if(payType.equals("1")) {
                WkApplication.asyncPost("m.php?do=pay", map, id, hash);
            }else if(payType.equals("2")) {
                if(cunnar_cash > 0) {
                    map.put("view", "buy_work_cunnar");
                }
                WkApplication.asyncPost("m.php?do=scanpay", map, id, hash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //免佣交易的价格操作
    public static void load_buyhideservicePay(int cunnar_cash, String freerake_cash, String cunnar_standard, String payType, String num, String unitePrice, String secondPwd, int id, int hash) {
        // Same as the previous overload, plus the free-commission fields when freerake_cash is
        // non-empty.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "buy_work_hide");
            map.put("num", num);
            map.put("item_standard", cunnar_standard);
            map.put("item_cash", unitePrice);
            map.put("pay_type", payType);
            map.put("sec_code", secondPwd);
            if(cunnar_cash > 0) {
                map.put("cunnar_num", "1");
                map.put("cunnar_cash", String.valueOf(cunnar_cash));
                map.put("cunnar_standard", "times");
            }else {
                map.put("cunnar_num", "0");
                map.put("cunnar_cash", "0");
                map.put("cunnar_standard", "1");
            }
            // Free-commission fields use count "1" and standard "month" with the caller's amount.
            if(!TextUtil.isEmpty(freerake_cash)) {
                //物品次数
                map.put("freerake_num", "1");
                map.put("freerake_standard", "month");
                map.put("freerake_cash", freerake_cash);
            }
            // Routing matches the other overload: "3" to unionpay, "1" to pay, "2" to scanpay,
            // other values send nothing, and the view switches to "buy_work_cunnar" on unionpay
            // and scanpay when cunnar_cash is positive.
            if(payType.equals("3")) {
                if(cunnar_cash > 0) {
                    map.put("view", "buy_work_cunnar");
                }
                WkApplication.asyncPost("m.php?do=unionpay", map, id, hash);
            }else if(payType.equals("1")) {
                WkApplication.asyncPost("m.php?do=pay", map, id, hash);
            }else if(payType.equals("2")) {
                if(cunnar_cash > 0) {
                    map.put("view", "buy_work_cunnar");
                }
                WkApplication.asyncPost("m.php?do=scanpay", map, id, hash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 免佣金 购买操作
     * num
     * item_cash
     * freerake_standard
     * @param id
     * @param hash
     */
    public static void load_buyFreeRakePriceUPPay(String num, String itemCash, int id, int hash) {
        // Buys the free-commission item through unionpay with standard "month".
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "buy_freerake");
            map.put("num", num);
            map.put("item_cash", itemCash);
            map.put("freerake_standard", "month");
            WkApplication.asyncPost("m.php?do=unionpay", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as load_buyFreeRakePriceUPPay plus pay_type "2", posted to scanpay.
     */
    public static void load_buyFreeRakePriceQRPay(String num, String itemCash, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "buy_freerake");
            map.put("num", num);
            map.put("item_cash", itemCash);
            map.put("freerake_standard", "month");
            map.put("pay_type", "2");
            WkApplication.asyncPost("m.php?do=scanpay", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
/**
 * 二维码支付查询，发送charge_id查询支付状态
 */
    public static void check_num(String payId, int id, int hash) {
        // Polls a payment by charge_id. check_num, checkPayResult and check_uppay send the same
        // two fields and differ only in endpoint: scanpay, order and unionpay.
        try {
            HashMap<String, String> donePayData = new HashMap<>();
            donePayData.put("view", "charge_id_check");
            donePayData.put("charge_id", payId);
            WkApplication.asyncPost("m.php?do=scanpay", donePayData, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same polling fields as check_num, sent to the order endpoint.
     */
    public static void checkPayResult(String payId, int id, int hash) {
        try {
            HashMap<String, String> donePayData = new HashMap<>();
            donePayData.put("view", "charge_id_check");
            donePayData.put("charge_id", payId);
            WkApplication.asyncPost("m.php?do=order", donePayData, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

/**
 * 银联支付查询，发送charge_id查询支付状态
 */

    public static void check_uppay(String payId, int id, int hash) {
        // Same polling fields as check_num, sent to the unionpay endpoint.
        try {
            HashMap<String, String> donePayData = new HashMap<>();
            donePayData.put("view", "charge_id_check");
            donePayData.put("charge_id", payId);
            WkApplication.asyncPost("m.php?do=unionpay", donePayData, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 密码验证sec_code
     * @param psdStr
     * @param id
     * @param hash
     */
    public static void sec_code(String psdStr, int id, int hash) {
        // Verifies the security code on the user endpoint with view "sec_code".
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "sec_code");
            map.put("sec_code", psdStr);
            WkApplication.asyncPost("m.php?do=user", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one service by id.
     */
    public static void service_content(String contentId, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "detail");
            map.put("service_id", contentId);
            WkApplication.asyncPost("m.php?do=service", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads share data for one service.
     */
    public static void service_share(String s_id, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "service_share");
            map.put("service_id", s_id);
            WkApplication.asyncPost("m.php?do=service", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the user's services, ten at a time from offset page*10. The parameter order is id,
     * state, hash, unlike most list loaders, which put state before id.
     */
    public static void myservice_list(int page, int id, HttpResult.HttpResultLoadState state, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "service");
            map.put("page", String.valueOf(page*10));
            map.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=my", map, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a shop's services from the shop endpoint with the same offset paging and parameter
     * order as the other overload.
     */
    public static void myservice_list(String shop_id, int page, int id, HttpResult.HttpResultLoadState state, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "service");
            map.put("shop_id", shop_id);
            map.put("page", String.valueOf(page*10));
            map.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=shop", map, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads industries with view set to an empty string.
     */
    public static void get_indus(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "");
            WkApplication.asyncPost("m.php?do=get_indus", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes a service with all fields and local images in one upload. isStatus 1 adds file_ids
     * and service_id; any other value leaves them out.
     */
    public static void release_service(String g_id, String indus_pid, String indus_id, String title, String content, String price, String unite_price, String phone, String qq, ArrayList<String> data_pic, int isStatus, String file_ids, String service_id, String province, String city, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            LinkedHashMap<String, String> fileLinked = new LinkedHashMap<>();
            map.put("view", "sell");
            map.put("g_id", g_id);
            map.put("indus_pid", indus_pid);
            map.put("indus_id", indus_id);
            map.put("title", title);
            map.put("content", content);
            map.put("price", price);
            map.put("unite_price", unite_price);
            map.put("phone", phone);
            map.put("qq", qq);
            map.put("province", province);
            map.put("city", city);
            if(isStatus == 1) {
                map.put("file_ids", file_ids);
                map.put("service_id", service_id);
            }
            for(int i = 0; i < data_pic.size(); i++) {
                if(!data_pic.get(i).contains("http:") && !data_pic.get(i).contains("https:")) {
                    fileLinked.put("images" + i, data_pic.get(i).replace("file://", ""));
                }
            }
            WkApplication.asyncUploadPost("m.php?do=service", map, fileLinked, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes a service by id.
     */
    public static void del_service(String service_id, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "del");
            map.put("service_id", service_id);
            WkApplication.asyncPost("m.php?do=service", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads bid cases from the talent endpoint.
     */
    public static void getBidCase(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "bid_case");
            WkApplication.asyncPost("m.php?do=talent", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a service's editable details.
     */
    public static void service_edit_detail(String service_id, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "edit_detail");
            map.put("service_id", service_id);
            WkApplication.asyncPost("m.php?do=service", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one push switch. s_type 0 to 4 chooses which key receives rule; any other value sends
     * no switch. The device token is resolved in place rather than through DeviceUtil.
     */
    public static void pushSet(String rule, int s_type, int id, int hash) {
        try {
            String imei = "";
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "push_filter");
            map.put("device_type", "other");
            switch (s_type) {
                case 0:
                    map.put("is_all_w", rule);
                    break;
                case 1:
                    map.put("is_sys_w", rule);
                    break;
                case 2:
                    map.put("is_task", rule);
                    break;
                case 3:
                    map.put("is_person_w", rule);
                    break;
                case 4:
                    map.put("is_active", rule);
                    break;
            }
            try {
                // Tries identifiers in order: getDeviceId, then getImei and getMeid on API 26 and
                // above, and finally ANDROID_ID from Settings.Secure if all are still empty. Each
                // step has its own catch, so a failure in one still lets the next run; if the
                // whole block throws, imei stays empty and the post still goes out.
                TelephonyManager baseImei = (TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    imei = baseImei.getDeviceId();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if(TextUtils.isEmpty(imei) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = baseImei.getImei();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if(TextUtils.isEmpty(imei) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = baseImei.getMeid();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                if(TextUtil.isEmpty(imei)) {
                    imei = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            map.put("device_token", imei);
            WkApplication.asyncPost("m.php?do=user", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads push switches with the token from DeviceUtil.getIMEI1, which is left empty if the call
     * throws.
     */
    public static void pushGet(int id, int hash) {
        try {
            String imei = "";
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "get_push_filter");
            map.put("device_type", "other");
            try {
                imei = DeviceUtil.getIMEI1();
            }catch (Exception e) {
                e.printStackTrace();
            }
            map.put("device_token", imei);
            WkApplication.asyncPost("m.php?do=user", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the user's finance summary.
     */
    public static void getMyFinance(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "my_finance");
            WkApplication.asyncPost("m.php?do=user", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads credit share data from public_ajax.
     */
    public static void credit_Share(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "credit_share");
            WkApplication.asyncPost("m.php?do=public_ajax", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads scratch share data from public_ajax.
     */
    public static void shareScratch(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "scratch_share");
            WkApplication.asyncPost("m.php?do=public_ajax", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a share on the credit endpoint with view "share".
     */
    public static void share_success(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "share");
            WkApplication.asyncPost("m.php?do=credit", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same view "share" as share_success plus type "share_service".
     */
    public static void share_service(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "share");
            map.put("type", "share_service");
            WkApplication.asyncPost("m.php?do=credit", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a scratch share with the caller's cmd value.
     */
    public static void share_success_Scratch(String cmd, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "share_scratch");
            map.put("cmd", cmd);
            WkApplication.asyncPost("m.php?do=credit", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a lottery draw on the credit endpoint.
     */
    public static void lottery(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "lottery");
            WkApplication.asyncPost("m.php?do=credit", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs in for points with view "sign", without the calendar field that getDays adds.
     */
    public static void getIntegralBySign(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "sign");
            WkApplication.asyncPost("m.php?do=credit", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the skill list.
     */
    public static void getSkill(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "skill_list");
            WkApplication.asyncPost("m.php?do=skill", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves skills: the chosen categories and free skill labels as given.
     */
    public static void SkillAdd(String skill_select, String skill, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "skill_add");
            //选择的任务大类
            map.put("skill_select", skill_select);
            //其他技能标签
            map.put("skill", skill);
            WkApplication.asyncPost("m.php?do=skill", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the bank card with the view string exactly as written, leading space included.
     */
    public static void deleteBank(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", " bankcard_delete");
            WkApplication.asyncPost("m.php?do=bank", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the nickname.
     */
    public static void nick(String nick, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "nickname_edit");
            map.put("nickname", nick);
            WkApplication.asyncPost("m.php?do=user", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the credit overview with view "index".
     */
    public static void integralManagement(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "index");
            WkApplication.asyncPost("m.php?do=credit", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the address with type "4" on the modify endpoint, copying five entries from aeMap;
     * missing entries go as null.
     */
    public static void modifArea(HashMap<String, String> aeMap, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("type", String.valueOf(4));
            sendMap.put("province", aeMap.get("province"));
            sendMap.put("city", aeMap.get("city"));
            sendMap.put("area", aeMap.get("area"));
            sendMap.put("address", aeMap.get("address"));
            sendMap.put("location", aeMap.get("location"));
            WkApplication.asyncPost("m.php?do=modify", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Claims the registration credit with view "reg".
     */
    public static void creditReg(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "reg");
            WkApplication.asyncPost("m.php?do=credit", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Claims verification credit: type 1, 2 and 3 pick "auth_mobile", "auth_realname" and "all";
     * any other value sends only the view.
     */
    public static void creditAuth(int type, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "auth");
            switch (type) {
                case 1:
                    sendMap.put("type", "auth_mobile");
                    break;
                case 2:
                    sendMap.put("type", "auth_realname");
                    break;
                case 3:
                    sendMap.put("type", "all");
                    break;
            }
            WkApplication.asyncPost("m.php?do=credit", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads credit records using ls and le instead of page and pagesize: ls is the offset page*10
     * and le the count 10, e.g. page 2 sends ls "20". csType 1 adds is_used "1".
     */
    public static void creditDetail(int page, int csType, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "credit_list");
            sendMap.put("ls", String.valueOf(page*10));
            sendMap.put("le", "10");
            if(csType == 1) {
                sendMap.put("is_used", "1");
            }
            WkApplication.asyncPost("m.php?do=credit", sendMap, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts view "point_check" to the tes endpoint.
     */
    public static void creditUse(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "point_check");
            WkApplication.asyncPost("m.php?do=tes", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exchanges credits; crCount goes out under the key type.
     */
    public static void creditExchange(String crCount, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "exchage");
            sendMap.put("type", crCount);
            WkApplication.asyncPost("m.php?do=credit", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits real-name and bank data together. The card number loses all spaces, e.g. "6222 0000
     * 1111" becomes "622200001111". Images are uploaded only when both paths are non-empty;
     * otherwise a plain post carries no images. A null path throws at equals and drops the
     * request.
     */
    public static void auth_realname_bank (String realname, String bankName, String idcard, String idPicFront, String idPicBack, String resubmit, String sexType, String addressStr, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            LinkedHashMap<String, String> updataMap = new LinkedHashMap<>();
            sendMap.put("view", "realbank");
            sendMap.put("realname", realname);
            sendMap.put("deposit_name", realname);
            sendMap.put("deposit_area", realname);
            sendMap.put("bank_num", bankName.replace(" ", ""));
            sendMap.put("id_card", idcard);
            sendMap.put("resubmit", resubmit);
            if(!idPicFront.equals("") && !idPicBack.equals("")) {
                updataMap.put("id_pic", idPicFront);
                updataMap.put("id_pic_back", idPicBack);
                WkApplication.asyncUploadPost("m.php?do=realauth", sendMap, updataMap, id, hash);
            }else {
                WkApplication.asyncPost("m.php?do=realauth", sendMap, id, hash);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends card photos for review: front and back always go as parts, the handheld one only when
     * non-empty, and update is sent as resubmit text.
     */
    public static void auth_review_bank(String bankImgHead, String bankImgBack, String bankImgHand, int update, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            LinkedHashMap<String, String> updataMap = new LinkedHashMap<>();
            sendMap.put("view", "review");
            updataMap.put("id_pic", bankImgHead);
            updataMap.put("id_pic_back", bankImgBack);
            if(!TextUtil.isEmpty(bankImgHand)) {
                updataMap.put("id_pic_hand", bankImgHand);
            }
            sendMap.put("resubmit", update + "");
            WkApplication.asyncUploadPost("m.php?do=realauth", sendMap, updataMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored real-name and bank data.
     */
    public static void getAuth_realname_bank(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "realbankinfo");
            WkApplication.asyncPost("m.php?do=realauth", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts email and password to the register endpoint.
     */
    public static void emailRegister(String email, String country_Code, String pwd, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("email", email);
            sendMap.put("password", pwd);
            WkApplication.asyncPost("m.php?do=register", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts email and uid to the register endpoint.
     */
    public static void retSendEmailRegister(String email, String uid, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("email", email);
            sendMap.put("uid", uid);
            WkApplication.asyncPost("m.php?do=register", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the tool overview; parameter order is id, state, hash.
     */
    public static void retSendToolManager(int id, HttpResult.HttpResultLoadState state, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "index");
            WkApplication.asyncPost("m.php?do=tools", sendMap, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the work-hide purchase page from the tools endpoint.
     */
    public static void retSendToolManagerBuyWorkHide(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_work_hide");
            WkApplication.asyncPost("m.php?do=tools", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the bid-opportunity purchase page.
     */
    public static void toolBuyBidWork(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_tenderopp");
            WkApplication.asyncPost("m.php?do=tools", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the free-commission purchase page.
     */
    public static void toolBuyFreeRake(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_freerake");
            WkApplication.asyncPost("m.php?do=tools", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cunnar purchase page.
     */
    public static void retSendToolManagerBuyWorkCunnar(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_work_cunnar");
            WkApplication.asyncPost("m.php?do=tools", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the message-notification purchase page.
     */
    public static void retSendToolManagerBuyWorkMsgNotification(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_msg");
            WkApplication.asyncPost("m.php?do=tools", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a pay-item order. mask 1, 2, 3, 5 and 6 pick the item type, while 4 or any other
     * value sends none. timeFlag 1 to 5 pick "times", "month", "season", "year" and "half_year";
     * other values send no standard. count goes out as num and unitePrice as item_cash.
     */
    public static void retSendToolManagerBuyImmediate(int mask, int timeFlag, int count, String unitePrice, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "creat_payitem_order");
            switch (mask) {
                case 1:
                    sendMap.put("payitem_type", "workhide");
                    break;
                case 2:
                    sendMap.put("payitem_type", "work_cunnar");
                    break;
                case 3:
                    sendMap.put("payitem_type", "msg");
                    break;
                case 5:
                    sendMap.put("payitem_type", "tenderopp");
                    break;
                case 6:
                    sendMap.put("payitem_type", "freerake");
                    break;
            }
            sendMap.put("num", String.valueOf(count));
            switch (timeFlag) {
                case 1:
                    sendMap.put("item_standard", "times");
                    break;
                case 2:
                    sendMap.put("item_standard", "month");
                    break;
                case 3:
                    sendMap.put("item_standard", "season");
                    break;
                case 4:
                    sendMap.put("item_standard", "year");
                    break;
                case 5:
                    sendMap.put("item_standard", "half_year");
                    break;
            }
            sendMap.put("item_cash", unitePrice);
            WkApplication.asyncPost("m.php?do=tools", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads usage records of one tool type, ten at a time from offset page*10; parameter order is
     * id, state, hash.
     */
    public static void retSendToolManagerUsedRecord(int page, String type, int id, HttpResult.HttpResultLoadState state, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "payitem_record_list");
            sendMap.put("type", type);
            sendMap.put("page", String.valueOf(page*10));
            sendMap.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=tools", sendMap, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads purchase records with the same paging and parameter order as the usage records.
     */
    public static void retSendToolManagerBuyRecord(int page, String type, int id, HttpResult.HttpResultLoadState state, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_payitem_list");
            sendMap.put("type", type);
            sendMap.put("page", String.valueOf(page*10));
            sendMap.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=tools", sendMap, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the list of tool types.
     */
    public static void retToolList(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "type_list");
            WkApplication.asyncPost("m.php?do=tools", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads order details for the given order ids, adding the stored access token.
     */
    public static void orderDetInfo(String order_id_str, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "shopping");
            //需要查询的订单ID
            sendMap.put("order_id_str", order_id_str);
            sendMap.put("access_token", SharedManager.getInstance(WkApplication.getContext()).getUser_Access_Token());
            WkApplication.asyncPost("m.php?do=order", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Settles a pay-item order from balance on the pay endpoint, with the amount as order_cash and
     * the security code.
     */
    public static void retSendToolManagerYuePay(String orderId, String orderCash, String codeStr, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "payitem_order_clear");
            sendMap.put("order_id", orderId);
            sendMap.put("order_cash", orderCash);
            sendMap.put("sec_code", codeStr);
            WkApplication.asyncPost("m.php?do=pay", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same view as the balance variant but on scanpay, with the amount sent as charge_cash and no
     * security code.
     */
    public static void retSendToolManagerAliPay(String orderId, String priceStr, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "payitem_order_clear");
            sendMap.put("order_id", orderId);
            sendMap.put("charge_cash", priceStr);
            WkApplication.asyncPost("m.php?do=scanpay", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same view on unionpay, with the amount as order_cash and no security code.
     */
    public static void retSendToolManagerUpPay(String orderId, String priceStr, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "payitem_order_clear");
            sendMap.put("order_id", orderId);
            sendMap.put("order_cash", priceStr);
            WkApplication.asyncPost("m.php?do=unionpay", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a shop to favorites on the talent endpoint.
     */
    public static void addRcFavorite(String store_id, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "store");
            map.put("shop_id", store_id);
            WkApplication.asyncPost("m.php?do=talent", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a shop from favorites on the talent endpoint.
     */
    public static void removeRcFavorite(String store_id, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "unstore");
            map.put("shop_id", store_id);
            WkApplication.asyncPost("m.php?do=talent", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads share data for a shop.
     */
    public static void loadShopShare(String store_id, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "shop_share");
            map.put("shop_id", store_id);
            WkApplication.asyncPost("m.php?do=shop", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the user's promotion list from the public endpoint.
     */
    public static void getMyPromoList(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "promote");
            WkApplication.asyncPost("m.php?do=public", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates shop name and description; id and hash come first in this signature.
     */
    public static void modifyStoreInfo(int id, int hash, String shop_name, String shop_desc) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "edit");
            map.put("shop_name", shop_name);
            map.put("shop_desc", shop_desc);
            WkApplication.asyncPost("m.php?do=shop", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a shop logo as part "logo" with type "5" and the caller's token.
     */
    public static void modifyStoreLogo(String access_Token, String path, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            LinkedHashMap<String, String> fileLinked = new LinkedHashMap<>();
            map.put("access_token", access_Token);
            map.put("type", String.valueOf(5));
            fileLinked.put("logo", path);
            WkApplication.asyncUploadPost("m.php?do=modify", map, fileLinked, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads promotion share data from public_ajax.
     */
    public static void getPromoteShare(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "promote_share");
            WkApplication.asyncPost("m.php?do=public_ajax", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 店铺管理相关
     * @param id
     * @param hash
     * @param type 2.更新，3.升级
     * @param hasValidCode  是否存在验证码
     * @param validCode  验证码
     * @param mobile 手机号
     */
    public static void upStore(int id, int hash, int type, String shopName, String licenseCard,String ownerName,String ownerCard,
                               String idUrl, String ownerUrl, String ownerBackUrl, String imageUrl, boolean hasValidCode, String validCode, String mobile,
                               String leaderZone, String licenseEndTime,String leaderStartTime,String leaderAddress,String leaderType,String endTime) {
        // type 2, or an idUrl equal to "yincang", sends only view and type as a plain post; since
        // that test runs first, type 3 with that idUrl also takes the short path. type 3 sends the
        // full licence and owner data with four image parts, and any other type posts nothing.
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "update");
            sendMap.put("type", type + "");
            if(type == 2 || "yincang".equals(idUrl)) {
                WkApplication.asyncPost("m.php?do=shopspace", sendMap, id, hash);
            }else if(type == 3) {
                sendMap.put("name", shopName);
                sendMap.put("id_card", licenseCard);
                sendMap.put("leader", ownerName);
                sendMap.put("leader_card", ownerCard);
                sendMap.put("end_time", endTime);
                sendMap.put("leader_zone",leaderZone);
                sendMap.put("license_end_time",licenseEndTime);
                // leaderZone "3" adds three extra fields; a null leaderZone throws here and drops
                // the request.
                if (leaderZone.equals("3")){
                    sendMap.put("leader_starttime",leaderStartTime);
                    sendMap.put("leader_address",leaderAddress);
                    sendMap.put("leader_type",leaderType);
                }
                sendMap.put("zone", "1");
                LinkedHashMap<String, String> updateMap = new LinkedHashMap<>();
                // All four image parts are always added, as null for any path the caller left
                // null.
                updateMap.put("id_card_pic", idUrl);
                updateMap.put("leader_pic",ownerUrl);
                updateMap.put("leader_pic_back",ownerBackUrl);
                updateMap.put("leader_pic_hand",imageUrl);
                // The code and phone are sent only when hasValidCode is true.
                if(hasValidCode) {
                    sendMap.put("valid_code", validCode);
                    sendMap.put("mobile", mobile);
                }
                WkApplication.asyncUploadPost("m.php?do=shopspace", sendMap, updateMap, id, hash);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * topPic goes out as tab_order. An empty background posts plainly; otherwise the background
     * path is uploaded as part "background".
     */
    public static void decorationStore(int id, int hash, String topPic, String background) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "decoration");
            //排序
            map.put("tab_order", topPic);

            if(TextUtil.isEmpty(background)) {
                WkApplication.asyncPost("m.php?do=shop", map, id, hash);
            }else {
                LinkedHashMap<String, String> fileLinked = new LinkedHashMap<>();
                fileLinked.put("background", background);
                WkApplication.asyncUploadPost("m.php?do=shop", map, fileLinked, id, hash);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the integrity service page from the tools endpoint.
     */
    public static void retSendToolManagerOpenHonesty(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "integrity");
            WkApplication.asyncPost("m.php?do=tools", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buys an integrity level from balance with the security code; the Order, AliPay and UpPay
     * variants send the same three fields without it, to order, scanpay and unionpay.
     */
    public static void retSendOpenHonestyYuePay(String integType, String levelId, String priceStr, String codeStr, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_integrity");
            sendMap.put("integ_type", integType);
            sendMap.put("level_id", levelId);
            sendMap.put("pay_cash", priceStr);
            sendMap.put("sec_code", codeStr);
            WkApplication.asyncPost("m.php?do=tools", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the integrity order on the order endpoint.
     */
    public static void retSendOpenHonestyOrder(String integType, String levelId, String priceStr, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_integrity");
            sendMap.put("integ_type", integType);
            sendMap.put("level_id", levelId);
            sendMap.put("pay_cash", priceStr);
            WkApplication.asyncPost("m.php?do=order", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the integrity purchase to scanpay.
     */
    public static void retSendOpenHonestyAliPay(String integType, String levelId, String priceStr, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_integrity");
            sendMap.put("integ_type", integType);
            sendMap.put("level_id", levelId);
            sendMap.put("pay_cash", priceStr);
            WkApplication.asyncPost("m.php?do=scanpay", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the integrity purchase to unionpay.
     */
    public static void retSendOpenHonestyUpPay(String integType, String levelId, String priceStr, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_integrity");
            sendMap.put("integ_type", integType);
            sendMap.put("level_id", levelId);
            sendMap.put("pay_cash", priceStr);
            WkApplication.asyncPost("m.php?do=unionpay", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads worker types from the public endpoint.
     */
    public static void getWitkyTypes(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "witkey_cat");
            WkApplication.asyncPost("m.php?do=public", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //第三方登录绑定
    //type  1表示微信  其他表示微博
    public static void loginBind(String name, String pwd, int type, String info, int id, int hash) {
        // Binds a third-party login to an existing account, sending account, password and the
        // provider JSON as given.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("txt_account", name);
            map.put("pwd_password", pwd);
            map.put("type", type == 1 ? "weixin" : "weibo");
            map.put("json_info", info);
            WkApplication.asyncPost("m.php?do=oauth_bind", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads hot categories for the search text k.
     */
    public static void getSearchHotClassify(String text, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("action", "hot_type");
            sendMap.put("k", text);
            WkApplication.asyncPost("m.php?do=search", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits an email for checking, with the token read through
     * WkApplication.getInstance().getApplicationContext().
     */
    public static void checkEmail(String email, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "submit");
            sendMap.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            sendMap.put("email", email);
            WkApplication.asyncPost("m.php?do=email", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交举报
     * @param toUid 被举报者id
     * @param content 举报的内容
     * @param type 举报的类型
     * @param toUsername 被举报者姓名
     * @param msgId 消息中的msg_id
     * @param imData 聊天双方数据
     * @param fileList
     * @param id
     * @param hash
     */
    public static void submitMessageSiteReport(String toUid, String content, String type, String toUsername, String msgId, String imData, ArrayList<String> fileList, int id, int hash) {
        // Reports a chat partner with evidence files; files become parts "0", "1" and so on in
        // list order, as in submitReport, and im_data is sent as given.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "report");
            map.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            //用户id
            map.put("to_uid", toUid);
            //举报内容
            map.put("content", content);
            //举报的类型
            map.put("type", type);
            //被举报的人
            map.put("to_username", toUsername);
            //消息中的msg_id
            map.put("msg_id", msgId);
            map.put("im_data", imData);
            LinkedHashMap<String, String> fileLinked = new LinkedHashMap<>();
            for (int i = 0, size = fileList.size(); i < size; i++) {
                fileLinked.put(i + "", fileList.get(i));
            }
            WkApplication.asyncUploadPost("m.php?do=msg", map, fileLinked, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads report types with the stored access token.
     */
    public static void getMessageSiteReportType(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "report_type");
            map.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            WkApplication.asyncPost("m.php?do=msg", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads report status against the user uid.
     */
    public static void getReportStatus(String uid, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "report_status");
            map.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            map.put("to_uid", uid);
            WkApplication.asyncPost("m.php?do=msg", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads industry info with the stored access token.
     */
    public static void getIndusData(int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "indus_info");
            map.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            WkApplication.asyncPost("m.php?do=get_indus", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads search suggestions for the text.
     */
    public static void getAssociativeWord(String text, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "associative_word");
            map.put("search_key", text);
            WkApplication.asyncPost("m.php?do=search", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //名片编辑
    public static void creadBusCard(int id, int hash) {
        // Loads the business card for editing.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "card_edit");
            WkApplication.asyncPost("m.php?do=user", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the caller's map unchanged to the card endpoint; the caller supplies every field.
     */
    public static void setBusCardStates(HashMap<String, String> map, int id, int hash) {
        try {
            WkApplication.asyncPost("m.php?do=card", map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a certificate by its ext_id.
     */
    public static void deleteCert(String certId, int id, int hash) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("view", "del");
            map.put("ext_id", certId);
            WkApplication.asyncPost("m.php?do=honor", map, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buys a VIP period with vip_id "2" and the month count. paySel 1 adds balance_pay and the
     * security code; other values send neither.
     */
    public static void retSendVipYuePay(String price, String timeDuring, String secCode, int paySel, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_vip");
            sendMap.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            sendMap.put("vip_id", "2");
            sendMap.put("vip_month", timeDuring);
            if(paySel == 1) {
                sendMap.put("balance_pay", "1");
                sendMap.put("sec_code", secCode);
            }
            WkApplication.asyncPost("m.php?do=vip", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the VIP order without payment fields.
     */
    public static void retSendVipOrder(String price, String timeDuring, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_vip");
            sendMap.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            sendMap.put("vip_id", "2");
            sendMap.put("vip_month", timeDuring);
            WkApplication.asyncPost("m.php?do=vip", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pays a VIP order through scanpay by order id.
     */
    public static void retSendVipAlipay(String orderIdStr, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_vip");
            sendMap.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            sendMap.put("order_id", orderIdStr);
            WkApplication.asyncPost("m.php?do=scanpay", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pays a VIP order through unionpay by order id.
     */
    public static void retSendVipUppay(String orderIdStr, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_vip");
            sendMap.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            sendMap.put("order_id", orderIdStr);
            WkApplication.asyncPost("m.php?do=unionpay", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads VIP purchase info for vip_id "2".
     */
    public static void getVipInfo(String timeDuring, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "buy_vip_info");
            sendMap.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            sendMap.put("vip_id", "2");
            WkApplication.asyncPost("m.php?do=vip", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads case categories from the shop_case endpoint.
     */
    public static void getShopCaseGetCate(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "get_cate");
            WkApplication.asyncPost("m.php?do=shop_case", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a case group; is_show goes out as text and name as desc.
     */
    public static void ShopCaseAddCaseGroup(String art_Id, int is_show, String name, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "add_case_group");
            sendMap.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            sendMap.put("art_cat_id", art_Id);
            sendMap.put("is_show", is_show+"");
            sendMap.put("desc", name);
            WkApplication.asyncPost("m.php?do=shop_case", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits a case group by id; same field rules as ShopCaseAddCaseGroup.
     */
    public static void ShopCaseEditCaseGroup(int ca_Id, String art_Ca_Id, int is_show, String name, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "edit_case_group");
            sendMap.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            sendMap.put("cate_id", ca_Id + "");
            sendMap.put("art_cat_id", art_Ca_Id);
            sendMap.put("is_show", is_show + "");
            sendMap.put("desc", name);
            WkApplication.asyncPost("m.php?do=shop_case", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one case group's details.
     */
    public static void ShopCaseCaseGroupDetail(int ca_id, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "case_group_detail");
            sendMap.put("cate_id", ca_id+"");
            WkApplication.asyncPost("m.php?do=shop_case", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every category at once: offset "0" with pagesize "2147483647", Integer.MAX_VALUE,
     * unlike the paged getCates on the same view.
     */
    public static void getAlbumCates(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "get_cate");
            sendMap.put("page", String.valueOf(0));
            sendMap.put("pagesize", "2147483647");
            WkApplication.asyncPost("m.php?do=cate", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the cases in caseIdStr, sent unchanged, to category ca_id.
     */
    public static void caseMoveCast(int ca_id, String caseIdStr, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "move_case");
            sendMap.put("cate_id", ca_id+"");
            sendMap.put("case_id_str", caseIdStr);
            WkApplication.asyncPost("m.php?do=case", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads draft cases ten at a time from offset page*10.
     */
    public static void caseDraftList(int page, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "draft_list");
            sendMap.put("page", String.valueOf(page*10));
            sendMap.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=case", sendMap, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads feedback categories for a type and task.
     */
    public static void feedbackGetFeedbackCate(int type, String task_id, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "get_feedback_cate");
            sendMap.put("type", type + "");
            sendMap.put("task_id", task_id);
            WkApplication.asyncPost("m.php?do=feedback", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds feedback. A null config posts plainly; any non-null list, even an empty one, makes it
     * an upload with parts "0", "1" and so on.
     */
    public static void feedbackAdd(String cate_id, String cate_pid, String task_id, String edTContent, ArrayList<String> config, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "add");
            sendMap.put("cate_id", cate_id);
            sendMap.put("cate_pid", cate_pid);
            sendMap.put("task_id", task_id);
            sendMap.put("content", edTContent);
            if(config != null) {
                LinkedHashMap<String, String> fileLinked = new LinkedHashMap<>();
                for (int i = 0, size = config.size(); i < size; i++) {
                    fileLinked.put(i + "", config.get(i));
                }
                WkApplication.asyncUploadPost("m.php?do=feedback", sendMap, fileLinked, id, hash);
            }else {
                WkApplication.asyncPost("m.php?do=feedback", sendMap, id, hash);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads feedback, ten at a time from offset page*10; id_for goes out as status and task_type
     * as type.
     */
    public static void feedbackList(int page, int id_for, String task_type, String task_id, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "list");
            sendMap.put("status", id_for+"");
            sendMap.put("type", task_type);
            sendMap.put("task_id", task_id);
            sendMap.put("page", String.valueOf(page*10));
            sendMap.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=feedback", sendMap, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取反馈提示

    public static void feedbackGetTip(String task_id, int id, int hash) {
        // Loads the feedback tip for a task.
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "get_tip");
            sendMap.put("task_id", task_id);
            WkApplication.asyncPost("m.php?do=feedback", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pays orders; aliorUp goes out as order_pay_type, and only the value 1 adds the security
     * code.
     */
    public static void requestPayInfo(String orderIdStr, int aliorUp, String cardType, String secondPass, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "pay");
            sendMap.put("order_id_str", orderIdStr);
            //支付方式，1为余额支付
            sendMap.put("order_pay_type", aliorUp + "");
            if (aliorUp == 1) {
                sendMap.put("sec_code", secondPass);
            }
            sendMap.put("card_type", cardType);
            WkApplication.asyncPost("m.php?do=order", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads unpaid orders with offset paging; totalMark goes out as order_type.
     */
    public static void requestUnPayList(int page, int totalMark, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "index");
            sendMap.put("order_type", totalMark+"");
            sendMap.put("page", String.valueOf(page*10));
            sendMap.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=order", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads payment info for one unpaid order with view "recharge_pay".
     */
    public static void requestUnPayAliaInfo(String orderId, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "recharge_pay");
            sendMap.put("order_id", orderId);
            WkApplication.asyncPost("m.php?do=order", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a top-up order for the given amount.
     */
    public static void chargeOrder(String chargeCount, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "user_charge");
            sendMap.put("charge_cash", chargeCount);
            WkApplication.asyncPost("m.php?do=order", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the block status against user uid.
     */
    public static void getBlackStatus(String uid, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "black");
            sendMap.put("to_uid", uid);
            WkApplication.asyncPost("m.php?do=msg", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads visit history ten at a time from offset page*10.
     */
    public static void loadVisitHistory(int page, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "visit_history");
            sendMap.put("page", String.valueOf(page*10));
            sendMap.put("pagesize", "10");
            WkApplication.asyncPost("m.php?do=task_list", sendMap, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one task from visit history.
     */
    public static void delVisitHistory(String taskId, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "del_visit_history");
            sendMap.put("task_id", taskId);
            WkApplication.asyncPost("m.php?do=task_list", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the whole visit history.
     */
    public static void emptyVisitHistory(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "empty_visit_history");
            WkApplication.asyncPost("m.php?do=task_list", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads matched tasks with offset paging; ifMine goes out as status.
     */
    public static void loadMatchTaskList(int ifMine, int page, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "get_list");
            sendMap.put("page", String.valueOf(page*10));
            sendMap.put("pagesize", "10");
            sendMap.put("status", ifMine+"");
            WkApplication.asyncPost("m.php?do=match_task", sendMap, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads a rule by id with no view.
     */
    public static void getRules(String ruleId, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("rule_id", ruleId);
            WkApplication.asyncPost("m.php?do=rules", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads matched tasks with offset paging: type goes out as push_type, reqPaging as status and
     * id_for as track_type.
     */
    public static void getMatchTaskList(int type, int reqPaging, int id_for, int page, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "get_new_list");
            sendMap.put("page", String.valueOf(page*10));
            sendMap.put("pagesize", "10");
            sendMap.put("push_type", type+"");
            sendMap.put("status", reqPaging+"");

            sendMap.put("track_type", id_for+"");
            WkApplication.asyncPost("m.php?do=match_task", sendMap, id, hash, state, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads track types, adding task_id only when it is non-empty.
     */
    public static void matchTaskGetTrack(String task_id, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "get_track_type_arr");
            if(!TextUtils.isEmpty(task_id)) {
                sendMap.put("task_id", task_id);
            }
            WkApplication.asyncPost("m.php?do=match_task", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks a task; trackType is sent as text, and cancelReason as content only when non-empty.
     */
    public static void matchTaskTrack(String taskId, int trackType, String cancelReason, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "track");
            sendMap.put("task_id", taskId);
            sendMap.put("track_type", String.valueOf(trackType));
            if(!TextUtils.isEmpty(cancelReason)) {
                sendMap.put("content", cancelReason);
            }
            WkApplication.asyncPost("m.php?do=match_task", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the withdrawal page data.
     */
    public static void withdraw_render(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "withdraw_render");
            WkApplication.asyncPost("m.php?do=withdraw", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the withdrawal amount breakdown for an account and sum.
     */
    public static void get_withdraw_cash(String bank_a_id, String withdraw_cash, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "get_cash");
            sendMap.put("bank_a_id", bank_a_id);
            sendMap.put("withdraw_cash", withdraw_cash);
            WkApplication.asyncPost("m.php?do=withdraw", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty form to the ios_review endpoint.
     */
    public static void getAuditSwitch(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            WkApplication.asyncPost("m.php?do=ios_review", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same view "verify" on the phone endpoint as setVerify, but without a password.
     */
    public static void authBindPhone(String account, String code, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "verify");
            sendMap.put("phone", account);
            sendMap.put("phone_code", code);
            WkApplication.asyncPost("m.php?do=phone", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Loads order configuration with view "config".
     */
    public static void getConfigInfo(int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "config");
            WkApplication.asyncPost("m.php?do=order", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads coupons for a task.
     */
    public static void couponTask(String task_id, int id, int hash) {
        try {
            HashMap<String, String> sendMap = new HashMap<>();
            sendMap.put("view", "coupon_task");
            sendMap.put("task_id", task_id);
            WkApplication.asyncPost("m.php?do=coupon", sendMap, id, hash);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
