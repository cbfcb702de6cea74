/*
 * Serializable holder for two lists, one of Qyfw and one of witkey_tool_recommend elements, each
 * exposed through a plain getter and setter.
 */
package com.milanix.networklib.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工具类
 */
public class ToolData implements Serializable {

    /**
     * Java serialization of a ToolData succeeds only if every element in both lists is itself
     * Serializable; otherwise writing throws NotSerializableException.
     */
    private ArrayList<Qyfw> enterpriseServices;
    private ArrayList<witkey_tool_recommend> witkey_tool_recommend;

    public ArrayList<Qyfw> getEnterpriseServices() {
        return enterpriseServices;
    }

    public void setEnterpriseServices(ArrayList<Qyfw> enterpriseServices) {
        this.enterpriseServices = enterpriseServices;
    }

    public ArrayList<com.milanix.networklib.bean.witkey_tool_recommend> getWitkey_tool_recommend() {
        return witkey_tool_recommend;
    }

    public void setWitkey_tool_recommend(ArrayList<com.milanix.networklib.bean.witkey_tool_recommend> witkey_tool_recommend) {
        this.witkey_tool_recommend = witkey_tool_recommend;
    }

}
