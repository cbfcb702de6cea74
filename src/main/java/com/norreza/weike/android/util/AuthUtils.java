/*
 * Checks whether the user has passed real-name, bank-card or combined real-name-and-bank
 * verification and reports the outcome through an OnCheckAuthCallback. The check methods first
 * read a cached flag from SharedManager and answer onCertified at once if it is 1. Otherwise they
 * store the callback and send a request tagged with a request code and this object's hashCode. The
 * shared HTTP client routes the reply back, onRequestSuccess picks a parser by code, and the
 * parser updates the cache and calls the callback. The Fail2Activity and FailYToActivity variants
 * also store a Context and, when the check fails, open a verification screen.
 */
package com.norreza.weike.android.util;

import android.content.Context;
import android.content.Intent;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.weike.android.RealNameAndBankAuthActivity;
import com.norreza.weike.android.RealNameH5Activity;
import com.norreza.weike.android.jsonencode.ParseAccount;
import com.norreza.weike.android.parser.BankInfoParser;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.netrequest.SendRequest;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *     验证工具类
 */

public class AuthUtils implements AsyncHttpClient.OnLoadResultListener {
    /**
     * A single shared instance is returned, so only one listener is registered with the shared
     * HTTP client.
     */
    private static AuthUtils instance;
    private int isGoToAct;
    private static SharedManager sharedManager;
    /**
     * Set only by the two variants that may open an activity, and used as the launch context when
     * they do.
     */
    private Context mContext;
    /**
     * Holds only the latest caller's callback. A second check sent before the first reply arrives
     * receives both replies, and the first caller hears nothing. Checks answered from the cache do
     * not replace it.
     */
    private OnCheckAuthCallback onCheckAuthCallback;
    /**
     * Registration happens once here, keyed by hashCode. Every SendRequest call below passes the
     * same hashCode, so replies come back to this instance.
     */
    private AuthUtils() {
        AsyncHttpClient.getInstance(WkApplication.getContext()).addOnLoadResultListener(this, hashCode());
        sharedManager = SharedManager.getInstance(WkApplication.getContext());
    }

    public static AuthUtils getInstance(){
        if (instance == null){
            synchronized (AuthUtils.class){
                if (instance == null){
                    instance = new AuthUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Request codes passed to SendRequest and matched in onRequestSuccess; a reply with any other
     * code is ignored there.
     */
    private static final int GETREALNAME = 2;
    private static final int GETBANK = 5;
    private static final int GETREALNAMEANDBANK = 7;


    @Override
    public void loadResult(HttpResult result) {
        // Each of these four status values forwards the server message to onAuthFail, and other
        // statuses do nothing here. It uses the stored callback, so a check must have sent a
        // request first.
        if (JsonUtil.getStatus(result.getUnCoderData()) == -10086){
            onCheckAuthCallback.onAuthFail(JsonUtil.getMsg(result.getUnCoderData()));
        }else if (JsonUtil.getStatus(result.getUnCoderData()) == -10085){
            onCheckAuthCallback.onAuthFail(JsonUtil.getMsg(result.getUnCoderData()));
        }else if (JsonUtil.getStatus(result.getUnCoderData()) == -10084){
            onCheckAuthCallback.onAuthFail(JsonUtil.getMsg(result.getUnCoderData()));
        }else if (JsonUtil.getStatus(result.getUnCoderData()) == -10087){
            onCheckAuthCallback.onAuthFail(JsonUtil.getMsg(result.getUnCoderData()));
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String url, String method, HttpResult.HttpResultLoadState pullToRefresh, String other) {
        switch (requestCode){
            case GETREALNAME:
                parseRealName(url);
                break;
            case GETREALNAMEANDBANK:
                parseRealNameAndBank(url);
                break;
            case GETBANK:
                parseBank(url);
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState pullToRefresh, String errorInfo) {
        // Every failed request, whatever its code, reports errorInfo through the stored callback.
        onCheckAuthCallback.onAuthFail(errorInfo);
    }


    /***
     * 判断使用哪种方式验证
     * @param onCheckAuthCallback
     */
    public void checkAuthRealNameAuto(Context context,OnCheckAuthCallback onCheckAuthCallback){
        // A cached new-auth value of 1 selects the combined real-name-and-bank check; anything
        // else selects the real-name check alone. Both targets open a verification screen on
        // failure.
        if (SharedManager.getInstance(WkApplication.getContext()).get_Is_new_auth() == 1){
            checkRealNameAndBankFailYToActivity(context,onCheckAuthCallback);
        }else {
            checkAuthRealNameFail2Activity(context,onCheckAuthCallback);
        }
    }


    /**
     * 验证是否实名验证
     */
    public void checkAuthRealName(OnCheckAuthCallback onCheckAuthCallback){
        // Clearing the flag here keeps an earlier Fail2Activity call from opening a screen for
        // this reply.
        isGoToAct = 0;
        if (sharedManager.get_Auth_realname() == 1){
            onCheckAuthCallback.onCertified();
            return;
        }
        this.onCheckAuthCallback = onCheckAuthCallback;
        SendRequest.getRealName(GETREALNAME,hashCode());
    }

    /**
     * 验证是否实名  如果没有验证或者未通过  跳转网页验证
     * @param onCheckAuthCallback
     */
    public void checkAuthRealNameFail2Activity(Context context,OnCheckAuthCallback onCheckAuthCallback){
        mContext = context;
        // This flag stays set until a check that does not open an activity is started.
        isGoToAct = 1;
        if (sharedManager.get_Auth_realname() == 1){
            onCheckAuthCallback.onCertified();
            return;
        }
        this.onCheckAuthCallback = onCheckAuthCallback;
        SendRequest.getRealName(GETREALNAME,hashCode());
    }

    /**
     * 验证银行卡是否认证
     * @param onCheckAuthCallback
     */
    public void checkAuthRealBank(OnCheckAuthCallback onCheckAuthCallback){
        // This check leaves isGoToAct untouched, but parseBank never reads it, so bank checks
        // never open a screen.
        if (sharedManager.get_Auth_bank() == 1){
            onCheckAuthCallback.onCertified();
            return;
        }
        this.onCheckAuthCallback = onCheckAuthCallback;
        SendRequest.getAuthBankInfo(GETBANK,hashCode());
    }


    /**
     * 验证是否都已经认证
     * @param onCheckAuthCallback
     */
    public void checkRealNameAndBank(OnCheckAuthCallback onCheckAuthCallback){
        isGoToAct = 0;
        if (sharedManager.get_Auth_realname_bank() == 1){
            onCheckAuthCallback.onCertified();
            return;
        }
        this.onCheckAuthCallback = onCheckAuthCallback;
        SendRequest.getAuth_realname_bank(GETREALNAMEANDBANK,hashCode());
    }

    /**
     * 验证是否都已经认证 ,如果任意一个没验证或者未通过则跳转本地Activity等级认证
     * @param onCheckAuthCallback
     */
    public void checkRealNameAndBankFailYToActivity(Context context,OnCheckAuthCallback onCheckAuthCallback){
        mContext = context;
        isGoToAct = 1;
        if (sharedManager.get_Auth_realname_bank() == 1){
            onCheckAuthCallback.onCertified();
            return;
        }
        this.onCheckAuthCallback = onCheckAuthCallback;
        SendRequest.getAuth_realname_bank(GETREALNAMEANDBANK,hashCode());
    }

    /**
     * 银行验证回调方法
     * @param result
     */
    private void parseBank(String result){
        // Status comes from JsonUtil before the object is parsed. A reply whose data field is
        // missing or not an object throws JSONException, which is reported as onAuthFail.
        int status = JsonUtil.getStatus(result);
        try {
            JSONObject jobj = new JSONObject(result);
            if (status == 1){
                BankInfo bankInfo = BankInfoParser.parseBankInfo(jobj.getJSONObject("data"));
                if (bankInfo != null && bankInfo.getAuth_status() == 1){
                    // The callback runs before the flag is cached, so code inside onCertified
                    // still reads the old bank flag.
                    onCheckAuthCallback.onCertified();
                    sharedManager.set_Auth_bank(bankInfo.getAuth_status());
                    return ;
                }
                // Any auth_status other than 1, or a null parse result, reports onUncertified with
                // that bean, which may be null.
                onCheckAuthCallback.onUncertified(bankInfo);
            }else {
                onCheckAuthCallback.onAuthFail(JsonUtil.getMsg(result));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onCheckAuthCallback.onAuthFail(e.getMessage());
        }

    }

    /**
     * 实名验证回调方法
     * @param result
     */
    private void parseRealName(String result){
        try {
            JSONObject jsonObject1 = new JSONObject(result);
            int status = jsonObject1.getInt("status");
            if (status != 1){
                onCheckAuthCallback.onAuthFail(JsonUtil.getMsg(result));
                return;
            }
            RealName realName = null;
             // Tracks whether onCertified fired. Every other path, including a failure to parse
             // the data object, falls through to the uncertified branch below.
             boolean isCertified = false;
            try {
                realName = ParseAccount.parseRealName(jsonObject1.getJSONObject("data"));
                //认证的时候
                if (realName != null && realName.getAuth_status()== 1){
                    sharedManager.set_Auth_realname(realName.getAuth_status());
                    onCheckAuthCallback.onCertified();
                    isCertified = true;
                }
            }catch (JSONException e){
                // After this onAuthFail the method goes on, so the callback also receives
                // onUncertified with a null bean. With isGoToAct set, the verification screen
                // still opens.
                onCheckAuthCallback.onAuthFail("请先进行实名认证");
            }
            if (!isCertified){
                if (isGoToAct == 1){
                    Intent intent = new Intent();
                    intent.setClass(mContext, RealNameH5Activity.class);
                    // A non-empty realname is passed on as the real extra; otherwise the cached
                    // name and real-name flag are cleared before the screen opens.
                    if (realName != null && realName.getRealname() != null && !realName.getRealname().isEmpty()){
                        intent.putExtra("real",realName);
                    }else {
                        SharedManager.getInstance(mContext).set_Realname("");
                        SharedManager.getInstance(mContext).set_Auth_realname(0);
                    }
                    mContext.startActivity(intent);
                }
                onCheckAuthCallback.onUncertified(realName);
            }
        }catch (JSONException e){
            e.printStackTrace();
            onCheckAuthCallback.onAuthFail(e.getMessage());
        }
    }

    /**
     * 查看是否实名和银行卡都已经认证
     * @param result
     */
    private void parseRealNameAndBank(String result){
        try {
            JSONObject jobj = new JSONObject(result);
            if (jobj.getInt("status") == 1){
                try {
                    RealnameAndBank realnameAndBank = ParseAccount.parseRealnameAndBank(jobj.getJSONObject("data"));
                    //认证的时候
                    if (realnameAndBank != null && realnameAndBank.getAuth_status() == 1){
                        sharedManager.set_Auth_realname_bank(realnameAndBank.getAuth_status());
                        onCheckAuthCallback.onCertified();
                    }else{
                        // onUncertified is called before the screen is started, the reverse of
                        // parseRealName's order. With no realname, the cached name, bank, and both
                        // single flags are reset before launching.
                        onCheckAuthCallback.onUncertified(realnameAndBank);
                        if (isGoToAct == 1){
                            Intent intent = new Intent();
                            intent.setClass(mContext, RealNameAndBankAuthActivity.class);
                            if (realnameAndBank != null && realnameAndBank.getRealname() != null  && !realnameAndBank.getRealname().isEmpty()){
                                intent.putExtra("realandbank",realnameAndBank);
                            }else {
                                sharedManager.set_Realname("");
                                sharedManager.set_Auth_realname(0);
                                sharedManager.set_Auth_bank(0);
                                sharedManager.set_Bank("");
                            }
                            mContext.startActivity(intent);
                        }
                    }
                }catch (Exception e){
                    // This broader catch also covers errors raised by the callback or by
                    // startActivity, reporting them as onAuthFail.
                    onCheckAuthCallback.onAuthFail(e.getMessage());
                }
            }else{
                onCheckAuthCallback.onAuthFail(JsonUtil.getMsg(result));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onCheckAuthCallback.onAuthFail(e.getMessage());
        }
    }

    /**
     * onUncertified receives the parsed bean, which is a BankInfo, RealName or RealnameAndBank
     * depending on the check, and it may be null.
     */
    public interface OnCheckAuthCallback{

        /**
         * 验证失败通知
         * @param msg
         */
        void onAuthFail(String msg);

        /**
         * 没有通过认证
         */
        void onUncertified(Object object);

        /**
         * 通过认证
         */
        void onCertified();

    }
}
