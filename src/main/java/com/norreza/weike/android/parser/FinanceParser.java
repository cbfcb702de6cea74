/*
 * Turns finance JSON into model objects. parseFinanceList maps an array of ledger rows to Finance,
 * parseFinanceSearchList maps the "data" array of id/name pairs to Finance_Search, and
 * parseFinanceDetail maps one detail object to FinanceDetailModel. Values are read through
 * JsonFormat, and numeric fields such as times and show_payitem arrive as strings that
 * TypeConversionUtil converts. The two list methods catch only JSONException, printing it and
 * returning the rows collected before the failure; parseFinanceDetail catches nothing.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.Finance_Search;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.Finance;
import com.norreza.weike.android.model.FinanceDetailModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanceParser {
    /**
     * 获取FinanceList数据
     */
    public static ArrayList<Finance> parseFinanceList(JSONArray fina_list) {
        ArrayList<Finance> mListFinance = new ArrayList<Finance>();
        try {

            // A null array throws NullPointerException here, which is not a JSONException, so it
            // reaches the caller.
            int size = fina_list.length();
            for (int i = 0; i < size; i++) {
                // getJSONObject throws JSONException for a non-object element, stopping the loop
                // with earlier rows kept.
                JSONObject obj = fina_list.getJSONObject(i);
                Finance mFinance = new Finance();
                // Both timestamps are read as strings and converted to Long, so fina_time_fomat is
                // stored as a number rather than formatted text.
                Long fina_time = TypeConversionUtil.stringToLong(JsonFormat.getJSONString(obj, "fina_time"));
                Long fina_time_fomat = TypeConversionUtil.stringToLong(JsonFormat.getJSONString(obj, "fina_time_fomat"));
                String desc = JsonFormat.getJSONString(obj, "desc");
                String type = JsonFormat.getJSONString(obj, "type");
                String task_id = JsonFormat.getJSONString(obj, "task_id");
                String task_title = JsonFormat.getJSONString(obj, "task_title");
                String payitem_name = JsonFormat.getJSONString(obj, "payitem_name");
                String in = JsonFormat.getJSONString(obj, "in");
                String out = JsonFormat.getJSONString(obj, "out");
                String in_month = JsonFormat.getJSONString(obj, "in_month");
                String out_month = JsonFormat.getJSONString(obj, "out_month");
                String fina_id = JsonFormat.getJSONString(obj, "fina_id");
                // show_payitem is likewise a string in the JSON and is stored as an int.
                int showPayitem = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(obj, "show_payitem"));
                mFinance.setDesc(desc);
                mFinance.setType(type);
                mFinance.setIn_month(in_month);
                mFinance.setFina_id(fina_id);
                mFinance.setOut_month(out_month);
                mFinance.setFina_time(fina_time);
                mFinance.setFina_time_fomat(fina_time_fomat);
                mFinance.setIn(in);
                mFinance.setTask_title(task_title);
                mFinance.setOut(out);
                mFinance.setTask_id(task_id);
                mFinance.setPayitem_name(payitem_name);
                mFinance.setShow_payitem(showPayitem);
                mListFinance.add(mFinance);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mListFinance;
    }
    /**
     * 获取FinanceListSearch
     */
    public static ArrayList<Finance_Search> parseFinanceSearchList(JSONObject dataObject){
        ArrayList<Finance_Search> mFinanceSearchList = new ArrayList<Finance_Search>();
        try {
            // A missing "data" key throws JSONException here, which is caught and gives an empty
            // list.
            JSONArray mArrayFinancesearch = dataObject.getJSONArray("data");
            for (int i = 0, len = mArrayFinancesearch.length(); i < len; i++) {
                JSONObject jsonObject = mArrayFinancesearch.getJSONObject(i);
                Finance_Search mFinancesearch = new Finance_Search();
                int financeId = JsonFormat.getJSONInt(jsonObject, "id");
                String financeName = JsonFormat.getJSONString(jsonObject, "name");
                mFinancesearch.setFinance_id(financeId);
                mFinancesearch.setFinance_name(financeName);
                mFinanceSearchList.add(mFinancesearch);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return mFinanceSearchList;
    }

    /**
     * Keys are read directly from dataObject, with no wrapper step, and there is no catch here.
     */
    public static FinanceDetailModel parseFinanceDetail(JSONObject dataObject) {
        FinanceDetailModel model = new FinanceDetailModel();
        model.setMoney(JsonFormat.getJSONString(dataObject, "money"));
        model.setStatus(JsonFormat.getJSONInt(dataObject, "status"));
        // Here the "payitem_name" key supplies the detail text, while "summary" below goes to
        // setSummaryl.
        model.setDetail(JsonFormat.getJSONString(dataObject, "payitem_name"));
        model.setTitle(JsonFormat.getJSONString(dataObject, "title"));
        model.setTask_id(JsonFormat.getJSONString(dataObject, "task_id"));
        model.setTask_name(JsonFormat.getJSONString(dataObject, "task_name"));
        // The time arrives as a string and is converted to a long.
        model.setTime(TypeConversionUtil.stringToLong(JsonFormat.getJSONString(dataObject, "time")));
        model.setType(JsonFormat.getJSONString(dataObject, "type"));
        model.setSummaryl(JsonFormat.getJSONString(dataObject, "summary"));
        return model;
    }
}
