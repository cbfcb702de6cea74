/*
 * Parses JSON text into a three-level industry tree. The top level is IndusData groups built from
 * g_id and g_name. Each group may hold a "class" array of IndusData.Two entries, and each Two may
 * hold a "data" array of IndusData.Two.Three entries. The input may be an object whose "data" key
 * holds the array, or a bare array. The result is a list, possibly empty. A JSONException ends
 * parsing early and returns the groups finished so far.
 */
package com.norreza.epwk_lib.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndusDataHelper {
    public static List<IndusData> parseIndus(String data) {
        List<IndusData> mList = new ArrayList<>();
        IndusData mIndusData;
        try {
            JSONArray oneArray;
            JSONArray twoArray;
            JSONArray threeArray;
            // The form is chosen by a substring test. Any text that contains "msg" anywhere, even
            // inside a value, is parsed as an object. A bare array such as [{"g_name":"msg"}] then
            // fails in the JSONObject constructor and yields an empty list.
            if (data.contains("msg")) {
                JSONObject mObject = new JSONObject(data);
                // optJSONArray gives null when "data" is missing or not an array, and the check
                // below then returns an empty list.
                oneArray = mObject.optJSONArray("data");
            } else {
                oneArray = new JSONArray(data);
            }
            if (oneArray != null && oneArray.length() > 0) {
                for (int i = 0; i < oneArray.length(); i++) {
                    mIndusData = new IndusData();
                    // optString returns an empty string for a missing key, so absent ids and names
                    // become "" rather than null.
                    mIndusData.setG_id(oneArray.getJSONObject(i).optString("g_id"));
                    mIndusData.setG_name(oneArray.getJSONObject(i).optString("g_name"));
                    // A group with no "class" array, or an empty one, is still added, but
                    // setTwoList is never called on it.
                    twoArray = oneArray.getJSONObject(i).optJSONArray("class");
                    List<IndusData.Two> mTwo = new ArrayList<>();
                    IndusData.Two mItem;
                    if (twoArray != null && twoArray.length() > 0) {
                        for (int j = 0; j < twoArray.length(); j++) {
                            mItem = new IndusData.Two();
                            mItem.setIndus_id(twoArray.getJSONObject(j).optString("indus_id"));
                            mItem.setIndus_pid(twoArray.getJSONObject(j).optString("indus_pid"));
                            mItem.setG_id(twoArray.getJSONObject(j).optString("g_id"));
                            mItem.setIndus_name(twoArray.getJSONObject(j).optString("indus_name"));
                            // recommended_price is set only when the key exists; otherwise the Two
                            // entry keeps whatever default its field has.
                            if (twoArray.getJSONObject(j).has("recommended_price")) {
                                mItem.setRecommended_price(twoArray.getJSONObject(j).optString("recommended_price"));
                            }
                            // A Two entry with no "data" array is still added, but setThreeList is
                            // not called on it.
                            threeArray = twoArray.getJSONObject(j).optJSONArray("data");
                            List<IndusData.Two.Three> mThree = new ArrayList<>();
                            IndusData.Two.Three mItemThree;
                            if (threeArray != null && threeArray.length() > 0) {
                                for (int k = 0; k < threeArray.length(); k++) {
                                    mItemThree = new IndusData.Two.Three();
                                    mItemThree.setIndus_id(threeArray.getJSONObject(k).optString("indus_id"));
                                    mItemThree.setIndus_pid(threeArray.getJSONObject(k).optString("indus_pid"));
                                    mItemThree.setG_id(threeArray.getJSONObject(k).optString("g_id"));
                                    mItemThree.setIndus_name(threeArray.getJSONObject(k).optString("indus_name"));
                                    mThree.add(mItemThree);
                                }
                                // The Three list is attached to its Two entry only when it has at
                                // least one item.
                                mItem.setThreeList(mThree);
                                mTwo.add(mItem);
                            } else {
                                mTwo.add(mItem);
                            }
                        }
                        // The Two list is attached and the group added only after all its entries
                        // are built, so a failure partway leaves the current group out of the
                        // result.
                        mIndusData.setTwoList(mTwo);
                        mList.add(mIndusData);
                    } else {
                        mList.add(mIndusData);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }
}
