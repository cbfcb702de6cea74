/*
 * Parses a JSON response string into a TaskDetalItemModel. It first reads the filter options
 * ("term") and sort options ("ord") under "data" into EmployChangeData lists, then turns each
 * entry of the nested "data" array into a TaskDetalItemData. Each item's "work_file" entries are
 * split by file_ext into images, at most one background image that ends up first among the images,
 * and attachments. When a JSONException escapes reading, whether at the top level or inside a
 * single item, json returns null instead of a partial model.
 */
package com.norreza.epwk_lib.jsonencode;

import com.norreza.epwk_lib.model.EmployChangeData;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.model.TaskDetailFile;
import com.norreza.epwk_lib.model.TaskDetalItemData;
import com.norreza.epwk_lib.model.TaskDetalItemModel;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailItemJson {

    /**
     * The input must be an object whose "data" object holds the arrays "term", "ord" and "data";
     * getJSONObject and getJSONArray throw when a key is missing, so a response lacking any of
     * them ends in null.
     */
    public static TaskDetalItemModel json(String json) {
        TaskDetalItemModel model;
        ArrayList<TaskDetalItemData> dataList;
        ArrayList<EmployChangeData> choiceArray;
        ArrayList<EmployChangeData> sortlist;
        try {
            model = new TaskDetalItemModel();
            choiceArray = new ArrayList<>();
            sortlist = new ArrayList<>();
            JSONObject obj = new JSONObject(json);
            JSONObject mObj = obj.getJSONObject("data");

            // Term and sort options are built the same way: "type" becomes the id and "name" the
            // label, kept in array order.
            JSONArray termArray = mObj.getJSONArray("term");
            int chiLen = termArray.length();
            for (int k = 0; k < chiLen; k++) {
                JSONObject cObj = termArray.getJSONObject(k);
                EmployChangeData cData = new EmployChangeData();
                cData.setId(cObj.getString("type"));
                cData.setName(cObj.getString("name"));
                choiceArray.add(cData);
            }
            JSONArray sortArray = mObj.getJSONArray("ord");
            int sorLen = sortArray.length();
            for (int x = 0; x < sorLen; x++) {
                JSONObject sObj = sortArray.getJSONObject(x);
                EmployChangeData sData = new EmployChangeData();
                sData.setId(sObj.getString("type"));
                sData.setName(sObj.getString("name"));
                sortlist.add(sData);
            }


            // Most item fields are required: getString and getInt throw on a missing key.
            // shop_level, w_level and user_pic go through the JsonFormat helpers instead of direct
            // lookups.
            JSONArray jArray = mObj.getJSONArray("data");
            int len = jArray.length();
            dataList = new ArrayList<>();
            for(int i = 0; i < len; i++) {
                JSONObject fObj = jArray.getJSONObject(i);
                TaskDetalItemData fData = new TaskDetalItemData();
                fData.setWork_id(fObj.getString("work_id"));
                fData.setUid(fObj.getString("uid"));
                fData.setQuote(fObj.getString("quote"));
                fData.setCycle(fObj.getString("cycle"));
                fData.setWork_address(fObj.getString("work_address"));
                fData.setWork_status(fObj.getInt("work_status"));
                fData.setWork_desc(fObj.getString("work_desc"));
                fData.setWork_time(fObj.getString("work_time"));
                fData.setHide_work(fObj.getInt("hide_work"));
                fData.setWork_compositor(fObj.getInt("work_compositor"));
                fData.setNew_username(fObj.getString("new_username"));
                fData.setShop_id(fObj.getString("shop_id"));
                // The server's "view_status" value is what gets stored as the item's looked flag.
                fData.setLooked(fObj.getInt("view_status"));
                fData.setShop_level(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(fObj,"shop_level")));
                fData.setW_level(JsonFormat.getJSONString(fObj,"w_level"));
                fData.setUser_pic(JsonFormat.getJSONString(fObj,"user_pic"));
                // Any exception from reading or converting is_close, such as a missing key, falls
                // back to 0 so the item still parses.
                try{
                    fData.setIs_close(TypeConversionUtil.stringToInteger(fObj.getString("is_close")));
                }catch (Exception e){
                    fData.setIs_close(0);
                }
                // A JSONException in this block returns null from the whole method rather than
                // skipping the item, because the item is only added to dataList at the end of the
                // block.
                try {
                    fData.setWork_flag(fObj.getString("flag"));
                    // Only flags "1" and "2" read work_desc2, as pairs of original_text (ad) and
                    // annotate_text (desc); for other flags detailAdDatas is never set. For
                    // example, flag "2" with three work_desc2 entries yields three
                    // TaskDetailAdData objects.
                    if(fObj.getString("flag").equals("1") || fObj.getString("flag").equals("2")){
                        ArrayList<TaskDetailAdData> adDatas = new ArrayList<>();
                        JSONArray dArray = fObj.getJSONArray("work_desc2");
                        if(dArray != null && dArray.length() > 0){
                            int adlen = dArray.length();
                            for(int k = 0; k < adlen; k++){
                                JSONObject dObj = dArray.getJSONObject(k);
                                TaskDetailAdData data = new TaskDetailAdData();
                                data.setAd(dObj.getString("original_text"));
                                data.setDesc(dObj.getString("annotate_text"));
                                adDatas.add(data);
                            }
                        }
                        fData.setDetailAdDatas(adDatas);
                    }
                    JSONArray wArray = fObj.getJSONArray("work_file");
                    int wLen = wArray.length();
                    ArrayList<PhotoWallModel> imgList = new ArrayList<>();   //图片
                    ArrayList<PhotoWallModel> bgList = new ArrayList<>();   //首页背景图

                    ArrayList<TaskDetailFile> fileList = new ArrayList<>(); //附件
                    for(int k = 0; k < wLen; k++){
                        JSONObject wObj = wArray.getJSONObject(k);
                        int fileExt = wObj.getInt("file_ext");
                        String saveName = wObj.getString("save_name");
                        String fileName = wObj.getString("file_name");
                        // file_ext 1 goes to images, 2 to the background slot, and 3 to
                        // attachments; any other value is dropped without error.
                        switch (fileExt){
                            case 1:
                                PhotoWallModel bgModel = new PhotoWallModel();
                                bgModel.setPhotoUrl(saveName);
                                bgModel.setPhotoName(fileName);
                                bgModel.setType(fileExt);
                                imgList.add(bgModel);
                                break;
                            case 2:
                                // Only the first ext-2 entry is kept; later background entries are
                                // ignored.
                                if(bgList.size() <= 0){
                                    PhotoWallModel bannerModel = new PhotoWallModel();
                                    bannerModel.setPhotoUrl(saveName);
                                    bannerModel.setPhotoName(fileName);
                                    bannerModel.setType(fileExt);
                                    bgList.add(bannerModel);
                                }

                                break;
                            case 3:
                                TaskDetailFile taskFile = new TaskDetailFile();
                                taskFile.setType(fileExt);
                                taskFile.setFileUrl(wObj.getString("save_name"));
                                taskFile.setName(wObj.getString("file_name"));
                                fileList.add(taskFile);
                                break;
                        }
                    }
                    // Inserting at index 0 puts the background ahead of the images. For example,
                    // files ext 1:a, 2:b, 1:c, 2:d give images [b, a, c]. Clearing bgList
                    // afterwards leaves imgList intact because addAll copied the references.
                    imgList.addAll(0,bgList);
                    bgList.clear();
                    fData.setFileArray(fileList);
                    fData.setImgArray(imgList);
                    dataList.add(fData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            // These setters run only after every item parsed successfully, so a null return never
            // leaves a half-filled model behind.
            model.setChoiceArray(choiceArray);
            model.setSortArray(sortlist);
            model.setItemDatas(dataList);

            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
