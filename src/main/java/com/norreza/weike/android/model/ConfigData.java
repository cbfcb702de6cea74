/*
 * Holds one site setting, recharge_min, as text, so any numeric use requires parsing it first.
 */
package com.norreza.weike.android.model;

/**
 * 站点配置信息
 */
public class ConfigData{

    private String recharge_min;

    public String getRecharge_min() {
        return recharge_min;
    }

    public void setRecharge_min(String recharge_min) {
        this.recharge_min = recharge_min;
    }
}
