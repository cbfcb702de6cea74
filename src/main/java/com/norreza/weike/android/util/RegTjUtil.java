package com.norreza.weike.android.util;

import android.text.TextUtils;

import com.norreza.weike.android.myapplication.WkApplication;
import com.mcxiaoke.packer.helper.PackerNg;
import com.umeng.analytics.MobclickAgent;

//按渠道名上报友盟统计事件
public class RegTjUtil {
    /**
     * Sends the packaging channel name as the event id. "epwk" is used when no channel is set, and
     * "norreza_weike" is also mapped to "epwk", so both report as one event.
     */
    public static void regtj(){
        String channel = PackerNg.getChannel(WkApplication.getContext());
        String rname=channel;
        if(TextUtils.isEmpty(channel) || channel.equals("norreza_weike")) {
            rname = "epwk";
        }
        MobclickAgent.onEvent(WkApplication.getContext(), rname);
    }
}
