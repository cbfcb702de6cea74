/*
 * Builds and sends the app's server requests as static calls. Each method fills a string map with
 * a selector (usually view, sometimes action or op) and its fields. It then passes that map, a
 * path of the form m.php?do=<module>, and the caller's successCode and errorCode to
 * BaseApplication.asyncPost, or to asyncUploadPost when local file paths go along as a second,
 * insertion-ordered map. Nothing is returned, and the reply is left to BaseApplication. Some calls
 * read shared state when they run: the access token from SharedManager, longitude and latitude
 * from OtherManager, and a device token from DeviceUtil.getIMEI. The login, register, logout and
 * one ad call first ask for READ_PHONE_STATE through XXPermissions and post from the permission
 * callback.
 */
package com.norreza.weike.android.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.weike.android.myapplication.WkApplication;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Has no fields and only static methods, and each call builds its own new map. Calls therefore
 * share no state inside this class; the only shared values are the token, location and device data
 * read from the managers at call time.
 */
public class ApiRequests {

    /**
     * Asks the task_info module for the work_hand_info view of one task. getSubmitInfo,
     * getTenderEditInfo, getTaskBidInfo, getTaskDeliveryInfo and getDeliveryInfo build this same
     * map for the same path, so a change to this request may need copying to them.
     */
    public static void getTaskInfo(String task_id, int successCode, int errorCode) {
        // As in most methods here, any exception thrown while filling the map or calling
        // BaseApplication is printed and swallowed, so the method always returns normally. An
        // exception before the post line means no request is made.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "work_hand_info");
            params.put("task_id", task_id);
            // The module travels in the path's query string, while view and the other fields go in
            // the posted map. successCode and errorCode are handed on unchanged.
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the caller's bid record for a single task: view bid under do=my, narrowed by task_id
     * with is_one set to the string 1. getJoinTaskDetail sends the same map; getMyBidList uses the
     * same view without is_one to page through every bid.
     */
    public static void getBidTaskList(String id, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "bid");
            params.put("task_id", id);
            params.put("is_one", "1");
            BaseApplication.asyncPost("m.php?do=my", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the out_list view of the finance module; getInList and getChargeList ask the same
     * module for in_list and charge_list.
     */
    public static void getOutFinanceList(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "out_list");
            BaseApplication.asyncPost("m.php?do=finance", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the promote_share view from public_ajax; it takes no arguments beyond the two result
     * codes.
     */
    public static void getPromoteShare(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "promote_share");
            BaseApplication.asyncPost("m.php?do=public_ajax", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the authinfo view of the realauth module; submitRealAuth posts to the same module
     * and getRealBankInfo reads realbankinfo from it.
     */
    public static void getAuthInfo(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "authinfo");
            BaseApplication.asyncPost("m.php?do=realauth", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the charge_list view of the finance module, the third fixed list beside out_list
     * and in_list.
     */
    public static void getChargeList(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "charge_list");
            BaseApplication.asyncPost("m.php?do=finance", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the shopping view of the order module for one or more orders. orderIDs is sent as a
     * single string under order_id_str, so joining several ids is the caller's job.
     */
    public static void getShoppingOrder(String orderIDs, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "shopping");
            params.put("order_id_str", orderIDs);
            // The access token is read from SharedManager when the call runs, so a token stored
            // after login is picked up without the caller passing it. If no token has been stored,
            // whatever getUser_Access_Token returns is sent as is.
            params.put("access_token", SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token());
            BaseApplication.asyncPost("m.php?do=order", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the check_info view of the shopspace module, the module that openShopspace and
     * updateShopspace post to.
     */
    public static void getCheckShopInfo(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "check_info");
            BaseApplication.asyncPost("m.php?do=shopspace", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the skill_list view; addSkill writes to the same skill module.
     */
    public static void getSkillList(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "skill_list");
            BaseApplication.asyncPost("m.php?do=skill", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the witkey_cat view of the public module.
     */
    public static void getWitkeyCategory(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "witkey_cat");
            BaseApplication.asyncPost("m.php?do=public", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the index view of the credit module; many other credit views (sign, share, lottery,
     * reg, auth) share this path.
     */
    public static void getCreditIndex(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "index");
            BaseApplication.asyncPost("m.php?do=credit", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the index view of the ad module, with type fixed to the string 10; getWitkeyAd and
     * getWitkeyAdWithPhoneState use other views of the same module.
     */
    public static void getAdIndex(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "index");
            params.put("type", "10");
            BaseApplication.asyncPost("m.php?do=ad", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the witkey_ad view of the ad module without any device token, unlike
     * getWitkeyAdWithPhoneState, which sends view witkey plus a device_token.
     */
    public static void getWitkeyAd(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "witkey_ad");
            BaseApplication.asyncPost("m.php?do=ad", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the new password with view set; no old password is included. changePassword
     * instead uses view change with both passwords and an encryption flag.
     */
    public static void setPassword(String newPassword, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("new_password", newPassword);
            params.put("view", "set");
            BaseApplication.asyncPost("m.php?do=password", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks task_info for the work_hide_privilege view of a task; checkWorkHide sends the same view
     * and can add a work_id.
     */
    public static void getWorkHidePrivilege(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "work_hide_privilege");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the privacy_phone_channel view of the public module; getPrivacyChannel builds the
     * identical request.
     */
    public static void getPrivacyPhoneChannel(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "privacy_phone_channel");
            BaseApplication.asyncPost("m.php?do=public", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a security code under sec_code to the withdraw module with view secode;
     * submitSecCodeUser sends a code under the same key to the user module instead.
     */
    public static void submitSecCode(String secCode, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "secode");
            params.put("sec_code", secCode);
            BaseApplication.asyncPost("m.php?do=withdraw", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts op work_complate with view execute for one task. finishWork, updateWorkStatus and
     * completeTask build the identical map, so all four reach the server the same way.
     */
    public static void completeWork(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "execute");
            params.put("op", "work_complate");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the buy_work_hide view of the tools module; the tools views below each fetch one
     * purchasable item's page.
     */
    public static void getBuyWorkHide(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "buy_work_hide");
            BaseApplication.asyncPost("m.php?do=tools", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the buy_msg view of the tools module.
     */
    public static void getBuyMsg(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "buy_msg");
            BaseApplication.asyncPost("m.php?do=tools", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the integrity view of the tools module; buyIntegrity posts the purchase to the
     * order module.
     */
    public static void getIntegrity(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "integrity");
            BaseApplication.asyncPost("m.php?do=tools", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the type_list view of the tools module.
     */
    public static void getTypeList(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "type_list");
            BaseApplication.asyncPost("m.php?do=tools", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the device to the public module with view check_device and a device_token.
     */
    public static void checkDevice(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "check_device");
            // Starting from an empty string means a throwing getIMEI leaves device_token empty
            // instead of aborting. The inner catch keeps the outer request going, so the check is
            // always posted.
            String imei = "";
            try {
                imei = DeviceUtil.getIMEI();
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("device_token", imei);
            BaseApplication.asyncPost("m.php?do=public", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the scratch_share view from public_ajax; shareScratch posts to the credit module
     * with view share_scratch.
     */
    public static void getScratchShare(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "scratch_share");
            BaseApplication.asyncPost("m.php?do=public_ajax", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the credit module's share view with type share_service; getShareCredit sends the
     * same view without a type.
     */
    public static void getShareService(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "share");
            params.put("type", "share_service");
            BaseApplication.asyncPost("m.php?do=credit", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the share view of the credit module with no type key, the plain form of
     * getShareService.
     */
    public static void getShareCredit(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "share");
            BaseApplication.asyncPost("m.php?do=credit", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a password login only after XXPermissions reports the READ_PHONE_STATE result, so the
     * request leaves from a callback after this method has returned. Only txt_account and
     * pwd_password are copied from params; any other keys the caller set are not sent.
     */
    public static void loginWithPhoneState(final Context context, final HashMap<String, String> params, final int successCode, final int errorCode) {
        // The context is cast to Activity before any try block. A non-Activity context throws
        // ClassCastException straight to the caller, and nothing is posted.
        XXPermissions permissionRequest = XXPermissions.with((Activity) context);
        permissionRequest.permission(Manifest.permission.READ_PHONE_STATE);
        permissionRequest.request(new OnPermissionCallback() {
            // b is the flag XXPermissions passes for whether every requested permission was
            // granted. With only READ_PHONE_STATE requested, the false branch behaves like
            // onDenied and sends an empty device_token.
            @Override
            public void onGranted(List<String> list, boolean b) {
                if (!b) {
                    try {
                        // A fresh map is built instead of adding to the caller's params, so the
                        // caller's map is left untouched and extra keys in it never reach the
                        // server.
                        HashMap<String, String> params_ = new HashMap<>();
                        params_.put("txt_account", params.get("txt_account"));
                        params_.put("pwd_password", params.get("pwd_password"));
                        params_.put("device_token", "");
                        // Location is empty only when both stored values are empty strings;
                        // otherwise it is longitude, comma, latitude. For example 116.4 and 39.9
                        // give "116.4,39.9", and an empty longitude with latitude 39.9 gives
                        // ",39.9". A null longitude throws here, and the catch prints it without
                        // posting.
                        if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            params_.put("location", "");
                        } else {
                            params_.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        BaseApplication.asyncPost("m.php?do=login", params_, successCode, errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        HashMap<String, String> params_ = new HashMap<>();
                        params_.put("txt_account", params.get("txt_account"));
                        params_.put("pwd_password", params.get("pwd_password"));
                        // The permission was granted, so getIMEI is tried. If it throws,
                        // device_token falls back to an empty string and the login is still
                        // posted.
                        try {
                            params_.put("device_token", DeviceUtil.getIMEI());
                        } catch (Exception e) {
                            params_.put("device_token", "");
                        }
                        if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            params_.put("location", "");
                        } else {
                            params_.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        BaseApplication.asyncPost("m.php?do=login", params_, successCode, errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Denial does not stop the login. The same two credentials and location are posted
            // with an empty device_token, exactly as in the false branch of onGranted.
            @Override
            public void onDenied(List<String> list, boolean b) {
                try {
                    HashMap<String, String> params_ = new HashMap<>();
                    params_.put("txt_account", params.get("txt_account"));
                    params_.put("pwd_password", params.get("pwd_password"));
                    params_.put("device_token", "");
                    if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                        params_.put("location", "");
                    } else {
                        params_.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                    }
                    BaseApplication.asyncPost("m.php?do=login", params_, successCode, errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests the taglist view of the tag module; getMyTag and uptag read and write the caller's
     * own tags in the same module.
     */
    public static void getTagList(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "taglist");
            BaseApplication.asyncPost("m.php?do=tag", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages the task list. page is sent exactly as given, so page 3 goes out as "3", whereas the
     * offset-style lists below would send "30". The page size is fixed at 10.
     */
    public static void getTaskListByFilter(int page, String modelId, String industryId, String keywords, String budget,
                                           String order, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "index");
            params.put("page", String.valueOf(page));
            params.put("pagesize", "10");
            params.put("model_id", modelId);
            params.put("indus_id", industryId);
            params.put("search_key", keywords);
            // budget goes as one cash_section string. getFilteredTaskList instead sends
            // cash_section -1 with separate min_cash and max_cash.
            params.put("cash_section", budget);
            params.put("order", order);
            // The overload with loadState and an empty string, used by the paged lists, hands both
            // extra values straight to BaseApplication alongside the two codes.
            BaseApplication.asyncPost("m.php?do=task_list", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the buy_tenderopp view of the tools module.
     */
    public static void getBuyTenderOpp(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "buy_tenderopp");
            BaseApplication.asyncPost("m.php?do=tools", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a registration after the READ_PHONE_STATE result arrives, following the same
     * permission flow as loginWithPhoneState. It copies mobile, password and code from params and
     * sends them to the register module. A non-Activity context throws from the cast before any
     * request.
     */
    public static void registerWithPhoneState(final Context context, final HashMap<String, String> params, final int successCode, final int errorCode) {
        XXPermissions permissionRequest = XXPermissions.with((Activity) context);
        permissionRequest.permission(Manifest.permission.READ_PHONE_STATE);
        permissionRequest.request(new OnPermissionCallback() {
            // Same branching as the login callback: a false flag sends an empty device_token, a
            // true flag tries getIMEI and falls back to empty if it throws.
            @Override
            public void onGranted(List<String> list, boolean b) {
                if (!b) {
                    try {
                        HashMap<String, String> params_ = new HashMap<>();
                        params_.put("mobile", params.get("mobile"));
                        params_.put("password", params.get("password"));
                        params_.put("code", params.get("code"));
                        params_.put("device_token", "");
                        // Location follows the login rule: empty when both stored values are empty
                        // strings, otherwise "longitude,latitude".
                        if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            params_.put("location", "");
                        } else {
                            params_.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        BaseApplication.asyncPost("m.php?do=register", params_, successCode, errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        HashMap<String, String> params_ = new HashMap<>();
                        params_.put("mobile", params.get("mobile"));
                        params_.put("password", params.get("password"));
                        params_.put("code", params.get("code"));
                        try {
                            params_.put("device_token", DeviceUtil.getIMEI());
                        } catch (Exception e) {
                            params_.put("device_token", "");
                        }
                        if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            params_.put("location", "");
                        } else {
                            params_.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        BaseApplication.asyncPost("m.php?do=register", params_, successCode, errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A denied permission still registers, with an empty device_token and the same three
            // copied fields.
            @Override
            public void onDenied(List<String> list, boolean b) {
                try {
                    HashMap<String, String> params_ = new HashMap<>();
                    params_.put("mobile", params.get("mobile"));
                    params_.put("password", params.get("password"));
                    params_.put("code", params.get("code"));
                    params_.put("device_token", "");
                    if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                        params_.put("location", "");
                    } else {
                        params_.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                    }
                    BaseApplication.asyncPost("m.php?do=register", params_, successCode, errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Requests the buy_freerake view of the tools module.
     */
    public static void getBuyFreerake(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "buy_freerake");
            BaseApplication.asyncPost("m.php?do=tools", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the hotcity task list, with limit converted to a decimal string; a limit of 8 is
     * sent as "8".
     */
    public static void getHotCityTaskList(int limit, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "hotcity");
            params.put("limit", String.valueOf(limit));
            BaseApplication.asyncPost("m.php?do=task_list", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the withdraw_render view of the withdraw module, whose other views handle the code
     * check and the withdrawal itself.
     */
    public static void getWithdrawRender(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "withdraw_render");
            BaseApplication.asyncPost("m.php?do=withdraw", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a registration code. Only mobile is copied from params, with auth_type
     * register_mobile. sendWithdrawCode and sendLoginCode reach the same sendcode path with other
     * auth_type values.
     */
    public static void sendRegisterCode(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("auth_type", "register_mobile");
            params_.put("mobile", params.get("mobile"));
            BaseApplication.asyncPost("m.php?do=sendcode", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks public_ajax whether obj_id is in the caller's favorites; getFavoriteState builds the
     * identical request.
     */
    public static void checkFavor(String obj_id, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "check_favor");
            params.put("obj_id", obj_id);
            BaseApplication.asyncPost("m.php?do=public_ajax", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts view rephone to the phone module with the caller's phone and type. resetPhonePassword
     * uses the same view but carries password instead of type.
     */
    public static void rebindPhone(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("view", "rephone");
            params_.put("phone", params.get("phone"));
            params_.put("type", params.get("type"));
            BaseApplication.asyncPost("m.php?do=phone", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a favorite, sending tabId under keep_type; cancelFavorite builds the identical map.
     */
    public static void unfavor(String obj_id, String tabId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "unfavor");
            params.put("obj_id", obj_id);
            params.put("keep_type", tabId);
            BaseApplication.asyncPost("m.php?do=public_ajax", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an address change to the modify module with type fixed to 4. The five address fields,
     * location included, are copied as the caller supplied them; an absent key is copied as a null
     * value.
     */
    public static void modifyAddress(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("type", String.valueOf(4));
            params_.put("province", params.get("province"));
            params_.put("city", params.get("city"));
            params_.put("area", params.get("area"));
            params_.put("address", params.get("address"));
            params_.put("location", params.get("location"));
            BaseApplication.asyncPost("m.php?do=modify", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's map is handed over whole instead of being copied into a new one. The caller's
     * keys, including its own view, make up the entire forget request.
     */
    public static void forgetPassword(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            BaseApplication.asyncPost("m.php?do=forget", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches tasks for the map view, either for a named city or around a point.
     */
    public static void getMapTaskList(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("view", "maptask");
            // Key presence, not value, picks the mode: a params map holding city, even with an
            // empty value, sends only city, and coordinates and distance are ignored.
            if (params.containsKey("city")) {
                params1.put("city", params.get("city"));
            } else {
                params1.put("coordinates", params.get("coordinates"));
                // The caller's distance is sent under the key otherpoint.
                params1.put("otherpoint", params.get("distance"));
            }
            // Both values are logged in either mode; an absent one is written into the log text as
            // "null".
            L.i("", "coordinates " + params.get("coordinates") + "otherpoint" + params.get("distance"));
            BaseApplication.asyncPost("m.php?do=task_list", params1, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the info view of the user module, the module that several profile, push and finance
     * views also use.
     */
    public static void getUserInfo(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "info");
            BaseApplication.asyncPost("m.php?do=user", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one image to the honor module under the file key, together with the stored access
     * token.
     */
    public static void uploadHonorBook(String imagePath, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // LinkedHashMap keeps the file parts in insertion order; the upload methods here use
            // it for every files map.
            LinkedHashMap<String, String> files = new LinkedHashMap<>();
            params.put("view", "upload_honor_book");
            params.put("access_token", SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token());
            files.put("file", imagePath);
            BaseApplication.asyncUploadPost("m.php?do=honor", params, files, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a bank card to the bank module by copying eight fields from params under the same
     * names. A missing key is sent as a null value rather than skipped.
     */
    public static void submitBankCard(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("view", "submit");
            params_.put("card_num", params.get("card_num"));
            params_.put("bank_name_sort", params.get("bank_name_sort"));
            params_.put("bank_name", params.get("bank_name"));
            params_.put("area_pname", params.get("area_pname"));
            params_.put("area_cname", params.get("area_cname"));
            params_.put("area_aname", params.get("area_aname"));
            // resubmit is the only optional field and is copied only when the key is present, so a
            // first submission can leave it out entirely.
            if (params.containsKey("resubmit")) {
                params_.put("resubmit", params.get("resubmit"));
            }
            params_.put("bank_sub_name", params.get("bank_sub_name"));
            params_.put("realname", params.get("realname"));
            BaseApplication.asyncPost("m.php?do=bank", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a shop logo to the modify module with isShopLogo 1 and type 5, attaching the image
     * under logo. modifyLogo uses the same type and file key but sends an explicit access_token in
     * place of isShopLogo.
     */
    public static void uploadShopLogo(String imagePath, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            LinkedHashMap<String, String> files = new LinkedHashMap<>();
            params.put("isShopLogo", String.valueOf(1));
            params.put("type", String.valueOf(5));
            files.put("logo", imagePath);
            BaseApplication.asyncUploadPost("m.php?do=modify", params, files, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts view sign with calendar 1 to the credit module; getSignInfo asks for the same view
     * without the calendar flag.
     */
    public static void signCredit(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "sign");
            params.put("calendar", "1");
            BaseApplication.asyncPost("m.php?do=credit", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the guide_info view of the user module, with the stored access token added.
     */
    public static void getGuideInfo(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "guide_info");
            params.put("access_token", SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token());
            BaseApplication.asyncPost("m.php?do=user", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a security code through the forget module, copying phone_code and password from params.
     */
    public static void setSecurityCode(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("view", "set_securitycode");
            params_.put("phone_code", params.get("phone_code"));
            params_.put("password", params.get("password"));
            BaseApplication.asyncPost("m.php?do=forget", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verifies a phone with view verify, copying password, phone and phone_code from params.
     */
    public static void verifyPhone(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("view", "verify");
            params_.put("password", params.get("password"));
            params_.put("phone", params.get("phone"));
            params_.put("phone_code", params.get("phone_code"));
            BaseApplication.asyncPost("m.php?do=phone", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits real-name authentication as a multipart upload, splitting the caller's single map
     * into text fields and file paths.
     */
    public static void submitRealAuth(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            LinkedHashMap<String, String> filesMap = new LinkedHashMap<>();
            params_.put("view", "submit");
            params_.put("identity", params.get("identity"));
            params_.put("zone", params.get("zone"));
            params_.put("realname", params.get("realname"));
            params_.put("id_card", params.get("id_card"));
            // Each optional text field (resubmit, leader, is_long, end_time) is copied only when
            // its key exists, so absent keys are never sent as nulls.
            if (params.containsKey("resubmit")) {
                params_.put("resubmit", params.get("resubmit"));
            }
            if (params.containsKey("leader")) {
                params_.put("leader", params.get("leader"));
            }
            if (params.containsKey("is_long")) {
                params_.put("is_long", params.get("is_long"));
            }
            if (params.containsKey("end_time")) {
                params_.put("end_time", params.get("end_time"));
            }
            // id_pic is added to the file map unconditionally, so a missing id_pic key becomes a
            // file entry with a null path; the back and hand pictures are optional.
            filesMap.put("id_pic", params.get("id_pic"));
            if (params.containsKey("id_pic_back")) {
                filesMap.put("id_pic_back", params.get("id_pic_back"));
            }
            // leader_card goes into the text fields, not the files, although it sits among the
            // picture keys.
            if (params.containsKey("leader_card")) {
                params_.put("leader_card", params.get("leader_card"));
            }
            if (params.containsKey("leader_pic")) {
                filesMap.put("leader_pic", params.get("leader_pic"));
            }
            if (params.containsKey("leader_pic_back")) {
                filesMap.put("leader_pic_back", params.get("leader_pic_back"));
            }
            if (params.containsKey("leader_pic_hand")) {
                filesMap.put("leader_pic_hand", params.get("leader_pic_hand"));
            }
            if (params.containsKey("id_pic_hand")) {
                filesMap.put("id_pic_hand", params.get("id_pic_hand"));
            }
            // The upload variant is used even when only id_pic is in the file map; there is no
            // plain-post branch here.
            BaseApplication.asyncUploadPost("m.php?do=realauth", params_, filesMap, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a withdrawal code for the given mobile with auth_type withdraw_mobile.
     */
    public static void sendWithdrawCode(String mobile, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("auth_type", "withdraw_mobile");
            params.put("mobile", mobile);
            BaseApplication.asyncPost("m.php?do=sendcode", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the credit sign view without the calendar flag that signCredit adds.
     */
    public static void getSignInfo(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "sign");
            BaseApplication.asyncPost("m.php?do=credit", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches only the first five matched tasks: page 0 and pagesize 5, with no loadState.
     * getMatchList pages the same view ten at a time.
     */
    public static void getMatchTaskList(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "get_list");
            params.put("page", "0");
            params.put("pagesize", "5");
            BaseApplication.asyncPost("m.php?do=match_task", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the index view of the msg module.
     */
    public static void getMsgIndex(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "index");
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one shop's shop_info view by shop_id.
     */
    public static void getShopInfo(String shopId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "shop_info");
            params.put("shop_id", shopId);
            BaseApplication.asyncPost("m.php?do=shop", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the unread_count view of the msg module.
     */
    public static void getUnreadCount(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "unread_count");
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a service by service_id through the service module's del view.
     */
    public static void deleteService(String serviceId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "del");
            params.put("service_id", serviceId);
            BaseApplication.asyncPost("m.php?do=service", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as getTaskListByFilter plus contribute 1. page again goes out as given, with no
     * multiplication.
     */
    public static void getContributeTaskList(int page, String modelId, String industryId, String keywords, String budget,
                                             String order, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "index");
            params.put("page", String.valueOf(page));
            params.put("pagesize", "10");
            params.put("model_id", modelId);
            params.put("indus_id", industryId);
            params.put("search_key", keywords);
            params.put("cash_section", budget);
            params.put("contribute", "1");
            params.put("order", order);
            BaseApplication.asyncPost("m.php?do=task_list", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * accountType is turned into a decimal string by concatenation and sent under the accout_type
     * key together with text_str, to the forget module.
     */
    public static void verifyPasswordAccount(int accountType, String textStr, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "password");
            params.put("accout_type", accountType + "");
            params.put("text_str", textStr);
            BaseApplication.asyncPost("m.php?do=forget", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests share data for one task from public_ajax; getShareInfo sends the identical map.
     */
    public static void getTaskShare(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "task_share");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=public_ajax", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the track types from match_task.
     */
    public static void getTrackTypeArr(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "get_track_type_arr");
            // TextUtils.isEmpty is true for null or "", so an empty taskId leaves task_id out of
            // the map instead of sending it blank.
            if (!TextUtils.isEmpty(taskId)) {
                params.put("task_id", taskId);
            }
            BaseApplication.asyncPost("m.php?do=match_task", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a login code for the given number, with auth_type login_mobile and login 1;
     * loginMobile later sends the code back.
     */
    public static void sendLoginCode(String number, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("auth_type", "login_mobile");
            params.put("mobile", number);
            params.put("login", "1");
            BaseApplication.asyncPost("m.php?do=sendcode", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the new nickname with view nickname_edit to the user module.
     */
    public static void editNickname(String nickname, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "nickname_edit");
            params.put("nickname", nickname);
            BaseApplication.asyncPost("m.php?do=user", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts op refuse_task with view execute; cancelJoinTask and cancelTask send the identical
     * map.
     */
    public static void refuseTask(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("op", "refuse_task");
            params.put("view", "execute");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pays a recharge order through the order module's recharge_pay view.
     */
    public static void payRecharge(String orderId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "recharge_pay");
            params.put("order_id", orderId);
            BaseApplication.asyncPost("m.php?do=order", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buys VIP through the scanpay module. The vipMonth argument is sent under order_id, and the
     * token is read from SharedManager through WkApplication's context. payVipByUnionPay differs
     * only in the module name.
     */
    public static void payVipByScan(String vipMonth, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "buy_vip");
            params.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            params.put("order_id", vipMonth);
            BaseApplication.asyncPost("m.php?do=scanpay", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same map as payVipByScan, posted to the unionpay module instead of scanpay.
     */
    public static void payVipByUnionPay(String vipMonth, int successcode, int errorcode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "buy_vip");
            params.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            params.put("order_id", vipMonth);
            BaseApplication.asyncPost("m.php?do=unionpay", params, successcode, errorcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the edit_detail view of one service.
     */
    public static void editServiceDetail(String serviceId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "edit_detail");
            params.put("service_id", serviceId);
            BaseApplication.asyncPost("m.php?do=service", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the share_scratch view with the caller's cmd to the credit module.
     */
    public static void shareScratch(String cmd, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "share_scratch");
            params.put("cmd", cmd);
            BaseApplication.asyncPost("m.php?do=credit", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one system message, with is_talk set to 0. deleteMsgs uses the same view with
     * is_talk 1 and a comma list of ids.
     */
    public static void deleteSystemMsg(String msgId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "del_system");
            params.put("is_talk", "0");
            params.put("msg_id", msgId);
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts report_status for to_uid to the msg module, adding the stored token.
     */
    public static void reportStatus(String uid, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "report_status");
            params.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            params.put("to_uid", uid);
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a security code for a phone through the forget module's securitycode view.
     */
    public static void sendSecurityCode(String phone, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "securitycode");
            params.put("phone", phone);
            BaseApplication.asyncPost("m.php?do=forget", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests VIP purchase info with vip_id fixed at 2, the same id buyVipMonth sends; the token
     * comes from SharedManager.
     */
    public static void getBuyVipInfo(String uid, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "buy_vip_info");
            params.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            params.put("vip_id", "2");
            BaseApplication.asyncPost("m.php?do=vip", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the my_finance view of the user module.
     */
    public static void getMyFinance(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "my_finance");
            BaseApplication.asyncPost("m.php?do=user", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a security code to the user module with view sec_code, in contrast to submitSecCode's
     * withdraw module.
     */
    public static void submitSecCodeUser(String secCode, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "sec_code");
            params.put("sec_code", secCode);
            BaseApplication.asyncPost("m.php?do=user", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the lottery view of the credit module.
     */
    public static void getLottery(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "lottery");
            BaseApplication.asyncPost("m.php?do=credit", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the mytag view of the tag module.
     */
    public static void getMyTag(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "mytag");
            BaseApplication.asyncPost("m.php?do=tag", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the push filter settings. The annotation only silences Android lint's
     * missing-permission check for the getIMEI call. If that call throws, device_token stays empty
     * and the request still goes out. pushFilter writes to the same user module.
     */
    @SuppressLint("MissingPermission")
    public static void getPushFilter(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "get_push_filter");
            params.put("device_type", "other");
            String imei = "";
            try {
                imei = DeviceUtil.getIMEI();
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("device_token", imei);
            BaseApplication.asyncPost("m.php?do=user", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages the finance list, copying pagesize and page from params exactly as given, with no
     * multiplication.
     */
    public static void getFinanceList(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("view", "index");
            params_.put("pagesize", params.get("pagesize"));
            params_.put("page", params.get("page"));
            // The three type filters are optional and copied only when present. A map with page
            // "0", pagesize "10" and type_in "1" sends exactly view, pagesize, page and type_in.
            if (params.containsKey("type_in")) {
                params_.put("type_in", params.get("type_in"));
            }
            if (params.containsKey("type_out")) {
                params_.put("type_out", params.get("type_out"));
            }
            if (params.containsKey("type_charge")) {
                params_.put("type_charge", params.get("type_charge"));
            }
            BaseApplication.asyncPost("m.php?do=finance", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends task_id and scan_code with no view key. getTaskDetail builds the same map, so the two
     * reach the server identically.
     */
    public static void submitTaskScanCode(String taskId, String scanCode, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("task_id", taskId);
            params_.put("scan_code", scanCode);
            BaseApplication.asyncPost("m.php?do=task_info", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts view rephone with password and phone copied from params; rebindPhone uses the same
     * view with type instead of password.
     */
    public static void resetPhonePassword(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("view", "rephone");
            params_.put("password", params.get("password"));
            params_.put("phone", params.get("phone"));
            BaseApplication.asyncPost("m.php?do=phone", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a task to favorites with keep_type fixed to task; addFavorite sends the same map.
     */
    public static void favorTask(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "favor");
            params.put("obj_id", taskId);
            params.put("keep_type", "task");
            BaseApplication.asyncPost("m.php?do=public_ajax", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a work hand-in to task_info, choosing an upload when a voice file is given and a
     * plain post otherwise.
     */
    public static void submitWorkHand(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            LinkedHashMap<String, String> filesMap = new LinkedHashMap<>();
            params_.put("view", "execute");
            params_.put("op", " work_hand");
            params_.put("task_id", params.get("task_id"));
            if (params.containsKey("work_id")) {
                params_.put("work_id", params.get("work_id"));
            }
            // Any hide_work value other than the string 0, including null when the key is missing,
            // adds the hide fields. For example hide_work "1" adds num 1, item_standard times and
            // the caller's item_cash, while "0" adds none of them.
            String hide_work = params.get("hide_work");
            if (!"0".equals(hide_work)) {
                params_.put("hide_work", hide_work);
                params_.put("num", "1");
                params_.put("item_standard", "times");
                params_.put("item_cash", params.get("item_cash"));
            }
            if (params.containsKey("file_id")) {
                params_.put("file_id", params.get("file_id"));
            }
            // The presence of freerake_cash adds freerake_num 1 and freerake_standard month along
            // with the amount.
            if (params.containsKey("freerake_cash")) {
                params_.put("freerake_num", "1");
                params_.put("freerake_cash", params.get("freerake_cash"));
                params_.put("freerake_standard", "month");
            }
            // These five fields are copied unconditionally, so any missing key is sent as a null
            // value.
            params_.put("work_desc", params.get("work_desc"));
            params_.put("area", params.get("area"));
            params_.put("area_id", params.get("area_id"));
            params_.put("quote", params.get("quote"));
            params_.put("cycle", params.get("cycle"));
            // Only the voice key selects the multipart upload. Without it the file map stays empty
            // and a plain post is made.
            if (params.containsKey("voice")) {
                filesMap.put("voice", params.get("voice"));
                BaseApplication.asyncUploadPost("m.php?do=task_info", params_, filesMap, successCode, errorCode);
            } else {
                BaseApplication.asyncPost("m.php?do=task_info", params_, successCode, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the indus_info view of get_indus, adding the stored token.
     */
    public static void getIndusInfo(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "indus_info");
            params.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            BaseApplication.asyncPost("m.php?do=get_indus", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the report types from the msg module, adding the stored token; submitReportMsg
     * later posts the report itself.
     */
    public static void getReportType(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "report_type");
            params.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the promote view of the public module.
     */
    public static void getPromote(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "promote");
            BaseApplication.asyncPost("m.php?do=public", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the get_cate view from the shop_case module; getCaseCategoryPaged asks the cate
     * module for the same view with paging.
     */
    public static void getCaseCategory(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "get_cate");
            BaseApplication.asyncPost("m.php?do=shop_case", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the buy_work_cunnar view of the tools module.
     */
    public static void getBuyWorkCunnar(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "buy_work_cunnar");
            BaseApplication.asyncPost("m.php?do=tools", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the third-party login info as the caller's JSON string under json_info, with its type;
     * oauthRegister adds is_reg 1 and a device token.
     */
    public static void oauthLogin(String jsonInfo, String type, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", type);
            params.put("json_info", jsonInfo);
            BaseApplication.asyncPost("m.php?do=oauth", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the caller's map to the modify module without copying or adding anything, so the
     * caller supplies every key, type included.
     */
    public static void modifyInfo(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            BaseApplication.asyncPost("m.php?do=modify", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the helper index with type fixed to android.
     */
    public static void getHelperIndex(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "index");
            params.put("type", "android");
            BaseApplication.asyncPost("m.php?do=helper", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses an action key instead of view, and sends the search text under the one-letter key k.
     */
    public static void hotSearchType(String keywords, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "hot_type");
            params.put("k", keywords);
            BaseApplication.asyncPost("m.php?do=search", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Settles a pay item order through scanpay, sending price under charge_cash. clearPayItemUnion
     * sends the amount under order_cash to unionpay instead.
     */
    public static void clearPayItemOrder(String orderId, String price, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "payitem_order_clear");
            params.put("order_id", orderId);
            params.put("charge_cash", price);
            BaseApplication.asyncPost("m.php?do=scanpay", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the hide privilege of a task, and of one work when workId is given.
     */
    public static void checkWorkHide(String taskId, String workId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "work_hide_privilege");
            params.put("task_id", taskId);
            // TextUtil.isEmpty decides whether work_id is added; when it reports the id empty, the
            // request matches getWorkHidePrivilege.
            if (!TextUtil.isEmpty(workId)) {
                params.put("work_id", workId);
            }
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the caller's map as is to the card module; the caller sets every key.
     */
    public static void postCard(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            BaseApplication.asyncPost("m.php?do=card", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the hot_category view of the helper module.
     */
    public static void getHotCategory(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "hot_category");
            BaseApplication.asyncPost("m.php?do=helper", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a credit exchange for the given type under the view string exchage, spelled as the
     * server receives it.
     */
    public static void exchangeCredit(String type, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "exchage");
            params.put("type", type);
            BaseApplication.asyncPost("m.php?do=credit", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a case category; the int cate_id becomes a decimal string, so 12 is sent as "12".
     */
    public static void deleteCate(int cate_id, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "del_cate");
            params.put("cate_id", cate_id + "");
            BaseApplication.asyncPost("m.php?do=cate", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts email and uid to the register module with no view key.
     */
    public static void registerEmail(String email, String uid, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("uid", uid);
            BaseApplication.asyncPost("m.php?do=register", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map is filled before the try here; only the post is guarded.
     */
    public static void getAuthBankInfo(int successCode, int errorCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("view", "authbankinfo");
        try {
            BaseApplication.asyncPost("m.php?do=bank", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the config view of the order module.
     */
    public static void getConfig(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "config");
            BaseApplication.asyncPost("m.php?do=order", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages messages of one kind, ten per page.
     */
    public static void getMsgList(int type, int page, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // type 0, 1 and 2 pick the task, system and business message kinds. Any other type
            // adds neither view nor msg_type, so only page and pagesize are posted.
            switch (type) {
                case 0:
                    params.put("view", "msg_list");
                    params.put("msg_type", "task");
                    break;
                case 1:
                    params.put("view", "msg_list");
                    params.put("msg_type", "system");
                    break;
                case 2:
                    params.put("view", "msg_list");
                    params.put("msg_type", "bussiness");
                    break;
            }
            // page is turned into an offset: page 0 sends "0" and page 2 sends "20".
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits review text; phone is optional and copied only when present, while content and
     * phone_type are always copied. An overload with three image paths posts to realauth instead.
     */
    public static void submitReview(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("content", params.get("content"));
            if (params.containsKey("phone")) {
                params_.put("phone", params.get("phone"));
            }
            params_.put("phone_type", params.get("phone_type"));
            BaseApplication.asyncPost("m.php?do=review", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a work report with its files.
     */
    public static void submitWorkReport(String taskId, String workId, String reportDesc, String reportCate, ArrayList<String> filesPath, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "work_report");
            params.put("task_id", taskId);
            params.put("work_id", workId);
            params.put("report_desc", reportDesc);
            params.put("report_cate", reportCate);
            LinkedHashMap<String, String> files = new LinkedHashMap<>();
            // Files are keyed by their list index as strings, so two paths become keys "0" and "1"
            // in list order. A null list throws before the upload call, and nothing is posted.
            for (int i = 0, len = filesPath.size(); i < len; i++) {
                files.put(i + "", filesPath.get(i));
            }
            BaseApplication.asyncUploadPost("m.php?do=task_info", params, files, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the credit_share view from public_ajax.
     */
    public static void getCreditShare(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "credit_share");
            BaseApplication.asyncPost("m.php?do=public_ajax", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms a bank payment by copying bank_a_id and user_get_cash from the caller's map into a
     * new one.
     */
    public static void confirmBankPay(HashMap<String, String> prams, int successCode, int errorCode) {
        HashMap<String, String> prams_ = new HashMap<>();
        try {
            prams_.put("view", "confirm_pay");
            prams_.put("bank_a_id", prams.get("bank_a_id"));
            prams_.put("user_get_cash", prams.get("user_get_cash"));
            BaseApplication.asyncPost("m.php?do=bank", prams_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests associative words for a keyword, using an action key with search_key.
     */
    public static void searchAssociative(String keyword, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "associative_word");
            params.put("search_key", keyword);
            BaseApplication.asyncPost("m.php?do=search", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts view black with to_uid to the msg module.
     */
    public static void blackUser(String uid, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "black");
            params.put("to_uid", uid);
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a charge; the orderId argument is sent under charge_id.
     */
    public static void checkChargeId(String orderId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "charge_id_check");
            params.put("charge_id", orderId);
            BaseApplication.asyncPost("m.php?do=order", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the whole visit history; deleteVisitHistory removes one task from it.
     */
    public static void clearVisitHistory(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "empty_visit_history");
            BaseApplication.asyncPost("m.php?do=task_list", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty map; the path alone identifies the request.
     */
    public static void reviewIos(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            BaseApplication.asyncPost("m.php?do=ios_review", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Settles a pay item order through unionpay, sending the amount under order_cash.
     */
    public static void clearPayItemUnion(String orderId, String chargeCash, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "payitem_order_clear");
            params.put("order_id", orderId);
            params.put("order_cash", chargeCash);
            BaseApplication.asyncPost("m.php?do=unionpay", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a chat message; the int uid becomes a decimal string under to_uid, alongside
     * to_username.
     */
    public static void sendMessage(String content, int uid, String username, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "send");
            params.put("msg_content", content);
            params.put("to_uid", uid + "");
            params.put("to_username", username);
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests every case category in one page: page 0, and pagesize set to the largest Java int
     * written out in decimal.
     */
    public static void getCateListAll(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "get_cate");
            params.put("page", "0");
            params.put("pagesize", "2147483647");
            BaseApplication.asyncPost("m.php?do=cate", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a mark with op mark and view execute, copying five fields from params; missing keys go
     * as null values.
     */
    public static void submitMarkTask(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("view", "execute");
            params_.put("op", "mark");
            params_.put("mark_status", params.get("mark_status"));
            params_.put("content", params.get("content"));
            params_.put("task_id", params.get("task_id"));
            params_.put("aid", params.get("aid"));
            params_.put("aid_star", params.get("aid_star"));
            BaseApplication.asyncPost("m.php?do=task_info", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the caller's tags as one string under str; any joining is done by the caller.
     */
    public static void uptag(String tags, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "uptag");
            params.put("str", tags);
            BaseApplication.asyncPost("m.php?do=tag", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages the task list with an optional cash range. As in getTaskListByFilter, page is sent as
     * given, not multiplied.
     */
    public static void getFilteredTaskList(int page, String modelId, String industryId, String keywords, String cash_min,
                                           String cash_max, String order, String contribute, String limit_area,
                                           String cash_status, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "index");
            params.put("page", String.valueOf(page));
            params.put("pagesize", "10");
            params.put("model_id", modelId);
            params.put("indus_id", industryId);
            params.put("search_key", keywords);
            params.put("contribute", contribute);
            params.put("limit_area", limit_area);
            params.put("cash_status", cash_status);
            // The range is sent when either bound is non-empty, with cash_section set to -1. For
            // example min "100" and max "" send cash_section -1, min_cash 100 and an empty
            // max_cash. A null bound throws here before any post.
            if (!cash_min.equals("") || !cash_max.equals("")) {
                params.put("cash_section", "-1");
                params.put("min_cash", cash_min);
                params.put("max_cash", cash_max);
            }
            params.put("order", order);
            BaseApplication.asyncPost("m.php?do=task_list", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a logo with type 5 and the caller's access_token; uploadShopLogo sends isShopLogo
     * instead of a token.
     */
    public static void modifyLogo(String accessToken, String imagePath, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            LinkedHashMap<String, String> files = new LinkedHashMap<>();
            params.put("access_token", accessToken);
            params.put("type", String.valueOf(5));
            files.put("logo", imagePath);
            BaseApplication.asyncUploadPost("m.php?do=modify", params, files, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests view work for one task and work; getWorkEditInfo builds the identical map.
     */
    public static void getWorkDetail(String taskId, String workId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "work");
            params.put("task_id", taskId);
            params.put("work_id", workId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a bank card deletion with no card identifier; the map holds only the view.
     */
    public static void clearBankCard(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", " bankcard_delete");
            BaseApplication.asyncPost("m.php?do=bank", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buys VIP with vip_id fixed at 2 and the caller's vipMonth under vip_month. The token put in
     * the map is read from SharedManager.
     */
    public static void buyVipMonth(String accessToken, String vipMonth, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "buy_vip");
            params.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            params.put("vip_id", "2");
            params.put("vip_month", vipMonth);
            BaseApplication.asyncPost("m.php?do=vip", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes an honor record, sent under ext_id, the key addHonor also uses.
     */
    public static void deleteHonor(String id, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "del");
            params.put("ext_id", id);
            BaseApplication.asyncPost("m.php?do=honor", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the bid_case view of the talent module.
     */
    public static void getBidCase(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "bid_case");
            BaseApplication.asyncPost("m.php?do=talent", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one task from the visit history by task_id.
     */
    public static void deleteVisitHistory(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "del_visit_history");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_list", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a withdrawal of withdrawCash to the account bankAid.
     */
    public static void submitWithdraw(String mobile, String phoneCode, String withdrawCash, String bankAid, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "sub");
            params.put("withdraw_cash", withdrawCash);
            params.put("bank_a_id", bankAid);
            // mobile and code are sent only together, and only when phoneCode is non-empty. A
            // mobile with an empty code is therefore not sent at all.
            if (!TextUtils.isEmpty(phoneCode)) {
                params.put("mobile", mobile);
                params.put("code", phoneCode);
            }
            BaseApplication.asyncPost("m.php?do=withdraw", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the point_check view of the tes module.
     */
    public static void getPointCheck(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "point_check");
            BaseApplication.asyncPost("m.php?do=tes", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a shop through shopspace_new.
     */
    public static void openShopspaceNew(HashMap<String, String> params, LinkedHashMap<String, String> filesPath, int successCode, int errorCode) {
        try {
            // view is written into the caller's own map, so the caller's params are changed by
            // this call.
            params.put("view", "open");
            // An empty file map gives a plain post and a non-empty one an upload. A null file map
            // throws after view has already been added to the caller's map.
            if (filesPath.size() > 0) {
                BaseApplication.asyncUploadPost("m.php?do=shopspace_new", params, filesPath, successCode, errorCode);
            } else {
                BaseApplication.asyncPost("m.php?do=shopspace_new", params, successCode, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages messages like getMsgList, except that type 2 asks for the person_list view with no
     * msg_type.
     */
    public static void getPersonMsgList(int type, int page, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            switch (type) {
                case 0:
                    params.put("view", "msg_list");
                    params.put("msg_type", "task");
                    break;
                case 1:
                    params.put("view", "msg_list");
                    params.put("msg_type", "system");
                    break;
                case 2:
                    params.put("view", "person_list");
                    break;
            }
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the realbankinfo view of the realauth module.
     */
    public static void getRealBankInfo(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "realbankinfo");
            BaseApplication.asyncPost("m.php?do=realauth", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Settles a pay item order through the pay module, adding the security code to the order_id
     * and order_cash pair.
     */
    public static void submitPayByCode(String orderId, String cash, String secCode, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "payitem_order_clear");
            params.put("order_id", orderId);
            params.put("order_cash", cash);
            params.put("sec_code", secCode);
            BaseApplication.asyncPost("m.php?do=pay", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages case categories from the cate module, with page 1 sent as offset "10".
     */
    public static void getCaseCategoryPaged(int page, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "get_cate");
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=cate", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the security code, renaming the caller's now_scode and new_scode keys to old_sepwd
     * and new_sepwd.
     */
    public static void changeSecurityCode(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("view", "update_securitycode");
            params_.put("old_sepwd", params.get("now_scode"));
            params_.put("new_sepwd", params.get("new_scode"));
            BaseApplication.asyncPost("m.php?do=forget", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the in_list view of the finance module.
     */
    public static void getInList(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "in_list");
            BaseApplication.asyncPost("m.php?do=finance", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds or updates an honor record: honorId goes under ext_id and fileId under file_id, with
     * the stored token added.
     */
    public static void addHonor(String honorId, String certName, String certCompany, String certTime,
                                String certDesc, String fileId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "add");
            params.put("cert_name", certName);
            params.put("file_id", fileId);
            params.put("ext_id", honorId);
            params.put("cert_company", certCompany);
            params.put("cert_time", certTime);
            params.put("cert_desc", certDesc);
            params.put("access_token", SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token());
            BaseApplication.asyncPost("m.php?do=honor", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits an email address to the email module, adding the stored token.
     */
    public static void submitEmail(String email, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "submit");
            params.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            params.put("email", email);
            BaseApplication.asyncPost("m.php?do=email", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages the cases of one category, with the int cate_id as a decimal string and page times 10
     * as the offset.
     */
    public static void getCaseList(int cate_id, int page, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "list");
            params.put("cate_id", cate_id + "");
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=case", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the reg view of the credit module.
     */
    public static void getRegView(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "reg");
            BaseApplication.asyncPost("m.php?do=credit", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the feedback tip for a task.
     */
    public static void getTip(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "get_tip");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=feedback", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one finance record, sending financeId under fina_id.
     */
    public static void getFinanceDetail(String financeId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "detail");
            params.put("fina_id", financeId);
            BaseApplication.asyncPost("m.php?do=finance", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers through the oauth module: is_reg 1 is added, and the device token is the caller's
     * argument instead of one read from DeviceUtil.
     */
    public static void oauthRegister(String jsonInfo, String type, String deviceToken, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", type);
            params.put("is_reg", String.valueOf(1));
            params.put("json_info", jsonInfo);
            params.put("device_token", deviceToken);
            BaseApplication.asyncPost("m.php?do=oauth", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an integrity purchase to the order module with type, level and amount as given.
     */
    public static void buyIntegrity(String integrityType, String levelId, String payCash, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "buy_integrity");
            params.put("integ_type", integrityType);
            params.put("level_id", levelId);
            params.put("pay_cash", payCash);
            BaseApplication.asyncPost("m.php?do=order", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a case category by name.
     */
    public static void addCate(String cateName, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "add_cate");
            params.put("cate_name", cateName);
            BaseApplication.asyncPost("m.php?do=cate", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as openShopspaceNew, posted to the shopspace module. view is added to the caller's
     * map, and an empty file map gives a plain post.
     */
    public static void openShopspace(HashMap<String, String> params, LinkedHashMap<String, String> filesPath, int successCode, int errorCode) {
        try {
            params.put("view", "open");
            if (filesPath.size() > 0) {
                BaseApplication.asyncUploadPost("m.php?do=shopspace", params, filesPath, successCode, errorCode);
            } else {
                BaseApplication.asyncPost("m.php?do=shopspace", params, successCode, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one case by case_id.
     */
    public static void getCaseInfo(String case_id, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "case_info");
            params.put("case_id", case_id);
            BaseApplication.asyncPost("m.php?do=case", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a charge of charge_cash through the order module's user_charge view.
     */
    public static void userCharge(String charge_cash, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "user_charge");
            params.put("charge_cash", charge_cash);
            BaseApplication.asyncPost("m.php?do=order", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts view clear to the msg module with no other fields.
     */
    public static void clearMsg(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "clear");
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one case from a category; the int cate_id becomes a decimal string.
     */
    public static void deleteCase(String case_id, int cate_id, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "del_case");
            params.put("case_id", case_id);
            params.put("cate_id", cate_id + "");
            BaseApplication.asyncPost("m.php?do=case", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one push setting. The annotation only silences lint's missing-permission check for
     * getIMEI.
     */
    @SuppressLint("MissingPermission")
    public static void pushFilter(String flag, int type, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "push_filter");
            params.put("device_type", "other");
            // type picks which key carries flag: type 2 with flag "1" sends is_task=1. A type
            // outside 0 to 4 adds no flag key, so only view, device_type and device_token are
            // posted.
            switch (type) {
                case 0:
                    params.put("is_all_w", flag);
                    break;
                case 1:
                    params.put("is_sys_w", flag);
                    break;
                case 2:
                    params.put("is_task", flag);
                    break;
                case 3:
                    params.put("is_person_w", flag);
                    break;
                case 4:
                    params.put("is_active", flag);
                    break;
            }
            // A throwing getIMEI leaves device_token empty instead of stopping the request.
            String imei = "";
            try {
                imei = DeviceUtil.getIMEI();
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("device_token", imei);
            BaseApplication.asyncPost("m.php?do=user", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports privacy-call statistics to one of two modules chosen by type.
     */
    public static void getStatistics(String type, String bindId, String hangUpTime, String privacyTimeLong, int successCode, int errorCode) {
        try {
            HashMap<String, String> prams = new HashMap<>();
            prams.put("view", "statistics");
            prams.put("bind_id", bindId);
            // hangUpTime is sent under hang_in_time and privacyTimeLong under hang_up_time.
            prams.put("hang_in_time", hangUpTime);
            prams.put("hang_up_time", privacyTimeLong);
            prams.put("access_token", SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token());
            // Only the two literal type strings lead to a post. Any other value, null included,
            // builds the map and returns without a request or an error.
            if ("privacy_phone".equals(type)) {
                BaseApplication.asyncPost("m.php?do=privacy_phone", prams, successCode, errorCode);
            } else if ("mixcom_privacy_phone".equals(type)) {
                BaseApplication.asyncPost("m.php?do=mixcom_privacy_phone", prams, successCode, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages a conversation with heuid as he_uid and page times 10 as the offset. It uses the post
     * overload without loadState.
     */
    public static void getTalkMsg(int heuid, int page, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "msg_talk");
            params.put("he_uid", heuid + "");
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the password: now_pwd and new_pwd from params go out as old_password and
     * new_password, with encryption set to 1.
     */
    public static void changePassword(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("view", "change");
            params_.put("old_password", params.get("now_pwd"));
            params_.put("new_password", params.get("new_pwd"));
            params_.put("encryption", String.valueOf(1));
            BaseApplication.asyncPost("m.php?do=password", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes several messages in one request with is_talk 1.
     */
    public static void deleteMsgs(List<Integer> msgIdList, int successCode, int errorCode) {
        try {
            String msgIds = "";
            // Each id is followed by a comma, so [3, 7] builds "3,7," before the last character is
            // cut off.
            for (Integer msgId : msgIdList) {
                msgIds = msgIds + msgId + ",";
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "del_system");
            params.put("is_talk", "1");
            // Dropping the final comma turns "3,7," into "3,7". An empty list makes this
            // substring(0, -1), which throws; the catch prints it and nothing is posted.
            params.put("msg_id", msgIds.substring(0, msgIds.length() - 1));
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the card_edit view of the user module.
     */
    public static void getCardEdit(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "card_edit");
            BaseApplication.asyncPost("m.php?do=user", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages the visit history ten at a time, with page times 10 as the offset.
     */
    public static void getVisitHistory(int page, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "visit_history");
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=task_list", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a comment on a task or on one of its works.
     */
    public static void deleteComment(String taskId, String commentId, String workId, int type, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "comment_del");
            params.put("task_id", taskId);
            params.put("comm_id", commentId);
            // type 0 marks a task comment and leaves workId unsent; any other type sends work_id
            // and marks it a work comment.
            if (type == 0) {
                params.put("comm_type", "task");
            } else {
                params.put("work_id", workId);
                params.put("comm_type", "work");
            }
            BaseApplication.asyncPost("m.php?do=public_ajax", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one message, sending the int type as is_top. Here loadState is the last parameter,
     * after the two codes.
     */
    public static void getMsgInfo(String msgId, int type, int successCode, int errorCode, HttpResult.HttpResultLoadState loadState) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "msg_info");
            params.put("msg_id", msgId);
            params.put("is_top", type + "");
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages matched tasks, sending flag as status; getMatchTaskList fetches a fixed first five
     * instead.
     */
    public static void getMatchList(int flag, int page, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "get_list");
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            params.put("status", flag + "");
            BaseApplication.asyncPost("m.php?do=match_task", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a shop's works, either as a full page or as a short preview.
     */
    public static void getShopWorks(int flag, String shopId, int page, String type, final int successCode, final int errorCode, HttpResult.HttpResultLoadState loadState) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "works");
            params.put("shop_id", shopId);
            params.put("type", type);
            // flag 1 pages ten at a time from page times 10. Any other flag ignores page and asks
            // for the first two works from offset 0.
            if (flag == 1) {
                params.put("pagesize", "10");
                params.put("page", String.valueOf(page * 10));
            } else {
                params.put("pagesize", "2");
                params.put("page", "0");
            }
            BaseApplication.asyncPost("m.php?do=talent", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a reauth code for a phone: type 0 marks the old number and any other type the new
     * one.
     */
    public static void sendReauthCode(String phone, int type, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "reauth_code");
            params.put("phone", phone);
            if (type == 0) {
                params.put("code_type", "old");
            } else {
                params.put("code_type", "new");
            }
            BaseApplication.asyncPost("m.php?do=phone", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the get_cash view to the withdraw module with the account id and amount;
     * submitWithdraw uses the sub view and can add a phone code.
     */
    public static void withdrawCash(String bankAid, String withdrawCash, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "get_cash");
            params.put("bank_a_id", bankAid);
            params.put("withdraw_cash", withdrawCash);
            BaseApplication.asyncPost("m.php?do=withdraw", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a reauth code, sending phoneNumber as phone and code as phone_code.
     */
    public static void verifyReauthCode(String phoneNumber, String code, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "verify_reauth_code");
            params.put("phone", phoneNumber);
            params.put("phone_code", code);
            BaseApplication.asyncPost("m.php?do=phone", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places a privacy call for a task through one of two modules, with the stored token added.
     */
    public static void privacyPhoneCall(String type, String id, String token, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "call");
            params.put("task_id", id);
            params.put("access_token", SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token());
            // token is added only when TextUtil.isEmpty reports it non-empty.
            if (!TextUtil.isEmpty(token)) {
                params.put("token", token);
            }
            // As in getStatistics, only the two literal type strings post. Any other type returns
            // silently after building the map.
            if ("privacy_phone".equals(type)) {
                BaseApplication.asyncPost("m.php?do=privacy_phone", params, successCode, errorCode);
            } else if ("mixcom_privacy_phone".equals(type)) {
                BaseApplication.asyncPost("m.php?do=mixcom_privacy_phone", params, successCode, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with a phone code after the READ_PHONE_STATE result, reading phone and phone_code
     * from params and sending phone under the mobile key. No password is sent, and a non-Activity
     * context throws at the cast.
     */
    public static void loginMobile(final Context context, final HashMap<String, String> params, final int successCode, final int errorCode) {
        XXPermissions permissionRequest = XXPermissions.with((Activity) context);
        permissionRequest.permission(Manifest.permission.READ_PHONE_STATE);
        permissionRequest.request(new OnPermissionCallback() {
            // A false flag sends an empty device_token; a true flag tries getIMEI and falls back
            // to empty, as in the other permission-gated calls.
            @Override
            public void onGranted(List<String> list, boolean b) {
                if (!b) {
                    try {
                        HashMap<String, String> params_ = new HashMap<>();
                        params_.put("device_token", "");
                        // Location is empty only when both stored coordinates are empty strings,
                        // otherwise "longitude,latitude".
                        if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            params_.put("location", "");
                        } else {
                            params_.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        params_.put("action", "login_mobile");
                        params_.put("mobile", params.get("phone"));
                        params_.put("phone_code", params.get("phone_code"));
                        BaseApplication.asyncPost("m.php?do=login", params_, successCode, errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        HashMap<String, String> params_ = new HashMap<>();
                        try {
                            params_.put("device_token", DeviceUtil.getIMEI());
                        } catch (Exception e) {
                            params_.put("device_token", "");
                        }
                        if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            params_.put("location", "");
                        } else {
                            params_.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        params_.put("action", "login_mobile");
                        params_.put("mobile", params.get("phone"));
                        params_.put("phone_code", params.get("phone_code"));
                        BaseApplication.asyncPost("m.php?do=login", params_, successCode, errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Denial still logs in, with an empty device_token and the same action and code
            // fields.
            @Override
            public void onDenied(List<String> list, boolean b) {
                try {
                    HashMap<String, String> params_ = new HashMap<>();
                    params_.put("device_token", "");
                    if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                        params_.put("location", "");
                    } else {
                        params_.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                    }
                    params_.put("action", "login_mobile");
                    params_.put("mobile", params.get("phone"));
                    params_.put("phone_code", params.get("phone_code"));
                    BaseApplication.asyncPost("m.php?do=login", params_, successCode, errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests the credit auth view for one kind: flag 1, 2 and 3 choose auth_mobile,
     * auth_realname and all. Any other flag sends the view with no type.
     */
    public static void getAuth(int flag, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "auth");
            switch (flag) {
                case 1:
                    params.put("type", "auth_mobile");
                    break;
                case 2:
                    params.put("type", "auth_realname");
                    break;
                case 3:
                    params.put("type", "all");
                    break;
            }
            BaseApplication.asyncPost("m.php?do=credit", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages a task's works; page is sent as given, not multiplied, and statusStr and ord pass
     * through under work_list_status and ord.
     */
    public static void getWorkList(int page, String taskId, String statusStr, String ord, final int successCode, final int errorCode, HttpResult.HttpResultLoadState loadState) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "work_list");
            params.put("task_id", taskId);
            params.put("work_list_status", statusStr);
            params.put("ord", ord);
            params.put("page", String.valueOf(page));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers with a password, sending number under the email key.
     */
    public static void registerByPassword(String number, String ignored, String password, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("email", number);
            params.put("password", password);
            BaseApplication.asyncPost("m.php?do=register", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages pay item records for one type. The parameters run successCode, loadState, errorCode,
     * an order shared with getToolsIndex, getPayItemList and getMyServiceList that callers must
     * follow.
     */
    public static void getPayItemRecords(int page, String payitem, int successCode, HttpResult.HttpResultLoadState loadState, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "payitem_record_list");
            params.put("type", payitem);
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=tools", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a text code through the forget module, copying phone and phone_code from params.
     */
    public static void checkTxtCode(HashMap<String, String> params, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("view", "check_txt_code");
            params_.put("phone", params.get("phone"));
            params_.put("phone_code", params.get("phone_code"));
            BaseApplication.asyncPost("m.php?do=forget", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages comments on a task or on one of its works.
     */
    public static void getCommentList(int tabId, String taskId, String workId, int page, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // tabId 0 asks for task comments; any other value asks for work comments and adds
            // work_id. page is sent as given, and type is fixed at 1.
            if (tabId == 0) {
                params.put("view", "comment_task_list");
            } else {
                params.put("view", "comment_work_list");
                params.put("work_id", workId);
            }
            params.put("page", String.valueOf(page));
            params.put("pagesize", "10");
            params.put("task_id", taskId);
            params.put("type", "1");
            BaseApplication.asyncPost("m.php?do=public_ajax", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves shop name and description; here the two codes come before the text fields.
     */
    public static void saveShopEdit(int successCode, int errorCode, String shopName, String shopDesc) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "edit");
            params.put("shop_name", shopName);
            params.put("shop_desc", shopDesc);
            BaseApplication.asyncPost("m.php?do=shop", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the feedback categories for an int type and a task.
     */
    public static void getFeedbackCate(int type, String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "get_feedback_cate");
            params.put("type", type + "");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=feedback", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a comment: commentId goes as the parent pid and commentName as p_username.
     */
    public static void submitComment(String taskId, String workId, String str, String commentId, String commentName,  int type, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "comment");
            params.put("op", "comment");
            params.put("task_id", taskId);
            params.put("content", str);
            params.put("pid", commentId);
            params.put("p_username", commentName);
            // type 0 targets the task, and workId is not sent. Any other type targets the work and
            // adds work_id.
            if (type == 0) {
                params.put("obj_type", "task");
            } else {
                params.put("obj_type", "work");
                params.put("work_id",workId);
            }
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages orders with order_list as order_type and page times 10 as the offset.
     */
    public static void getOrderList(int page, int order_list, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "index");
            params.put("order_type", String.valueOf(order_list));
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=order", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records a tracking action; the int type becomes track_type.
     */
    public static void submitTrack(String taskId, int type, String desc, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "track");
            params.put("task_id", taskId);
            params.put("track_type", String.valueOf(type));
            // content is added only when desc is neither null nor empty.
            if (!TextUtils.isEmpty(desc)) {
                params.put("content", desc);
            }
            BaseApplication.asyncPost("m.php?do=match_task", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verifies a phone change with both old and new numbers and their codes in one request.
     */
    public static void verifyChangePhone(String oldPhone, String oldcode, String newPhone, String newCode, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "verify_change");
            params.put("old_phone", oldPhone);
            params.put("old_code", oldcode);
            params.put("new_phone", newPhone);
            params.put("new_code", newCode);
            BaseApplication.asyncPost("m.php?do=phone", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages recommended tasks for an industry; page is sent as given.
     */
    public static void getRecommendTasks(String industryId, int page, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(page));
            params.put("pagesize", "10");
            params.put("view", "task_recommend");
            params.put("indus_id", industryId);
            BaseApplication.asyncPost("m.php?do=task_list", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks check_version with type android; the map is filled before the try.
     */
    public static void checkVersion(int successCode, int errorCode) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("type", "android");
            BaseApplication.asyncPost("m.php?do=check_version", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits work with optional images. imgCount sits between the two codes in the parameter
     * list.
     */
    public static void submitExecuteHand(HashMap<String, String> params, int successCode, int imgCount, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            LinkedHashMap<String, String> filesMap = new LinkedHashMap<>();
            params_.put("view", "execute");
            params_.put("op", " work_hand");
            params_.put("task_id", params.get("task_id"));
            params_.put("work_desc", params.get("work_desc"));
            String hide_work = params.get("hide_work");
            // As in submitWorkHand, any hide_work other than "0", null included, adds num 1,
            // item_standard times and item_cash.
            if (!"0".equals(hide_work)) {
                params_.put("hide_work", hide_work);
                params_.put("num", "1");
                params_.put("item_standard", "times");
                params_.put("item_cash", params.get("item_cash"));
            }
            // The caller's cunnar value is sent twice, as work_cunnar and as cunnar_num, with
            // cunnar_standard times.
            if (params.containsKey("cunnar")) {
                params_.put("work_cunnar", params.get("cunnar"));
                params_.put("cunnar_num", params.get("cunnar"));
                params_.put("cunnar_standard", "times");
                params_.put("cunnar_cash", params.get("cunnar_cash"));
            }

            if (params.containsKey("work_id")) {
                params_.put("work_id", params.get("work_id"));
            }
            if (params.containsKey("file_id_str")) {
                params_.put("file_id_str", params.get("file_id_str"));
            }

            // An imgCount of 0 gives a plain post, and any other count gives an upload of that
            // many images.
            if (imgCount == 0) {
                BaseApplication.asyncPost("m.php?do=task_info", params_, successCode, errorCode);
            } else {
                for (int i = 0; i < imgCount; i++) {
                    filesMap.put("images" + i, params.get("images" + i).replace("file://", ""));
                }
                BaseApplication.asyncUploadPost("m.php?do=task_info", params_, filesMap, successCode, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs out after the READ_PHONE_STATE result, sending the caller's token with a device token.
     * A non-Activity context throws at the cast before any request.
     */
    public static void logout(final Context context, final String token, final int successCode, final int errorCode) {
        XXPermissions permissionRequest = XXPermissions.with((Activity) context);
        permissionRequest.permission(Manifest.permission.READ_PHONE_STATE);
        permissionRequest.request(new OnPermissionCallback() {
            // A false flag sends an empty device_token; a true flag tries getIMEI and falls back
            // to empty if it throws.
            @Override
            public void onGranted(List<String> list, boolean b) {
                if (!b) {
                    try {
                        HashMap<String, String> params_ = new HashMap<>();
                        params_.put("access_token",token);
                        params_.put("device_token", "");
                        BaseApplication.asyncPost("m.php?do=logout", params_, successCode, errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        HashMap<String, String> params_ = new HashMap<>();
                        params_.put("access_token",token);
                        try {
                            params_.put("device_token", DeviceUtil.getIMEI());
                        } catch (Exception e) {
                            params_.put("device_token", "");
                        }
                        BaseApplication.asyncPost("m.php?do=logout", params_, successCode, errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Denial still posts the logout, with an empty device_token.
            @Override
            public void onDenied(List<String> list, boolean b) {
                try {
                    HashMap<String, String> params_ = new HashMap<>();
                    params_.put("access_token",token);
                    params_.put("device_token", "");
                    BaseApplication.asyncPost("m.php?do=logout", params_, successCode, errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Saves a case as a multipart upload. The int flags cover_no, is_recommend and is_draft become
     * decimal strings, and file_id_str travels as text.
     */
    public static void editCase(String cateId, String caseName, String caseDesc, String caseId, String fileIdStr,
                                int coverNo, int isRecommend, int isDraft, ArrayList<String> filesPath,
                                int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "edit");
            params.put("cate_id", cateId);
            params.put("case_name", caseName);
            params.put("case_desc", caseDesc);
            params.put("case_id", caseId);
            params.put("file_id_str", fileIdStr);
            params.put("cover_no", coverNo + "");
            params.put("is_recommend", isRecommend + "");
            params.put("is_draft", isDraft + "");
            LinkedHashMap<String, String> files = new LinkedHashMap<>();
            // New files are keyed by list index, "0", "1" and so on. An empty list still goes
            // through the upload call with no file parts.
            for (int i = 0, len = filesPath.size(); i < len; i++) {
                files.put(i + "", filesPath.get(i));
            }
            BaseApplication.asyncUploadPost("m.php?do=case", params, files, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages favorites of one show_type, with page times 10 as the offset.
     */
    public static void getFavoriteList(int page, String showType, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "favorite");
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            params.put("show_type", showType);
            BaseApplication.asyncPost("m.php?do=my", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages the caller's bids filtered by model and status; getMyJoinTaskList sends the identical
     * map.
     */
    public static void getMyBidList(int page, String modelId, String taskStatus, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "bid");
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            params.put("model_id", modelId);
            params.put("task_status", taskStatus);
            BaseApplication.asyncPost("m.php?do=my", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts op accept_task with view execute; confirmJoinTask and confirmTask send the same map.
     */
    public static void acceptTask(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("op", "accept_task");
            params.put("view", "execute");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the witkey ad with a device token once the READ_PHONE_STATE result arrives. Unlike
     * the login calls, the outer try here also catches a failed Activity cast.
     */
    public static void getWitkeyAdWithPhoneState(final Context context, final int successCode, final int errorCode) {
        try {
            XXPermissions permissionRequest = XXPermissions.with((Activity) context);
            permissionRequest.permission(Manifest.permission.READ_PHONE_STATE);
            permissionRequest.request(new OnPermissionCallback() {
                // A false flag sends an empty device_token; a true flag tries getIMEI and falls
                // back to empty if it throws.
                @Override
                public void onGranted(List<String> list, boolean b) {
                    if (!b) {
                        try {
                            HashMap<String, String> params_ = new HashMap<>();
                            params_.put("view", "witkey");
                            params_.put("device_token", "");
                            BaseApplication.asyncPost("m.php?do=ad", params_, successCode, errorCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            HashMap<String, String> params_ = new HashMap<>();
                            params_.put("view", "witkey");
                            try {
                                params_.put("device_token", DeviceUtil.getIMEI());
                            } catch (Exception e) {
                                params_.put("device_token", "");
                            }
                            BaseApplication.asyncPost("m.php?do=ad", params_, successCode, errorCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Denial still posts the ad request, with an empty device_token.
                @Override
                public void onDenied(List<String> list, boolean b) {
                    try {
                        HashMap<String, String> params_ = new HashMap<>();
                        params_.put("view", "witkey");
                        params_.put("device_token", "");
                        BaseApplication.asyncPost("m.php?do=ad", params_, successCode, errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes system messages or whole conversations by a list of ids.
     */
    public static void deleteMsgList(List<String> idList, int type, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // comma-separated ids
            String ids = "";
            // The first id starts the string and each later one is preceded by a comma, so ["3",
            // "7"] gives "3,7". An empty list gives "".
            for (int i = 0; i < idList.size(); i++) {
                if (i == 0) {
                    ids = idList.get(0);
                } else {
                    ids = ids + "," + idList.get(i);
                }
            }
            // type 0 sends the ids as msg_id with del_system, and type 1 sends them as he_uid with
            // del_talk. Any other type posts a map with no view.
            if (type == 0) {
                params.put("view", "del_system");
                params.put("msg_id", ids);
            } else if (type == 1) {
                params.put("view", "del_talk");
                params.put("he_uid", ids);
            }
            BaseApplication.asyncPost("m.php?do=msg", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages the caller's services ten at a time, with page times 10 as the offset.
     */
    public static void getMyServiceList(int page, int successCode, HttpResult.HttpResultLoadState loadState, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "service");
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=my", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes or edits a service with its fields and any new local images, always as an upload.
     */
    public static void publishService(String gId, String indusPid, String indusId, String title, String content,
                                      String price, String unitePrice, String phone, String qq,
                                      ArrayList<String> imagePaths, int editFlag, String fileIds, String serviceId,
                                      String province, String city, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            LinkedHashMap<String, String> files = new LinkedHashMap<>();
            params.put("view", "sell");
            params.put("g_id", gId);
            params.put("indus_pid", indusPid);
            params.put("indus_id", indusId);
            params.put("title", title);
            params.put("content", content);
            params.put("price", price);
            params.put("unite_price", unitePrice);
            params.put("phone", phone);
            params.put("qq", qq);
            params.put("province", province);
            params.put("city", city);
            // editFlag 1 marks an edit and adds the kept file_ids and service_id; any other value
            // is sent as a new listing.
            if (editFlag == 1) {
                params.put("file_ids", fileIds);
                params.put("service_id", serviceId);
            }
            // only local images are uploaded, remote ones are skipped
            for (int i = 0; i < imagePaths.size(); i++) {
                if (!imagePaths.get(i).contains("http:") && !imagePaths.get(i).contains("https:")) {
                    files.put("images" + i, imagePaths.get(i).replace("file://", ""));
                }
            }
            // The upload call is made even when every image was skipped and the file map is empty.
            BaseApplication.asyncUploadPost("m.php?do=service", params, files, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the shop space in one of two ways, chosen by type and the front picture path.
     */
    public static void updateShopspace(int successCode, int errorCode, int type, String name, String idCard,
                                       String leader, String leaderCard, String idCardPicPath, String leaderPicPath,
                                       String leaderPicBackPath, String leaderPicHandPath) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "update");
            params.put("type", type + "");
            // This test runs first: type 2, or a front path equal to the literal marker string,
            // posts only view and type even when type is 3.
            if (type == 2 || "yincang".equals(idCardPicPath)) {
                BaseApplication.asyncPost("m.php?do=shopspace", params, successCode, errorCode);
            } else if (type == 3) {
                params.put("name", name);
                params.put("id_card", idCard);
                params.put("leader", leader);
                params.put("leader_card", leaderCard);
                LinkedHashMap<String, String> filesPath = new LinkedHashMap<>();
                filesPath.put("id_card_pic", idCardPicPath);
                filesPath.put("leader_pic", leaderPicPath);
                filesPath.put("leader_pic_back", leaderPicBackPath);
                filesPath.put("leader_pic_hand", leaderPicHandPath);
                BaseApplication.asyncUploadPost("m.php?do=shopspace", params, filesPath, successCode, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds skills by sending the selection and the skill string as given.
     */
    public static void addSkill(String skillSelect, String skillStr, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "skill_add");
            params.put("skill_select", skillSelect);
            params.put("skill", skillStr);
            BaseApplication.asyncPost("m.php?do=skill", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages the credit list using the keys ls and le instead of page and pagesize: page 2 sends ls
     * "20" and le "10".
     */
    public static void getCreditList(int page, int sign, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "credit_list");
            params.put("ls", String.valueOf(page * 10));
            params.put("le", "10");
            // sign 1 adds is_used 1; any other value leaves it out.
            if (sign == 1) {
                params.put("is_used", "1");
            }
            BaseApplication.asyncPost("m.php?do=credit", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits real bank details. realname is sent both as realname and as deposit_name.
     */
    public static void submitRealBank(String realname, String bankId, String idCard, String idPath,
                                      String idBackPath, String resubmit, String bankName, String bankAddr, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            LinkedHashMap<String, String> filesPath = new LinkedHashMap<>();
            params.put("view", "realbank");
            params.put("realname", realname);
            params.put("deposit_name", realname);
            params.put("deposit_area", bankAddr);
            // All spaces are stripped from the card number, so "1234 5678" is sent as "12345678".
            params.put("bank_num", bankId.replace(" ", ""));
            params.put("id_card", idCard);
            params.put("resubmit", resubmit);
            // Both pictures must be non-empty to upload them; otherwise the text fields alone are
            // posted. A null path throws here, and nothing is posted.
            if (!idPath.equals("") && !idBackPath.equals("")) {
                filesPath.put("id_pic", idPath);
                filesPath.put("id_pic_back", idBackPath);
                BaseApplication.asyncUploadPost("m.php?do=realauth", params, filesPath, successCode, errorCode);
            } else {
                BaseApplication.asyncPost("m.php?do=realauth", params, successCode, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the ID pictures for review, sending the int reviewType as resubmit; the hand-held
     * picture is optional.
     */
    public static void submitReview(String idCardPicFrontPath, String idCardPicBackPath, String idCardHandPath, int reviewType, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            LinkedHashMap<String, String> filesPath = new LinkedHashMap<>();
            params.put("view", "review");
            filesPath.put("id_pic", idCardPicFrontPath);
            filesPath.put("id_pic_back", idCardPicBackPath);
            if (!TextUtil.isEmpty(idCardHandPath)) {
                filesPath.put("id_pic_hand", idCardHandPath);
            }
            params.put("resubmit", reviewType + "");
            BaseApplication.asyncUploadPost("m.php?do=realauth", params, filesPath, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offset paging is page times 10, as the other tool lists.
     */
    public static void getToolsIndex(int page, int successCode, HttpResult.HttpResultLoadState loadState, int errorCode) {
        // The parameters take successCode before loadState and errorCode after it, the same order
        // as getPayItemList.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "index");
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=tools", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a pay item order, mapping two int codes to the strings the server expects.
     */
    public static void createPayItemOrder(int itemType, int itemDate, int num, String itemCash, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "creat_payitem_order");
            // itemType 1, 2, 3, 5 and 6 each set a payitem_type. Any other value, 4 included,
            // leaves the key out.
            if (itemType == 1) {
                params.put("payitem_type", "workhide");
            } else if (itemType == 2) {
                params.put("payitem_type", "work_cunnar");
            } else if (itemType == 3) {
                params.put("payitem_type", "msg");
            } else if (itemType ==5 ) {
                params.put("payitem_type", "tenderopp");
            } else if (itemType == 6) {
                params.put("payitem_type", "freerake");
            }
            params.put("num", String.valueOf(num));
            // itemDate 1 to 5 give times, month, season, year and half_year, so itemDate 3 sends
            // item_standard season. Other values leave item_standard out.
            if (itemDate == 1) {
                params.put("item_standard", "times");
            } else if (itemDate == 2) {
                params.put("item_standard", "month");
            } else if (itemDate == 3) {
                params.put("item_standard", "season");
            } else if (itemDate == 4) {
                params.put("item_standard", "year");
            } else if (itemDate==5){
                params.put("item_standard","half_year");
            }
            params.put("item_cash", itemCash);
            BaseApplication.asyncPost("m.php?do=tools", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages the purchasable pay items of one type, with page times 10 as the offset.
     */
    public static void getPayItemList(int page, String type, int successCode, HttpResult.HttpResultLoadState loadState, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "buy_payitem_list");
            params.put("type", type);
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=tools", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the shop decoration: an empty imagePath posts only the tab order, and any other path
     * uploads it as background.
     */
    public static void saveShopDecoration(int successCode, int errorCode, String tabOrder, String imagePath) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "decoration");
            params.put("tab_order", tabOrder);
            if (TextUtil.isEmpty(imagePath)) {
                BaseApplication.asyncPost("m.php?do=shop", params, successCode, errorCode);
            } else {
                LinkedHashMap<String, String> filesPath = new LinkedHashMap<>();
                filesPath.put("background", imagePath);
                BaseApplication.asyncUploadPost("m.php?do=shop", params, filesPath, successCode, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a third-party account to existing credentials: type 1 selects one literal provider
     * name and every other value the other.
     */
    public static void bindOauthAccount(String txtAccount, String pwdPassword, int type, String jsonInfo, int successCode, int errorCode) {
        try {
            HashMap<String, String> params_ = new HashMap<>();
            params_.put("txt_account", txtAccount);
            params_.put("pwd_password", pwdPassword);
            params_.put("type", type == 1 ? "weixin" : "weibo");
            params_.put("json_info", jsonInfo);
            BaseApplication.asyncPost("m.php?do=oauth_bind", params_, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a message report with evidence files keyed "0", "1" and so on, adding the stored
     * token. A null file list throws before the upload.
     */
    public static void submitReportMsg(String toUid, String content, String type, String toUsername, String msgId, String imData, ArrayList<String> filesPath, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "report");
            params.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            params.put("to_uid", toUid);
            params.put("content", content);
            params.put("type", type);
            params.put("to_username", toUsername);
            params.put("msg_id", msgId);
            params.put("im_data", imData);
            LinkedHashMap<String, String> files = new LinkedHashMap<>();
            for (int i = 0, len = filesPath.size(); i < len; i++) {
                files.put(i + "", filesPath.get(i));
            }
            BaseApplication.asyncUploadPost("m.php?do=msg", params, files, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a case group; the int flag is sent as is_show and caseGroup as art_cat_id, with the
     * stored token.
     */
    public static void addCaseGroup(String caseGroup, int flag, String desc, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "add_case_group");
            params.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            params.put("art_cat_id", caseGroup);
            params.put("is_show", "" + flag);
            params.put("desc", desc);
            BaseApplication.asyncPost("m.php?do=shop_case", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits a case group with the same fields as addCaseGroup plus the int cate_id as a string.
     */
    public static void editCaseGroup(int cate_id, String caseGroup, int flag, String desc, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "edit_case_group");
            params.put("access_token", SharedManager.getInstance(WkApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            params.put("cate_id", cate_id + "");
            params.put("art_cat_id", caseGroup);
            params.put("is_show", "" + flag);
            params.put("desc", desc);
            BaseApplication.asyncPost("m.php?do=shop_case", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the details of one case group.
     */
    public static void getCaseGroupDetail(int cate_id, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "case_group_detail");
            params.put("cate_id", cate_id + "");
            BaseApplication.asyncPost("m.php?do=shop_case", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves cases into a category, sending the caller's id string as case_id_str.
     */
    public static void moveCase(int cate_id, String caseStr, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "move_case");
            params.put("cate_id", cate_id + "");
            params.put("case_id_str", caseStr);
            BaseApplication.asyncPost("m.php?do=case", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages draft cases ten at a time, with page times 10 as the offset.
     */
    public static void getDraftCaseList(int page, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "draft_list");
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=case", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits feedback with optional files.
     */
    public static void submitFeedback(String cateId, String catePid, String taskId, String desc, ArrayList<String> filesPath, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "add");
            params.put("cate_id", cateId);
            params.put("cate_pid", catePid);
            params.put("task_id", taskId);
            params.put("content", desc);
            // Only a null list gives a plain post. An empty list still goes through the upload
            // call, with an empty file map.
            if(filesPath!=null) {
                LinkedHashMap<String, String> files = new LinkedHashMap<>();
                for (int i = 0, len = filesPath.size(); i < len; i++) {
                    files.put(i + "", filesPath.get(i));
                }
                BaseApplication.asyncUploadPost("m.php?do=feedback", params, files, successCode, errorCode);
            }else{
                BaseApplication.asyncPost("m.php?do=feedback", params,successCode, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages feedback: status becomes a decimal string and sord is sent under type.
     */
    public static void getFeedbackList(int page, int status, String sord, String taskId, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "list");
            params.put("status",status+"");
            params.put("type", sord);
            params.put("task_id", taskId);
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=feedback", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pays one or more orders, sending orderIds as one string under order_id_str.
     */
    public static void payOrder(String orderIds, int payType, String cardType, String secCode, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "pay");
            params.put("order_id_str", orderIds);
            params.put("order_pay_type", String.valueOf(payType));
            // sec_code is added only when payType is 1; other pay types omit it even if secCode is
            // given.
            if(payType == 1) {
                params.put("sec_code", secCode);
            }
            params.put("card_type", cardType);
            BaseApplication.asyncPost("m.php?do=order", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages matched tasks by push type, status and track type, each an int sent as a decimal
     * string.
     */
    public static void getNewMatchList(int pushType, int status,int track_type, int page, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "get_new_list");
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            params.put("push_type", String.valueOf(pushType));
            params.put("status", String.valueOf(status));
            params.put("track_type", String.valueOf(track_type));
            BaseApplication.asyncPost("m.php?do=match_task", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- task detail, bids and joined tasks (the task screens) ----

    public static void getTaskDetail(String taskId, String scanCode, int successCode, int errorCode) {
        // Requests task detail with task_id and scan_code and no view key, the same map
        // submitTaskScanCode sends.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("task_id", taskId);
            params.put("scan_code", scanCode);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as checkFavor.
     */
    public static void getFavoriteState(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "check_favor");
            params.put("obj_id", taskId);
            BaseApplication.asyncPost("m.php?do=public_ajax", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as favorTask, with keep_type fixed to task.
     */
    public static void addFavorite(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "favor");
            params.put("obj_id", taskId);
            params.put("keep_type", "task");
            BaseApplication.asyncPost("m.php?do=public_ajax", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as unfavor, with the caller's keepType.
     */
    public static void cancelFavorite(String taskId, String keepType, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "unfavor");
            params.put("obj_id", taskId);
            params.put("keep_type", keepType);
            BaseApplication.asyncPost("m.php?do=public_ajax", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as getTaskShare.
     */
    public static void getShareInfo(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "task_share");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=public_ajax", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The work-hand info: what the work or bid form needs, with the caller's earlier work on the task.
     */
    public static void getSubmitInfo(String taskId, int successCode, int errorCode) {
        // Builds the same map as getTaskInfo and its three other twins below.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "work_hand_info");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same work_hand_info request as getTaskInfo.
     */
    public static void getTenderEditInfo(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "work_hand_info");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same work_hand_info request as getTaskInfo.
     */
    public static void getTaskBidInfo(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "work_hand_info");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same work_hand_info request as getTaskInfo.
     */
    public static void getTaskDeliveryInfo(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "work_hand_info");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same work_hand_info request as getTaskInfo.
     */
    public static void getDeliveryInfo(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "work_hand_info");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as getWorkDetail.
     */
    public static void getWorkEditInfo(String taskId, String workId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "work");
            params.put("task_id", taskId);
            params.put("work_id", workId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts op sign_up with view execute for one task.
     */
    public static void enrollTask(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "execute");
            params.put("op", "sign_up");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same work_complate request as completeWork.
     */
    public static void finishWork(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "execute");
            params.put("op", "work_complate");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same work_complate request as completeWork.
     */
    public static void updateWorkStatus(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "execute");
            params.put("op", "work_complate");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same work_complate request as completeWork.
     */
    public static void completeTask(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "execute");
            params.put("op", "work_complate");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same accept_task request as acceptTask.
     */
    public static void confirmJoinTask(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "execute");
            params.put("op", "accept_task");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same accept_task request as acceptTask.
     */
    public static void confirmTask(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "execute");
            params.put("op", "accept_task");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same refuse_task request as refuseTask.
     */
    public static void cancelJoinTask(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "execute");
            params.put("op", "refuse_task");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same refuse_task request as refuseTask.
     */
    public static void cancelTask(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "execute");
            params.put("op", "refuse_task");
            params.put("task_id", taskId);
            BaseApplication.asyncPost("m.php?do=task_info", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page becomes an offset of page times 10, as in getMyBidList.
     */
    public static void getMyJoinTaskList(int page, String modelId, String taskStatus, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        // Builds the identical bid-list map, with page 2 sent as offset "20".
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "bid");
            params.put("page", String.valueOf(page * 10));
            params.put("pagesize", "10");
            params.put("model_id", modelId);
            params.put("task_status", taskStatus);
            BaseApplication.asyncPost("m.php?do=my", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same single-task bid request as getBidTaskList, with is_one 1.
     */
    public static void getJoinTaskDetail(String taskId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "bid");
            params.put("task_id", taskId);
            params.put("is_one", "1");
            BaseApplication.asyncPost("m.php?do=my", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's token and this device's IMEI go to the server, which moves the session to this device.
     */
    public static void deviceLogin(Context context, String token, int successCode, int errorCode) {
        // getIMEI is called here without its own inner try. If it throws, the outer catch skips
        // the post entirely, unlike checkDevice, which sends an empty token.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "device_login");
            params.put("access_token", token);
            params.put("device_token", DeviceUtil.getIMEI());
            BaseApplication.asyncPost("m.php?do=public", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as getPrivacyPhoneChannel.
     */
    public static void getPrivacyChannel(int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "privacy_phone_channel");
            BaseApplication.asyncPost("m.php?do=public", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates unchanged to privacyPhoneCall, which catches its own exceptions and posts only for
     * the two known type strings.
     */
    public static void bindPrivacyPhone(String type, String taskId, String token, int successCode, int errorCode) {
        privacyPhoneCall(type, taskId, token, successCode, errorCode);
    }

    /**
     * page is already an offset (page index times 10).
     */
    public static void requestTaskList(int page, String modelId, String industryId, String keyword, String order, String scope, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        // Adds a scope key, which the other task_list index requests leave out, and posts with
        // loadState.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "index");
            params.put("page", String.valueOf(page));
            params.put("pagesize", "10");
            params.put("model_id", modelId);
            params.put("indus_id", industryId);
            params.put("search_key", keyword);
            params.put("order", order);
            params.put("scope", scope);
            BaseApplication.asyncPost("m.php?do=task_list", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the search_hot view of task_list for one industry.
     */
    public static void requestSearchHotClassify(String industryId, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "search_hot");
            params.put("indus_id", industryId);
            BaseApplication.asyncPost("m.php?do=task_list", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the search_match view of task_list for the given key.
     */
    public static void requestSearchMatch(String searchKey, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "search_match");
            params.put("search_key", searchKey);
            BaseApplication.asyncPost("m.php?do=task_list", params, successCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always sends min_cash and max_cash, even when empty, and never cash_section, unlike
     * getFilteredTaskList, which sends the range only when a bound is set. page goes out as given.
     */
    public static void getTaskList(int page, String modelId, String industryId, String keyword, String minCash, String maxCash, String order, String contribute, String limitArea, String cashStatus, HttpResult.HttpResultLoadState loadState, int successCode, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("view", "index");
            params.put("page", String.valueOf(page));
            params.put("pagesize", "10");
            params.put("model_id", modelId);
            params.put("indus_id", industryId);
            params.put("search_key", keyword);
            params.put("min_cash", minCash);
            params.put("max_cash", maxCash);
            params.put("order", order);
            params.put("contribute", contribute);
            params.put("limit_area", limitArea);
            params.put("cash_status", cashStatus);
            BaseApplication.asyncPost("m.php?do=task_list", params, successCode, errorCode, loadState, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
