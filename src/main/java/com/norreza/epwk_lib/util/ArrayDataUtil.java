/*
 * Loads the bank list from the bankdata.json asset, a JSON array of objects with "id" and "name"
 * keys. The list is returned either as Bank objects or as a plain array of names in the same
 * order.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;

import com.norreza.epwk_lib.model.Bank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取数据数组
 */
public class ArrayDataUtil {
    public static final String BANKNAME = "bankdata.json";// 银行

    public static List<Bank> getBankData(Context context) {
        List<Bank> banklist = new ArrayList<Bank>();
        try {
            JSONArray jartText = new JSONArray(AssetManagerUtil.getInstance(context).openFile(BANKNAME));
            for (int i = 0; i < jartText.length(); i++) {
                JSONObject ob = jartText.getJSONObject(i);
                Bank bank = new Bank();
                bank.setId(ob.getString("id"));
                bank.setName(ob.getString("name"));
                banklist.add(bank);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A missing asset makes openFile return an "error:" string, which is not valid JSON
            // and lands here. Like a malformed entry, it ends the process with exit code 0 instead
            // of returning.
            System.exit(0);
        }
        return banklist;
    }

    public static String[] getBankDataStr(Context context) {
        String[] addressZhiStr = null;
        try {
            JSONArray jartText = new JSONArray(AssetManagerUtil.getInstance(context).openFile(BANKNAME));
            // Sized from the array, so index i here lines up with index i of the list from
            // getBankData.
            addressZhiStr = new String[jartText.length()];
            for (int i = 0; i < jartText.length(); i++) {
                JSONObject ob = jartText.getJSONObject(i);
                addressZhiStr[i] = ob.getString("name");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }

        return addressZhiStr;
    }
}
