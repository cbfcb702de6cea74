/*
 * Holds the values handed to the WeChat SDK to start an in-app payment: app id, partner id, prepay
 * id, package value, nonce, timestamp and signature, plus an order id. All of them are plain
 * strings, stored and returned unchanged.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 微信支付调起参数
 */
public class PayParamsEntity implements Serializable {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageX;
    /**
     * The field cannot be called package because that is a Java keyword, so the package value
     * lives in packageX.
     */
    private String nonceStr;
    /**
     * timeStamp and nonceStr are strings and are passed on exactly as given. Nothing here checks
     * or formats them.
     */
    private String timeStamp;
    private String sign;
    private String orderId;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    /**
     * orderId has a getter but no setter, so it is filled only by deserialization.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
