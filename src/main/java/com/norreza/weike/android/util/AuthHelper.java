/*
 * Checks whether the user has passed real-name verification, or real-name plus bank verification,
 * and reports back through AuthCallback. One shared instance registers itself with AsyncHttpClient
 * under its hashCode. checkAuth picks the check from a cached flag: a cached pass answers
 * onSuccess at once, and otherwise the callback is stored and a request goes out whose request
 * code (2 or 7) routes the reply in onRequestSuccess to a handler. Handlers cache a pass, or when
 * mode is 1 open the matching verification screen and return the parsed data through onResult.
 * Context, mode and callback are single fields overwritten by each check, so the latest caller
 * receives any pending reply.
 */
package com.norreza.weike.android.util;

import android.content.Context;
import android.content.Intent;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.weike.android.RealNameActivity;
import com.norreza.weike.android.RealNameAndBankAuthActivity;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.parser.BankInfoParser;
import com.norreza.weike.android.parser.UserProfileParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证相关辅助类
 * */
public class AuthHelper implements AsyncHttpClient.OnLoadResultListener {
    /**
     * Used only to start the verification screen; it is the last context passed to a check and
     * stays referenced by the shared instance.
     */
    private Context context;
    private static AuthHelper instance = null;
    private static SharedManager sharedManager = null;
    /**
     * Both check methods set this to 1 before each check, so the handlers that test it open the
     * verification screen whenever a check fails.
     */
    private int mode;//1:跳入实名认证界面，0:不跳入
    /**
     * Replaced only when a request is sent; a cached pass calls the passed callback directly and
     * leaves this field pointing at the earlier one, which later errors will still reach.
     */
    private AuthCallback callback;

    private AuthHelper() {
        // Registration happens once, in the constructor, under the same hashCode key that is
        // passed to ApiRequests below, tying those requests to this listener.
        AsyncHttpClient.getInstance(BaseApplication.getContext()).addOnLoadResultListener(this, hashCode());
        sharedManager = SharedManager.getInstance(BaseApplication.getContext());
    }
    public static AuthHelper getInstance() {

        if (instance == null) {
            synchronized (AuthHelper.class) {
                instance = new AuthHelper();
            }
        }
        // Each call returns the stored instance, so the listener is registered only once and
        // callers share one helper.
        return instance;
    }

    /**
     * 实名认证
     * @param context Activity
     * @param callback ：AuthCallback
     * */
    public void checkRealName(Context context, AuthCallback callback){
        this.context = context;
        this.mode = 1;
        // A cached value of 1 means a previous check passed, so no network call is made and
        // onSuccess fires synchronously.
        if (sharedManager.get_Auth_realname() == 1) {
            callback.onSuccess();
        } else {
            this.callback = callback;
            // Request code 2 is what onRequestSuccess uses to route the reply to
            // handleRealNameResponse.
            ApiRequests.getAuthInfo(2, hashCode());
        }
    }
    /**
     * 银行与实名认证
     * @param context Activity
     * @param callback ：AuthCallback
     * */
    public void checkRealNameAndBank(Context context, AuthCallback callback){
        this.context = context;
        this.mode = 1;
        if (sharedManager.get_Auth_realname_bank() == 1) {
            callback.onSuccess();
        } else {
            this.callback = callback;
            // Request code 7 routes the reply to handleRealNameAndBankResponse.
            ApiRequests.getRealBankInfo(7, hashCode());
        }
    }

    @Override
    public void loadResult(HttpResult result) {

        // Only these four negative status codes produce onError here, with the message read from
        // the same payload; any other status is left alone by this method.
        if (JsonUtil.getStatus(result.getUnCoderData()) == -10086) {
            callback.onError(JsonUtil.getMsg(result.getUnCoderData()));
        } else if (JsonUtil.getStatus(result.getUnCoderData()) == -10085) {
            callback.onError(JsonUtil.getMsg(result.getUnCoderData()));
        } else if (JsonUtil.getStatus(result.getUnCoderData()) == -10084) {
            callback.onError(JsonUtil.getMsg(result.getUnCoderData()));
        } else if (JsonUtil.getStatus(result.getUnCoderData()) == -10087) {
            callback.onError(JsonUtil.getMsg(result.getUnCoderData()));
        }

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus requestStatus, HttpResult.HttpResultLoadState requestType, String requestMsg) {
        // A failure of any request goes to the stored callback, so it reaches whoever last sent a
        // request.
        callback.onError(requestMsg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String requestData, String requestAction, HttpResult.HttpResultLoadState requestType, String tag) {
        // Request codes not listed are ignored; code 5 goes to bank-only handling.
        switch (requestCode) {
            //实名认证
            case 2:
                handleRealNameResponse(requestData);
                break;
            case 5:
                handleBankResponse(requestData);
                break;
            case 7:
                handleRealNameAndBankResponse(requestData);
                break;
        }
    }

    /**
     * 第一次检测入口
     * */
    public void checkAuth(Context context, AuthCallback callback){
        // A new-auth flag of 1 switches the first check to the combined real-name and bank check;
        // any other value checks real name alone.
        if (SharedManager.getInstance(BaseApplication.getContext()).get_Is_new_auth() == 1) {
            checkRealNameAndBank(context,callback);
        } else {
            checkRealName(context,callback);
        }
    }

    /**
     * 处理实名认证响应
     * */
    private void handleRealNameResponse(String requestData) {
        try {
            JSONObject object = new JSONObject(requestData);
            if (object.getInt("status") == 1) {
                RealName realName = null;
                boolean flag = false;
                try {
                    realName = UserProfileParser.parseRealName(object.getJSONObject("data"));
                    // Only auth_status 1 counts as a pass; it is cached so the next checkRealName
                    // skips the request.
                    if (realName != null && realName.getAuth_status() == 1) {
                        flag = true;
                        sharedManager.set_Auth_realname(realName.getAuth_status());
                        callback.onSuccess();
                    }
                } catch (JSONException e) {
                    // A malformed data object reports an error but also leaves flag false, so the
                    // code below still opens the screen and calls onResult with null.
                    callback.onError("请先进行实名认证");
                }
                // Reached when the user has not passed: the screen opens first, then onResult
                // receives the parsed RealName, which may be null.
                if (!flag) {
                    if (mode == 1) {
                        Intent intent = new Intent();
                        intent.setClass(context, RealNameActivity.class);
                        // With no usable name on record, the cached name and pass flag are cleared
                        // so the screen starts empty; otherwise the parsed record is passed as
                        // "real" to prefill it.
                        if (realName == null || realName.getRealname() == null || realName.getRealname().isEmpty()) {
                            SharedManager.getInstance(context).set_Realname("");
                            SharedManager.getInstance(context).set_Auth_realname(0);
                        } else {
                            intent.putExtra("real",realName);
                        }
                        context.startActivity(intent);
                    }
                    callback.onResult(realName);
                }
            } else {
                // A top-level status other than 1 reports the server message instead of parsing
                // data.
                callback.onError(JsonUtil.getMsg(requestData));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

    /**
     * 处理银行与实名认证信息
     * */
    private void handleRealNameAndBankResponse(String requestData) {
        try {
            JSONObject object = new JSONObject(requestData);
            if (object.getInt("status") == 1) {
                try {
                    RealnameAndBank bank = UserProfileParser.parseRealnameAndBank(object.getJSONObject("data"));
                    // As in the real-name handler, only auth_status 1 is a pass and is cached for
                    // the combined check.
                    if (bank != null && bank.getAuth_status() ==1) {
                        sharedManager.set_Auth_realname_bank(bank.getAuth_status());
                        callback.onSuccess();
                    } else {
                        // Unlike handleRealNameResponse, onResult is called here before the screen
                        // is opened.
                        callback.onResult(bank);
                        if (mode == 1) {
                            Intent intent = new Intent();
                            intent.setClass(context, RealNameAndBankAuthActivity.class);
                            // Without a name, all four cached real-name and bank values are reset;
                            // with one, the record goes to the screen as "realandbank".
                            if (bank == null || bank.getRealname() == null || bank.getRealname().isEmpty()) {
                                sharedManager.set_Realname("");
                                sharedManager.set_Auth_realname(0);
                                sharedManager.set_Auth_bank(0);
                                sharedManager.set_Bank("");
                            } else {
                                intent.putExtra("realandbank",bank);
                            }
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // The broad catch also covers failures from the parser or from starting the
                    // activity, each turned into onError with the exception message.
                    callback.onError(e.getMessage());
                }
            } else {
                callback.onError(JsonUtil.getMsg(requestData));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

    /***
     * 银行认证信息
     * */
    private void handleBankResponse(String requestData) {
        // Status is read from the raw string before parsing, so a malformed body fails at the
        // JSONObject constructor and is reported through onError.
        int status = JsonUtil.getStatus(requestData);
        try {
            JSONObject object = new JSONObject(requestData);
            if (status == 1) {
                BankInfo info = BankInfoParser.parseBankInfo(object.getJSONObject("data"));
                if (info!= null && info.getAuth_status() == 1){
                    // onSuccess runs before the bank pass is cached, so code in the callback that
                    // reads the cached bank flag still sees the old value.
                    callback.onSuccess();
                    sharedManager.set_Auth_bank(info.getAuth_status());
                }else{
                    callback.onResult(info);
                }
            } else {
                callback.onError(JsonUtil.getMsg(requestData));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }


    /**
     * onSuccess means a pass; onResult carries the parsed model (RealName, RealnameAndBank or
     * BankInfo, possibly null) when not passed; onError carries a message. In the real-name
     * handler a parse error triggers both onError and onResult.
     */
    public interface AuthCallback {
        void onSuccess();
        void onResult(Object data);
        void onError(String msg);
    }
}
