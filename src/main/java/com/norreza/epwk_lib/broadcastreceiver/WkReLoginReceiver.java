/*
 * Turns quit and re-login broadcasts into calls on a single OnReLoginListener: quitAction leads to
 * onQuit and reLoginAction to onReLogin. Nothing happens for other actions or while no listener is
 * set.
 */
package com.norreza.epwk_lib.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norreza.epwk_lib.listener.OnReLoginListener;

public class WkReLoginReceiver extends BroadcastReceiver{
    /**
     * Public and not final, so onReceive matches against whatever these two fields hold when a
     * broadcast arrives.
     */
    public static String quitAction="com.epweik.witkey.quit.w";
    public static String reLoginAction="com.epweik.witkey.login.w";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        if (listener!=null){
            if (action.equals(quitAction)){
                listener.onQuit();
            }else if (action.equals(reLoginAction)){
                listener.onReLogin();

            }

        }
    }

    private OnReLoginListener listener;

    public void setOnReLoginListener(OnReLoginListener onReLoginListener){
        this.listener=onReLoginListener;
    }

    }
