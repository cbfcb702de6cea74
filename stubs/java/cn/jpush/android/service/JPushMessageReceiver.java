// Stand-in for JPush's JPushMessageReceiver: the base of the app's push receiver. With no push
// service behind it, it receives nothing but what is broadcast to it, and ignores that.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
