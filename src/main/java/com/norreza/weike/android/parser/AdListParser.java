/*
 * Parses an ad-list response string into AdData objects, first saving the "is_gzb" flag from the
 * same "data.ad" object through SharedManager. Parse failures are printed and swallowed, so
 * callers get whatever ads were read before the failure.
 */
package com.norreza.weike.android.parser;

import android.content.Context;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.AdData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdListParser {

    public static ArrayList<AdData> parseAds(Context context, String str) {
        ArrayList<AdData> list = new ArrayList<AdData>();
        try {

            JSONObject mJsonObject = new JSONObject(str);
            // optJSONObject returns null when "data" is absent; the next call then throws, and the
            // outer catch returns an empty list without saving the flag.
            JSONObject dataObject = mJsonObject.optJSONObject("data");
            JSONObject newObject = dataObject.optJSONObject("ad");
            String is_gzb = "";
            // A missing "is_gzb" key, or a missing "ad" object, leaves the flag as the empty
            // string, which is still saved below.
            try {
                is_gzb = newObject.getString("is_gzb");
            } catch (Exception e) {
                e.printStackTrace();
            }

            SharedManager.getInstance(context).setIs_Update_GuZhu(is_gzb);

            JSONArray adsArray = newObject.getJSONArray("ad");
            for (int i = 0, len = adsArray.length(); i < len; i++) {
                JSONObject obj = adsArray.getJSONObject(i);
                AdData ad = new AdData();
                // getInt and getString throw on a missing key, which ends the loop while keeping
                // ads already added; "status" becomes type and "send_id" becomes desc_id.
                ad.setAd_id(obj.getInt("ad_id"));
                ad.setAd_name(obj.getString("ad_name"));
                ad.setAd_file(obj.getString("ad_file"));
                ad.setType(obj.getInt("status"));
                ad.setDesc_id(obj.getString("send_id"));
                list.add(ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
