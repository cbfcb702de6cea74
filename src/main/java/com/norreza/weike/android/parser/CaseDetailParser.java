/*
 * Turns a case-detail JSON response string into one CaseDetailData, reading its fields from the
 * nested "data" object. It then builds a PhotoWallModel list from the "file" array and records
 * which entry's save_name matches case_pic as the cover position. Any absent required key or
 * malformed JSON makes the whole call print the stack trace and return null, so callers must
 * handle null rather than a partly filled object.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.CaseDetailData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseDetailParser {
    /**
     * Required keys use getString or getJSONArray and throw when absent. edit_flag, is_draft and
     * is_close are read with opt calls, so a missing one falls back to 0 or an empty string
     * instead of failing the parse.
     */
    public static CaseDetailData parseCaseDetail(String responseData) {
        try {
            CaseDetailData detailData = new CaseDetailData();
            JSONObject jsonObject=new JSONObject(responseData);
            JSONObject object=jsonObject.getJSONObject("data");
            detailData.setCase_id(object.getString("case_id"));
            detailData.setCate_id(object.getString("cate_id"));
            detailData.setTitle(object.getString("case_name"));
            detailData.setCaseNameIndex(object.getString("case_name_index"));
            detailData.setUrl(object.getString("url"));
            detailData.setPicurl(object.getString("picurl"));
            // Each literal "<br/>" becomes a newline, so "a<br/>b" is stored as "a" and "b" on two
            // lines.
            detailData.setContext(object.getString("case_desc").replace("<br/>",
                    "\n"));
            detailData.setEditFlag(object.optInt("edit_flag"));
            detailData.setCate_name(object.getString("cate_name"));
            detailData.setIs_draft(object.optInt("is_draft"));
            detailData.setIs_close(TypeConversionUtil.stringToInteger(object.optString("is_close")));
            detailData.setCheck_status(TypeConversionUtil.stringToInteger(object.getString("check_status")));
            detailData.setCase_pic(object.getString("case_pic"));
            detailData.setAvatar(object.getString("avatar"));
            JSONArray fileArray = object.getJSONArray("file");
            int len = fileArray.length();
            ArrayList<PhotoWallModel> listData = new ArrayList<PhotoWallModel>();
            JSONObject itemObject;
            for (int i = 0; i < len; i++) {
                PhotoWallModel photoData = new PhotoWallModel();
                itemObject = fileArray.getJSONObject(i);
                photoData.setPhotoId(itemObject.getString("file_id"));
                photoData.setPhotoName("");
                photoData.setPhotoUrl(itemObject.getString("save_name"));
                // If case_pic matches several files, the last matching index wins because coverPos
                // is overwritten on each match. With no match, or an empty case_pic, coverPos
                // keeps whatever value CaseDetailData starts with.
                if (!TextUtil.isEmpty(detailData.getCase_pic()) && detailData.getCase_pic().equals(photoData.getPhotoUrl())) {
                    detailData.setCoverPos(i);
                }
                // Every file entry gets type 1 and an empty name, since this response gives no
                // file names.
                photoData.setType(1);
                photoData.setHeight(itemObject.getInt("height"));
                photoData.setWidth(itemObject.getInt("width"));
                listData.add(photoData);
            }
            detailData.setImgDatas(listData);
            return detailData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
