/*
 * Turns shop-related JSON objects from the server into app models: a shop's profile, a list of its
 * evaluations, and the name/total pair for an evaluation tab. Each method is static, keeps no
 * state and takes an already parsed JSONObject, so the caller picks the method that matches the
 * payload. The two org.json-based methods stop at the first missing or mistyped key, print the
 * stack trace and still return their result object. The tab parser goes through JsonFormat helpers
 * and has no catch at all.
 */
package com.norreza.weike.android.jsonencode;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.Pin_Rank;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.EvaluatioTab;
import com.norreza.weike.android.model.Shop_Evaluation;
import com.norreza.weike.android.model.Shop_info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺json
 */
public class ParseShop {

    /**
     * 获取店铺信息
     */
    public static Shop_info parseShop_info(JSONObject jsonObject) {
        // Although it starts as null, the variable gets a fresh Shop_info before any key is read,
        // so a JSONException never leaves it null. Every read (up to picurl) comes before every
        // setter, so a single missing or mistyped key returns an empty Shop_info rather than a
        // half-filled one. A null jsonObject is not caught and throws out of the method.
        Shop_info shopInfo = null;
        try {
            shopInfo = new Shop_info();
            String shop_id = jsonObject.getString("shop_id");
            String shop_name = jsonObject.getString("shop_name");
            String pic = jsonObject.getString("pic");
            String credit_score = jsonObject.getString("credit_score");
            String haoping = jsonObject.getString("haoping");
            String moneytotal = jsonObject.getString("moneytotal");
            String shop_level_txt = jsonObject.getString("shop_level_txt");
            String w_level_txt = jsonObject.getString("w_level_txt");
            String auth_bank = jsonObject.getString("auth_bank");
            String auth_email = jsonObject.getString("auth_email");
            String auth_mobile = jsonObject.getString("auth_mobile");
            String auth_realname = jsonObject.getString("auth_realname");
            String integrity = jsonObject.getString("integrity");
            String chief_designer = jsonObject.getString("chief_designer");
            String userType = jsonObject.getString("user_type");
            String perfectDegree = jsonObject.getString("perfect_degree");
            String mobileHidden = jsonObject.getString("mobile_hidden");
            String shopDesc = jsonObject.getString("shop_desc");
            String refund_rate = jsonObject.getString("refund_rate");
            String dispute_rate = jsonObject.getString("dispute_rate");
            String take_num = jsonObject.getString("take_num");
            String uid = jsonObject.getString("uid");
            String username = jsonObject.getString("username");
            String id_pic = jsonObject.getString("id_pic");
            String id_pic_big = jsonObject.getString("id_pic_big");
            // The three rank counts must be integers or numeric text, because getInt throws
            // otherwise. Below they are packed into a Pin_Rank: zuanshi as diamond, huangguan as
            // tiara and wanguan as tiara star.
            int zuanshi = jsonObject.getInt("zuanshi");
            int huangguan = jsonObject.getInt("huangguan");
            int wanguan = jsonObject.getInt("wanguan");
            // is_close is read as text and converted by TypeConversionUtil, while is_favorite on
            // the next line goes through getInt and throws on non-numeric text.
            int isclose = TypeConversionUtil.stringToInteger(jsonObject.getString("is_close"));
            int isfavorite = jsonObject.getInt("is_favorite");
            String shijia = jsonObject.getString("shijia");
            String province = jsonObject.getString("province");
            String city = jsonObject.getString("city");
            //店铺栏目排序
            String tab_order = jsonObject.getString("tab_order");
            //店铺背景色
            String shop_background = jsonObject.getString("shop_background");
            String shop_name_index = jsonObject.getString("shop_name_index");
            String url = jsonObject.getString("url");
            String picurl = jsonObject.getString("picurl");

            Pin_Rank ico = new Pin_Rank();
            ico.setDiamond(zuanshi);
            ico.setTiara(huangguan);
            ico.setTiara_star(wanguan);
            shopInfo.setPin_ico(ico);
            shopInfo.setUser_type(userType);
            shopInfo.setIsclose(isclose);
            shopInfo.setRefund_rate(refund_rate);
            shopInfo.setDispute_rate(dispute_rate);
            shopInfo.setTake_num(take_num);
            shopInfo.setChief_designer(chief_designer);
            shopInfo.setShop_id(shop_id);
            shopInfo.setMobile_hidden(mobileHidden);
            shopInfo.setShop_name(shop_name);
            shopInfo.setPic(pic);
            shopInfo.setCredit_score(credit_score);
            shopInfo.setHaoping(haoping);
            shopInfo.setMoneytotal(moneytotal);
            shopInfo.setShop_leve_txt(shop_level_txt);
            shopInfo.setUid(uid);
            shopInfo.setUsername(username);
            shopInfo.setW_leve_txt(w_level_txt);
            shopInfo.setShop_desc(shopDesc);
            shopInfo.setAuth_bank(auth_bank);
            shopInfo.setAuth_email(auth_email);
            shopInfo.setAuth_mobile(auth_mobile);
            shopInfo.setAuth_realname(auth_realname);
            shopInfo.setIntegrity(integrity);
            shopInfo.setPerfect_degree(perfectDegree);
            shopInfo.setId_pic(id_pic);
            shopInfo.setId_pic_big(id_pic_big);
            // The real-name type comes from the ID picture rather than from auth_realname: 1 when
            // TextUtil.isEmpty reports that id_pic has content, 0 otherwise.
            if (TextUtil.isEmpty(id_pic)) {
                shopInfo.setRealeNameType(0);
            } else {
                shopInfo.setRealeNameType(1);
            }
            shopInfo.setIsFavorite(isfavorite);
            shopInfo.setShijia(shijia);
            shopInfo.setProvince(province);
            shopInfo.setCity(city);
            shopInfo.setTab_order(tab_order);
            shopInfo.setShop_background(shop_background);
            shopInfo.setShop_name_index(shop_name_index);
            shopInfo.setPicurl(picurl);
            shopInfo.setUrl(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shopInfo;
    }


    /**
     * 店铺评价json解析
     */
    public static ArrayList<Shop_Evaluation> parseShop_Evaluation(JSONObject jsonOBject) {
        // The list is created before the try, so the caller always gets it back. If element k of
        // data fails to parse, the list holds the k evaluations already added and the rest are
        // dropped. If data itself is missing or is not an array, the list is empty.
        ArrayList<Shop_Evaluation> Shop_Evaluations = new ArrayList<Shop_Evaluation>();
        try {
            JSONArray array = jsonOBject.getJSONArray("data");
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.getJSONObject(i);
                Shop_Evaluation evaluation = new Shop_Evaluation();
                String by_uid = object.getString("by_uid");
                String Mark_content = object.getString("mark_content");
                String task_title = object.getString("task_title");
                String money = object.getString("money");
                // mark_time is read with getLong and autoboxed to Long. mark_status, task_id and
                // task_type must be numeric, or getInt throws and ends the loop.
                Long Mark_time = object.getLong("mark_time");
                int Mark_status = object.getInt("mark_status");
                int task_id = object.getInt("task_id");
                int task_type = object.getInt("task_type");
                String shopname = object.getString("shop_name");

                evaluation.setMark_content(Mark_content);
                evaluation.setMark_status(Mark_status);
                evaluation.setMark_time(Mark_time);
                evaluation.setMoney(money);
                evaluation.setTask_type(task_type);
                evaluation.setShopname(shopname);
                evaluation.setTask_title(task_title);
                evaluation.setTask_id(task_id);
                // user_pic is stored through setPic; this payload has no key named pic.
                String pic = object.getString("user_pic");
                String w_level_txt = object.getString("w_level_txt");
                evaluation.setPic(pic);
                evaluation.setW_level_txt(w_level_txt);
                evaluation.setBy_uid(by_uid);
                Shop_Evaluations.add(evaluation);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Shop_Evaluations;
    }

    /**
     * 店铺评价第一格tab json解析
     */
    public static EvaluatioTab parsetoTab(JSONObject jsonObject) {
        // Unlike the methods above, this one reads through JsonFormat.getJSONString, which
        // declares no checked JSONException, since no catch is needed. Name and total therefore
        // get whatever that helper returns, even for absent keys.
        EvaluatioTab evaluatioTab = new EvaluatioTab();
        evaluatioTab.setName(JsonFormat.getJSONString(jsonObject, "name"));
        evaluatioTab.setTotal(JsonFormat.getJSONString(jsonObject, "total"));
        return evaluatioTab;
    }
}
