/*
 * Started service that, when a user access token is stored, posts a get_push_filter request to the
 * user endpoint. Replies come back through the listener registered under this instance's hashCode.
 * A status-1 reply leads to setJpush on SharedManager and the service stops itself. Any other
 * status sends the request again, up to five attempts in total.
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

/**
 * 设置jpush
 */
public class PushDataService extends Service implements AsyncHttpClient.OnLoadResultListener {
                                                    
    /**
     * Counts requests sent. pushGet sends at most five, waits 500 ms before each one after the
     * first, and stops the service when asked for a sixth.
     */
    private int countNum = 0;
    private SharedManager sessManager;
    private String Access_Token;

    @Override
    public void onCreate() {
        super.onCreate();
        sessManager = SharedManager.getInstance(PushDataService.this);
        Access_Token = sessManager.getUser_Access_Token();
        // results tagged with this service's hash code come back to it
        BaseApplication.addOnLoadResultListener(this, hashCode());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With an empty stored token no request is sent, and the service is not stopped here.
        if(!Access_Token.equals("")){
            pushGet();
        }
        // If the process is killed, the system restarts the service and redelivers the intent. A
        // fresh instance reruns onCreate, so the count starts over at 0.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void pushGet(){
    	try{
        	if(countNum < 5&&countNum>0){
        		Thread.sleep(500);
        	}else if(countNum >= 5){
        		stopSelf();
        		return;
        	}
        }catch(Exception e){
        	stopSelf();
            return;
        }
        
        countNum++;

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("view", "get_push_filter");
        params.put("device_type", "other");
        params.put("access_token", Access_Token);
        
        try {
        	BaseApplication.asyncPost("m.php?do=user", params, 1,PushDataService.this.hashCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void getJson(String json){
    	try {
			JSONObject jobj = new JSONObject(json);
			if(jobj.getInt("status") == 1){
				// The data field must read as an int; otherwise the catch below stops the service
				// without calling setJpush.
				jobj.getInt("data");
				sessManager.setJpush();
                stopSelf();
  
			}else{
				pushGet();
			}
		} catch (Exception e) {
            stopSelf();
		}
    	
    }

    @Override
    public void loadResult(HttpResult s) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String url, String method,
                                 HttpResult.HttpResultLoadState pullToRefresh, String other) {
        // The url argument carries the reply body here. Any status other than 1 counts as a miss
        // and triggers the next attempt.
        if(JsonUtil.getStatus(url) == 1){
            getJson(url);
        }else{
            pushGet();
        }

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState pullToRefresh, String errorInfo) {

    }


}
