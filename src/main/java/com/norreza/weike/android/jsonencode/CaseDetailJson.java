/*
 * Parses a case-detail response into a CaseDetailData. Scalar fields come from the required "data"
 * object, and each entry of its "file" array becomes a PhotoWallModel image. While building the
 * images, the parser finds the cover by matching each save_name against case_pic. Bad JSON or a
 * missing required key is caught, and the method then returns null instead of a partially filled
 * model.
 */
package com.norreza.weike.android.jsonencode;

import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.CaseDetailData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseDetailJson {

    public static CaseDetailData json(String json){
        try {
            CaseDetailData caseModel = new CaseDetailData();
            JSONObject jsonObj = new JSONObject(json);
            JSONObject dataJson = jsonObj.getJSONObject("data");
            caseModel.setCase_id(dataJson.getString("case_id"));
            caseModel.setCate_id(dataJson.getString("cate_id"));
            caseModel.setTitle(dataJson.getString("case_name"));
            caseModel.setCaseNameIndex(dataJson.getString("case_name_index"));
            caseModel.setUrl(dataJson.getString("url"));
            caseModel.setPicurl(dataJson.getString("picurl"));
            // The description arrives with HTML line breaks, and each "<br/>" becomes a newline so
            // plain text views show the same breaks.
            caseModel.setContext(dataJson.getString("case_desc").replace("<br/>","\n"));
            // optInt yields 0 when edit_flag or is_draft is absent. The getString calls around it
            // throw instead, which makes the whole parse return null.
            caseModel.setEditFlag(dataJson.optInt("edit_flag"));
            caseModel.setCate_name(dataJson.getString("cate_name"));
            caseModel.setIs_draft(dataJson.optInt("is_draft"));
            caseModel.setIs_close(TypeConversionUtil.stringToInteger(dataJson.optString("is_close")));
            caseModel.setCheck_status(TypeConversionUtil.stringToInteger(dataJson.getString("check_status")));

            caseModel.setCase_pic(dataJson.getString("case_pic"));
            caseModel.setAvatar(dataJson.getString("avatar"));

            JSONArray array = dataJson.getJSONArray("file");
            int length = array.length();
            ArrayList<PhotoWallModel> list = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                PhotoWallModel temp = new PhotoWallModel();
                JSONObject photoOb = array.getJSONObject(i);
                temp.setPhotoId(photoOb.getString("file_id"));
                temp.setPhotoName("");
                temp.setPhotoUrl(photoOb.getString("save_name"));
                // The cover index is the position of the file whose save_name equals case_pic.
                // With files [a, b, c] and case_pic "b", it becomes 1. If several match, the last
                // one wins. If none match, or TextUtil.isEmpty reports case_pic empty, setCoverPos
                // is never called.
                if (!TextUtil.isEmpty(caseModel.getCase_pic())){
                    if (caseModel.getCase_pic().equals(temp.getPhotoUrl()))
                        caseModel.setCoverPos(i);
                }
                temp.setType(1);//1 image
                temp.setHeight(photoOb.getInt("height"));
                temp.setWidth(photoOb.getInt("width"));
                list.add(temp);
            }
            caseModel.setImgDatas(list);

            return caseModel;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
