/*
 * Checks the server for a newer app version and broadcasts the result when there is one.
 * onHandleIntent registers this service as a load-result listener under its hashCode, then posts
 * the check request under that same key, so the reply comes back through onRequestSuccess or
 * onRequestFail. jsonData parses the reply and compares the server version with the installed one.
 * When the server's is newer, jsonData hands the download url to the handler, which sends an
 * "updata" broadcast limited to this app's package. The stored update flag records the outcome of
 * each successful check.
 */
package com.norreza.epwk_lib.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckVersionService extends IntentService implements AsyncHttpClient.OnLoadResultListener {
    /**
     * Set in jsonData before the handler message is sent, because the handler reads this field and
     * updataContent when it builds the broadcast.
     */
    private int force_update = 0;
    private String updataContent;
    SharedManager sessionManager;
    private AsyncHttpClient client;

    public CheckVersionService() {
        super("CheckVersionService");
    }

    /**
     * Only a status of 1 changes anything. Any other status, a missing key or malformed JSON
     * leaves the stored update flag as it was, and the exception is printed.
     */
    private void jsonData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            int status = obj.getInt("status");
            if (status == 1) {
                JSONObject obj_data = obj.getJSONObject("data");
                String version = obj_data.getString("version");
                String url = obj_data.getString("url");
                force_update = obj_data.getInt("force_update");
                updataContent = obj_data.getString("update_content");
                if (compareVersion(version, AppUtil.getVersionName(this)) > 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = url;
                    handler.sendMessage(msg);
                    sessionManager.setIs_Update(true);
                } else {
                    sessionManager.setIs_Update(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Compares dot-separated versions part by part as numbers, not as text, and returns 1, -1 or
     * 0. For example, "2.10" against "2.9" is equal at index 0, then 10 > 9 at index 1, so it
     * returns 1. A missing part counts as 0, so "1.0" equals "1".
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? versionPart(pa[i]) : 0;
            long y = i < pb.length ? versionPart(pb[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Keeps only the leading digits: "3beta" becomes 3, and a part with no leading digit, such as
     * "rc1", counts as 0.
     */
    private static long versionPart(String s) {
        String digits = s.trim().replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent();
                    intent.setAction("updata");
                    intent.setPackage(getPackageName());
                    intent.putExtra("url", (String) msg.obj);
                    intent.putExtra("updataContent", updataContent);
                    intent.putExtra("force_update", force_update);
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    };

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "android");
        try {
            // Request code 1 and this service's hashCode are the key that routes the reply to the
            // listener registered in onHandleIntent.
            BaseApplication.asyncPost("m.php?do=check_version", params, 1, hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent arg0) {
        client = new AsyncHttpClient(this);
        sessionManager = SharedManager.getInstance(this);
        // Registration must come before loadData, so that the reply has a registered listener to
        // reach.
        BaseApplication.addOnLoadResultListener(this, hashCode());
        loadData();
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String errorMessage) {
        WKToast.show(this.getBaseContext(), errorMessage);
    }

    @Override
    public void onRequestSuccess(int requestCode, String resultString, String message, HttpResult.HttpResultLoadState state, String extraData) {
        jsonData(resultString);
    }

    @Override
    public void loadResult(HttpResult result) {

    }

}
