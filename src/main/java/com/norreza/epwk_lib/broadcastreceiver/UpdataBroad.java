/*
 * Passes an "updata" broadcast on to a single registered listener, reading the url, the
 * force_update flag and the updataContent text from the intent's extras. A broadcast with any
 * other action, or one that arrives before a listener is set, is dropped without effect.
 */
package com.norreza.epwk_lib.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdataBroad extends BroadcastReceiver {

    private String updataAcition="updata";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(updataAcition)){
            if (listener!=null){
                // A missing force_update extra reads as 0.
                int force = intent.getIntExtra("force_update", 0);
                String url = intent.getStringExtra("url");
                String updata_info=intent.getStringExtra("updataContent");
                listener.onUpdata(url,force,updata_info);
            }
        }
    }

    private OnUpdataListener listener;

    public interface OnUpdataListener{
        void onUpdata(String url,int force,String updata_info);
    }

    /**
     * Replaces any earlier listener; passing null makes the receiver ignore later broadcasts.
     */
    public void setOnUpdataListener(OnUpdataListener onReLoginListener){
        this.listener=onReLoginListener;

    }
}
