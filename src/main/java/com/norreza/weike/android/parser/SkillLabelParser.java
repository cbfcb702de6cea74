/*
 * Turns a skill-label response into one SkilLabelData with two limits and two lists. The limits
 * come from "data.max". The "skill_select" array becomes first-level IndustryFirstData entries,
 * and the "skill" array becomes IndustryThirdData entries. Each is linked to its parent through
 * g_id and indus_pid. The result object is created before parsing, so a failure at any step
 * returns it partly filled rather than null.
 */
package com.norreza.weike.android.parser;

import com.norreza.weike.android.model.IndustryFirstData;
import com.milanix.networklib.bean.IndustryThirdData;
import com.norreza.weike.android.model.SkilLabelData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkillLabelParser {

    public static SkilLabelData parseSkillLabel(String json){
        SkilLabelData skilLabelData=null;
        try{
            skilLabelData=new SkilLabelData();
            JSONObject object=new JSONObject(json);
            JSONObject dataObject=object.getJSONObject("data");
            JSONObject maxObjet=dataObject.getJSONObject("max");
            // optInt yields 0 when "select" or "skill" is missing or not numeric, so both limits
            // default to zero instead of aborting the parse.
            skilLabelData.setSelect(maxObjet.optInt("select"));
            skilLabelData.setSkill(maxObjet.optInt("skill"));
            /**
             * 解析一级分类列表
             */
            JSONArray skill_selectArray=dataObject.getJSONArray("skill_select");
            ArrayList<IndustryFirstData> firstDatas=new ArrayList<IndustryFirstData>();
            // An empty array leaves the first-level list unset on the model rather than storing an
            // empty list.
            if(skill_selectArray!=null&&skill_selectArray.length()>0){
                for(int i=0,isize=skill_selectArray.length();i<isize;i++){
                    JSONObject skill_selectObject=skill_selectArray.getJSONObject(i);
                    IndustryFirstData industryFirstData=new IndustryFirstData();
                    industryFirstData.setId(skill_selectObject.optString("g_id"));
                    industryFirstData.setName(skill_selectObject.optString("g_name"));
                    firstDatas.add(industryFirstData);
                }
                skilLabelData.setIndustryFirstDatas(firstDatas);
            }
            /**
             * 解析二级分割列表
             */
            JSONArray skillArray=dataObject.getJSONArray("skill");
            ArrayList<IndustryThirdData> thirdDatas=new ArrayList<IndustryThirdData>();
            // As with the first list, no entries means the setter is never called. For example,
            // "skill": [] leaves the model's third-level list at whatever SkilLabelData starts
            // with.
            if(skillArray!=null&&skillArray.length()>0){
                for(int i=0,isize=skillArray.length();i<isize;i++){
                    JSONObject skill_selectObject=skillArray.getJSONObject(i);
                    IndustryThirdData thirdData=new IndustryThirdData();
                    thirdData.setG_id(skill_selectObject.optString("g_id"));
                    thirdData.setIndus_pid(skill_selectObject.optString("indus_pid"));
                    // The entry's own identifier is "indus_id", and its display name is
                    // "indus_name".
                    thirdData.setId(skill_selectObject.optString("indus_id"));
                    thirdData.setFlag(skill_selectObject.optString("flag"));
                    thirdData.setName(skill_selectObject.optString("indus_name"));
                    thirdDatas.add(thirdData);
                }
                skilLabelData.setIndustryThirdDataArrayList(thirdDatas);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return skilLabelData;
    }
}
