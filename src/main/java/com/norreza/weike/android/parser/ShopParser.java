/*
 * Parses shop-related server JSON into the app's shop models: a page of evaluations, the full shop
 * profile, and an evaluation tab's name and total. Each method takes an already-parsed JSONObject
 * and returns a new model. The two larger methods read fields with strict getters and print a
 * JSONException instead of throwing it, while the tab method reads through
 * JsonFormat.getJSONString.
 */
package com.norreza.weike.android.parser;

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

public class ShopParser {
    /**
     * Reads the data array. Each element must supply every listed key, with mark_time as a long
     * and mark_status, task_id and task_type as ints; org.json also accepts numeric strings for
     * these. A missing key or a value that cannot be converted stops the loop, and the evaluations
     * built before it are returned. A missing data array gives an empty list.
     */
    public static ArrayList<Shop_Evaluation> parseShopEvaluations(JSONObject jsonObject) {
        ArrayList<Shop_Evaluation> list = new ArrayList<>();
        try {
            JSONArray array = jsonObject.getJSONArray("data");
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.getJSONObject(i);
                Shop_Evaluation testimonial = new Shop_Evaluation();
                String mark_content = object.getString("mark_content");
                String task_title = object.getString("task_title");
                String money = object.getString("money");
                Long mark_time = object.getLong("mark_time");
                int mark_status = object.getInt("mark_status");
                int task_id = object.getInt("task_id");
                int task_type = object.getInt("task_type");
                String shop = object.getString("shop_name");
                testimonial.setMark_content(mark_content);
                testimonial.setMark_status(mark_status);
                testimonial.setMark_time(mark_time);
                testimonial.setMoney(money);
                testimonial.setTask_type(task_type);
                testimonial.setShopname(shop);
                testimonial.setTask_title(task_title);
                testimonial.setTask_id(task_id);
                String user_pic = object.getString("user_pic");
                testimonial.setPic(user_pic);
                String w_level_txt = object.getString("w_level_txt");
                testimonial.setW_level_txt(w_level_txt);
                String by_uid = object.getString("by_uid");
                testimonial.setBy_uid(by_uid);
                list.add(testimonial);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * All keys are read before any setter runs, and the Shop_info is created first inside the try.
     * So a missing or non-numeric field returns a non-null Shop_info with none of the parsed
     * values set, rather than null.
     */
    public static Shop_info parseShopInfo(JSONObject jsonObject) {
        Shop_info shop_Info = null;
        try {

            shop_Info = new Shop_info();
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
            String user_type = jsonObject.getString("user_type");
            String perfect_degree = jsonObject.getString("perfect_degree");
            String mobile_hidden = jsonObject.getString("mobile_hidden");
            String shop_desc = jsonObject.getString("shop_desc");
            String refund_rate = jsonObject.getString("refund_rate");
            String dispute_rate = jsonObject.getString("dispute_rate");
            String take_num = jsonObject.getString("take_num");
            String uid = jsonObject.getString("uid");
            String username = jsonObject.getString("username");
            String id_pic = jsonObject.getString("id_pic");
            String id_pic_big = jsonObject.getString("id_pic_big");
            // zuanshi, huangguan and wanguan must be integers or numeric strings; they become the
            // diamond, tiara and tiara_star counts of the Pin_Rank set below.
            int zuanshi = jsonObject.getInt("zuanshi");
            int huangguan = jsonObject.getInt("huangguan");
            int wanguan = jsonObject.getInt("wanguan");
            // is_close is read with getString, which also yields text for a JSON number, and is
            // converted with TypeConversionUtil rather than getInt.
            int isclose = TypeConversionUtil.stringToInteger(jsonObject.getString
                    ("is_close"));
            int is_favorite = jsonObject.getInt("is_favorite");
            String shijia = jsonObject.getString("shijia");
            String province = jsonObject.getString("province");
            String city = jsonObject.getString("city");
            String tab_order = jsonObject.getString("tab_order");
            String shop_background = jsonObject.getString("shop_background");
            String shop_name_index = jsonObject.getString("shop_name_index");
            String picurl = jsonObject.getString("picurl");
            String url = jsonObject.getString("url");
            Pin_Rank pin_rank = new Pin_Rank();
            pin_rank.setDiamond(zuanshi);
            pin_rank.setTiara(huangguan);
            pin_rank.setTiara_star(wanguan);
            shop_Info.setPin_ico(pin_rank);
            shop_Info.setUser_type(user_type);
            shop_Info.setIsclose(isclose);
            shop_Info.setRefund_rate(refund_rate);
            shop_Info.setDispute_rate(dispute_rate);
            shop_Info.setTake_num(take_num);
            shop_Info.setChief_designer(chief_designer);
            shop_Info.setShop_id(shop_id);
            shop_Info.setMobile_hidden(mobile_hidden);
            shop_Info.setShop_name(shop_name);
            shop_Info.setPic(pic);
            shop_Info.setCredit_score(credit_score);
            shop_Info.setHaoping(haoping);
            shop_Info.setMoneytotal(moneytotal);
            shop_Info.setShop_leve_txt(shop_level_txt);
            shop_Info.setUid(uid);
            shop_Info.setUsername(username);
            shop_Info.setW_leve_txt(w_level_txt);
            shop_Info.setShop_desc(shop_desc);
            shop_Info.setAuth_bank(auth_bank);
            shop_Info.setAuth_email(auth_email);
            shop_Info.setAuth_mobile(auth_mobile);
            shop_Info.setAuth_realname(auth_realname);
            shop_Info.setIntegrity(integrity);
            shop_Info.setPerfect_degree(perfect_degree);
            shop_Info.setId_pic(id_pic);
            shop_Info.setId_pic_big(id_pic_big);
            // Derived flag: 1 when id_pic is non-empty per TextUtil.isEmpty, else 0. For example,
            // id_pic "" gives 0 and any picture path gives 1.
            int realnameType = TextUtil.isEmpty(id_pic) ? 0 : 1;
            shop_Info.setRealeNameType(realnameType);

            shop_Info.setIsFavorite(is_favorite);
            shop_Info.setShijia(shijia);
            shop_Info.setProvince(province);
            shop_Info.setCity(city);
            shop_Info.setTab_order(tab_order);
            shop_Info.setShop_background(shop_background);
            shop_Info.setShop_name_index(shop_name_index);
            shop_Info.setPicurl(picurl);
            shop_Info.setUrl(url);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shop_Info;
    }
    /**
     * The tab name and total both go through JsonFormat.getJSONString, so there is no
     * JSONException to catch here; the total stays a string.
     */
    public static EvaluatioTab parseEvaluationTab(JSONObject object){
        EvaluatioTab tab = new EvaluatioTab();
        String name = JsonFormat.getJSONString(object, "name");
        String total = JsonFormat.getJSONString(object, "total");
        tab.setName(name);
        tab.setTotal(total);
        return tab;
    }
}
