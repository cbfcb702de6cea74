/*
 * Handles callbacks from WeChat through ShareSDK's WechatHandlerActivity. A get-message request
 * relaunches this app through its launcher intent. Both callbacks log the message title and type.
 */
package com.norreza.weike.android.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.norreza.epwk_lib.util.L;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {

        // Looking up the launch intent for this app's own package opens its launcher activity.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
        L.e("onGetMessageFromWXReq=" + msg.title + ";" + msg.getType());
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // The app-extend payload is cast here, but logging below runs whatever the payload type
        // is.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;

        }
        L.e("WXEntryActivity=" + msg.title + ";" + msg.getType());
    }
}
