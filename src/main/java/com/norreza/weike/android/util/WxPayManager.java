/*
 * Sends a WeChat Pay request through the WeChat open SDK. getInstance hands out one shared manager
 * created on first call, and sendPayRequest builds an IWXAPI, copies the payment parameters into a
 * fresh PayReq and submits it.
 */
package com.norreza.weike.android.util;

import android.app.Activity;

import com.norreza.weike.android.model.PayParamsEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 功能: 微信支付
 */
public class WxPayManager {
    private static WxPayManager instance;
    private IWXAPI api;
    private PayReq payReq;
    
    private WxPayManager() {
        
    }
    
    public static WxPayManager getInstance() {
        if (instance == null) {
            instance = new WxPayManager();
        }
        return instance;
    }
    
    
    /**
     * 发起微信支付请求
     *
     * @param context
     * @param payParamsEntity 微信支付参数包裹对象
     */
    public void sendPayRequest(Activity context,PayParamsEntity payParamsEntity) {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        payReq = new PayReq();
        buildPayReq(payParamsEntity);
        api.sendReq(payReq);
    }
    
    
    /**
     * Fills the payReq field in place, so it must run after sendPayRequest assigns a new PayReq.
     * The numeric timestamp becomes the string the SDK field holds.
     */
    private PayReq buildPayReq(PayParamsEntity payParamsEntity) {
        payReq.appId = payParamsEntity.getAppId();
        payReq.partnerId = payParamsEntity.getPartnerId();
        payReq.prepayId = payParamsEntity.getPrepayId();
        payReq.packageValue = payParamsEntity.getPackageX();
        payReq.nonceStr = payParamsEntity.getNonceStr();
        payReq.timeStamp = payParamsEntity.getTimeStamp() + "";
        payReq.sign = payParamsEntity.getSign();
        return payReq;
    }
}
