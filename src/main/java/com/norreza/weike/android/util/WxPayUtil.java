/*
 * Starts a wx payment. getInstance returns a lazily created shared instance, and requestWxPay
 * builds a new IWXAPI and PayReq, copies the order fields from PayParamsEntity into the request
 * and sends it.
 */
package com.norreza.weike.android.util;

import android.app.Activity;

import com.norreza.weike.android.model.PayParamsEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayUtil {
	private static WxPayUtil wxPayUtil;
	private IWXAPI msgApi;
	private PayReq req;
	
	private WxPayUtil(){
		
	}
	
	public static WxPayUtil getInstance(){
		if(wxPayUtil == null){
			wxPayUtil = new WxPayUtil();
		}
		return wxPayUtil;
	}
	
	/** 启动wx支付 */
	public void requestWxPay(Activity activity, PayParamsEntity params){
		msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
		// req must exist before genPayReq, which fills this field instead of creating one.
		req = new PayReq();
		genPayReq(params);
		msgApi.sendReq(req);
	}
	
	/** 填充wx支付参数 */
	private PayReq genPayReq(PayParamsEntity params) {

		req.appId = params.getAppId();
		req.partnerId = params.getPartnerId();
		req.prepayId = params.getPrepayId();
		req.packageValue = params.getPackageX();
		req.nonceStr = params.getNonceStr();
		// The numeric timestamp is sent as a string.
		req.timeStamp = params.getTimeStamp() + "";
		req.sign = params.getSign();

		return req;
	}
	
	
}
