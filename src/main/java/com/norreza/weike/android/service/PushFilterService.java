/*
 * Fetches the user's push filter setting from the server, retrying up to a fixed limit, then calls
 * setJpush on SharedManager and stops itself. The access token is read at creation, and the
 * request is tagged with the service's hash code so its reply reaches onRequestSuccess. A reply
 * with a failing status triggers another attempt after a short pause.
 */
package com.norreza.weike.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;

import java.util.HashMap;

import org.json.JSONObject;

public class PushFilterService extends Service implements
        AsyncHttpClient.OnLoadResultListener {
    private String accessToken;
    /**
     * Counts requests sent; it is never reset, so later start commands share the same limit.
     */
    private int retryCount = 0;
    private SharedManager sharedManager;


    /**
     * Worked limit: calls made with retryCount 0 to 4 each send one request, the first at once and
     * the rest after a 500 ms sleep, so at most five requests go out; the call that finds
     * retryCount at 5 stops the service instead. An interrupted sleep also stops it.
     */
    private void requestPushFilter() {
        try {
            if (retryCount < 5 && retryCount > 0) {
                Thread.sleep(500);
            } else if (retryCount >= 5) {
                this.stopSelf();
                return;
            }
        } catch (Exception e) {
            this.stopSelf();
            return;
        }
        retryCount++;
        HashMap<String, String> map = new HashMap<>();
        map.put("view", "get_push_filter");
        map.put("device_type", "other");
        map.put("access_token", accessToken);

        try {
            BaseApplication.asyncPost("m.php?do=user", map, 1, hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadResult(HttpResult result) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedManager = SharedManager.getInstance(PushFilterService.this);
        accessToken = sharedManager.getUser_Access_Token();
        // results tagged with this service's hash code come back to it
        BaseApplication.addOnLoadResultListener(this, hashCode());
    }

    @Override
    public void onRequestFail(int requestCode,
                              HttpResult.HttpResultStatus HttpStatus,
                              HttpResult.HttpResultLoadState loadState,
                              String statusMessage) {


    }

    @Override
    public void onRequestSuccess(int requestCode, String result,
                                 String statusMessage,
                                 HttpResult.HttpResultLoadState loadFilterEvent,
                                 String filterMsg) {
        if (JsonUtil.getStatus(result) == 1) {
            handleFilterResponse(result);
        } else {
            requestPushFilter();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!accessToken.equals("")) {
            requestPushFilter();
        }
        // START_REDELIVER_INTENT asks the system to restart the service and redeliver the last
        // intent if its process is killed before stopSelf.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void handleFilterResponse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 1) {
                // getInt throws if data is missing or not an integer, which reaches the catch and
                // stops the service without calling setJpush.
                json.getInt("data");
                sharedManager.setJpush();
                this.stopSelf();
            } else {
                requestPushFilter();
            }
        } catch (Exception e) {
            this.stopSelf();
        }
    }


}
