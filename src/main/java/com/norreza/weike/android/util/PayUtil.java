package com.norreza.weike.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.norreza.weike.android.PayActivity;
import com.norreza.weike.android.PayLoadDataOrUrlActivity;
import com.norreza.weike.android.WebLoadUrlActivity;
import com.norreza.weike.android.model.AlipayData;
import com.unionpay.UPPayAssistEx;

/**
 * 支付工具
 */

public class PayUtil {
    private PayUtil() {
    }

    /**
     * Parses result as AlipayData JSON. If parsing yields an object, only pay_mode "adapay"
     * launches anything. If it yields null, result itself is passed to PayActivity as the page
     * URL.
     */
    public static void openAlipay(Activity activity, String result, String title, int requestCode) {
        AlipayData data = GsonUtil.getObjectFromGson(result, AlipayData.class);
        if (data != null) {
            String pay_mode = data.getPay_mode();
            String info = data.getInfo();
            if ("adapay".equals(pay_mode)) {
                String url = "alipays://platformapi/startapp?saId=10000007&qrcode=" + info;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri alipayUrl = Uri.parse(url);
                intent.setData(alipayUrl);
                activity.startActivityForResult(intent, requestCode);
                return;
            }
            // Any other pay_mode ends here without opening a screen.
            return;
        }
        String urlBack="aaaa";
        htmlUrlPay(activity,result, title,urlBack,requestCode);
    }

    /**
     * The response string goes to the SDK as the fourth argument. urlConsole and requestCode are
     * not passed on.
     */
    public static void openYsfpay(Activity activity,String result,String urlConsole,int requestCode) {
        UPPayAssistEx.startPay(activity, null, null, result, "00");

    }

    /**
     * Here result is a channel name: "yop" loads info as a URL, "huifu" and "adapay" load info as
     * HTML data, and any other value, including null, opens nothing.
     */
    public static void openQuickPay(Activity activity,String result, String info, String title, int requestCode) {
        if ("yop".equals(result)) {
            htmlLoadUrlPay(activity, info, title, requestCode);
        }else if("huifu".equals(result)){
            htmlLoadDataPay(activity,info,title,requestCode);

        }else if("adapay".equals(result)){
            htmlLoadDataPay(activity,info,title,requestCode);

        }
    }

    public static void htmlUrlPay(Activity activity, String rechargeUrl, String title, String urlConsole, int requestCode) {
        Intent intent = new Intent();
        // Uses the key url, unlike the htmlUrl key used by the helpers below.
        intent.putExtra("url", rechargeUrl);
        intent.putExtra("title", title);
        intent.putExtra("urlBack", urlConsole);
        intent.setClass(activity, PayActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void htmlLoadDataPay(Activity activity,String data,String title,int requestCode){
        Intent intent=new Intent();
        // htmlType 1 goes with htmlData, while the URL helpers below leave htmlType unset.
        intent.putExtra("htmlType",1);
        intent.putExtra("htmlData",data);
        intent.putExtra("title",title);
        intent.setClass(activity,PayLoadDataOrUrlActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    public static void htmlLoadUrlPay(Activity activity,String rechargeUrl,String title,int requestCode)
    {
        Intent intent=new Intent();
        intent.putExtra("htmlUrl",rechargeUrl);
        intent.putExtra("title",title);
        intent.setClass(activity,PayLoadDataOrUrlActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Same extras as htmlLoadUrlPay, plus isWx set to true.
     */
    public static void htmlLoadUrlWxPay(Activity activity,String rechargeUrl,String title,int requestCode)
    {
        Intent intent=new Intent();
        intent.putExtra("htmlUrl",rechargeUrl);
        intent.putExtra("title",title);
        intent.putExtra("isWx", true);
        intent.setClass(activity,PayLoadDataOrUrlActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Same extras as htmlLoadUrlPay, but opens WebLoadUrlActivity.
     */
    public static void htmlLoadUr(Activity activity,String rechargeUrl,String title,int requestCode)
    {
        Intent intent=new Intent();
        intent.putExtra("htmlUrl",rechargeUrl);
        intent.putExtra("title",title);
        intent.setClass(activity,WebLoadUrlActivity.class);
       activity.startActivityForResult(intent,requestCode);
    }
}
