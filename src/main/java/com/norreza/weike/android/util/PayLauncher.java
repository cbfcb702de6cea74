/*
 * Starts the payment screens. Each method packs a url or HTML data and a title into an Intent and
 * launches it with startActivityForResult, so the outcome returns to the caller's onActivityResult
 * under the given request code. startPayByChannel and startAlipayPay choose the screen from a
 * payment type string, and PayLoadDataOrUrlActivity receives either an HTML URL or inline HTML
 * marked by htmlType.
 */
package com.norreza.weike.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.norreza.weike.android.PayActivity;
import com.norreza.weike.android.PayLoadDataOrUrlActivity;
import com.norreza.weike.android.model.AlipayData;

public class PayLauncher {
    /**
     *
     * @param activity
     * @param url
     * @param title
     * @param urlBack 支付回调的URL
     * @param requestCode
     */
    public static void startPayActivity(Activity activity, String url, String title, String urlBack, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("urlBack", urlBack);
        intent.setClass(activity, PayActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 根据接口返回不同支付渠道调用不同接口
     * @param activity
     * @param payment_type
     * @param url
     * @param title
     * @param requestCode
     */
    public static void startPayByChannel(Activity activity, String payment_type, String url, String title, int requestCode) {
        // The constant is written first, so a null payment_type matches nothing; an unknown or
        // null type launches no screen at all.
        if ("yop".equals(payment_type)) {
            PayLauncher.startPayUrlPage(activity, url, title, requestCode);
        } else if ("huifu".equals(payment_type)) {
            // huifu and adapay both send the value as inline HTML data, while yop sends it as a
            // URL.
            PayLauncher.startHtmlPayPage(activity, url, title, requestCode);
        } else if ("adapay".equals(payment_type)) {
            PayLauncher.startHtmlPayPage(activity, url, title, requestCode);
        }
    }

    /**
     * 支付宝支付调用，adapay方式时通过支付宝客户端打开，解析失败则转入支付页面
     * @param activity
     * @param info
     * @param title
     * @param requestCode
     */
    public static void startAlipayPay(Activity activity, String info, String title, int requestCode) {
        AlipayData alipayData = GsonHelper.fromJson2(info, AlipayData.class);
        // A null result means info was empty or not valid AlipayData JSON; the raw info string is
        // then treated as a page URL for PayActivity.
        if (alipayData != null) {
            String payment_type = alipayData.getPay_mode();
            info = alipayData.getInfo();
            // A parsed record whose pay mode is not adapay starts nothing.
            if ("adapay".equals(payment_type)) {
                String alipayUrl = "alipays://platformapi/startapp?saId=10000007&qrcode=";
                // The info field is appended unchanged to a fixed Alipay scheme URL and opened
                // with ACTION_VIEW, handing payment to whichever app handles that scheme.
                String url = alipayUrl + info;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                activity.startActivityForResult(intent, requestCode);
            }
        } else {
            PayLauncher.startPayActivity(activity, info, title, "aaaa", requestCode);
        }
    }

    /**
     * 支付调用，HTML数据流
     * @param activity
     * @param htmlData
     * @param title
     * @param requestCode
     */
    public static void startHtmlPayPage(Activity activity, String htmlData, String title, int requestCode) {
        Intent intent = new Intent();
        // htmlType 1 tells the receiving screen to render htmlData directly instead of loading a
        // URL.
        intent.putExtra("htmlType", 1);//0,连接URL,1，通过loadData来显示
        intent.putExtra("htmlData", htmlData);
        intent.putExtra("title", title);
        intent.setClass(activity, PayLoadDataOrUrlActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 支付调用，HTML地址
     * @param activity
     * @param htmlUrl
     * @param title
     * @param requestCode
     */
    public static void startPayUrlPage(Activity activity, String htmlUrl, String title, int requestCode) {
        Intent intent = new Intent();
        // No htmlType extra is put here, so the receiving screen sees only htmlUrl.
        intent.putExtra("htmlUrl", htmlUrl);
        intent.putExtra("title", title);
        intent.setClass(activity, PayLoadDataOrUrlActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
