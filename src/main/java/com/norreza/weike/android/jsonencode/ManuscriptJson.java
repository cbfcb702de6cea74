/*
 * Builds a ManuscriptData for one work entry. The response's "data" object holds author info, rank
 * counts, status flags, button settings, optional annotated descriptions and an attached-file
 * list. Files are sorted by file_ext into images, a single PDF preview and downloadable files, and
 * the share picture is picked from them. priceJson adds the "work_type" options last. Most fields
 * use throwing getters, so a missing key makes manuscriptJson return null, while a few groups are
 * wrapped so their absence is tolerated.
 */
package com.norreza.weike.android.jsonencode;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.Pin_Rank;
import com.norreza.epwk_lib.model.PriceData;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.model.TaskDetailFile;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.ManuscriptData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManuscriptJson {
    public static ManuscriptData manuscriptJson(String json) {
        ManuscriptData data = new ManuscriptData();
        try {
            JSONObject dataObj = new JSONObject(json);
            JSONObject jsonObj = dataObj.getJSONObject("data");
            data.setUid(jsonObj.getString("uid"));
            data.setShop_level(jsonObj.getInt("shop_level"));

            // A missing or malformed work_cunnar_status becomes 0 rather than failing the parse.
            try {
                data.setWork_cunnar_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObj, "work_cunnar_status")));
            } catch (Exception e) {
                data.setWork_cunnar_status(0);
            }

            data.setUpWorkId(jsonObj.getString("back_work"));
            data.setNexWorkId(jsonObj.getString("next_work"));
            data.setUserIcon(jsonObj.getString("pic"));

            // If is_close cannot be read, the exception is swallowed and the field keeps the
            // model's default value.
            try {
                data.setIs_close(TypeConversionUtil.stringToInteger(jsonObj.getString("is_close")));
            } catch (Exception e) {
            }
            data.setShop_level_imageurl(jsonObj.getString("shop_level_imageurl"));
            data.setWork_id(jsonObj.getString("work_id"));
            data.setUserName(jsonObj.getString("username"));
            data.setIsC(jsonObj.getInt("integrity"));
            data.setIsS(jsonObj.getInt("chief_designer"));
            data.setVip(jsonObj.getString("shop_level_txt"));
            data.setPin(jsonObj.getString("w_level_txt"));

            // The three rank counts are gathered into one Pin_Rank object, which is attached to
            // the model as a whole.
            Pin_Rank pin_rank = new Pin_Rank();
            data.setWork_cunnar(jsonObj.getInt("work_cunnar"));
            pin_rank.setDiamond(jsonObj.getInt("zuanshi"));
            pin_rank.setTiara(jsonObj.getInt("huangguan"));
            pin_rank.setTiara_star(jsonObj.getInt("wanguan"));
            data.setPin_rank(pin_rank);

            data.setXy(jsonObj.getString("credit_score"));
            data.setHp(jsonObj.getString("w_good_rate"));
            data.setMoney(jsonObj.getString("quote_str"));
            data.setZq(jsonObj.getString("cycle"));
            data.setDq(jsonObj.getString("work_address"));
            data.setContent(jsonObj.getString("work_desc"));
            data.setTime(jsonObj.getString("work_time"));
            data.setNum(jsonObj.getString("comment_count"));
            data.setHide_work(jsonObj.getInt("hide_work"));
            data.setButtonType(jsonObj.getInt("buttonvalue"));
            data.setButtonValue(jsonObj.getString("buttonname"));
            data.setWork_cash(jsonObj.getString("work_cash"));
            data.setLooked(jsonObj.getInt("view_status"));
            data.setIs_report(jsonObj.getInt("is_report"));
            data.setWork_hand_bg_limit_msg(jsonObj.getString("work_hand_bg_limit_msg"));
            // These control and secondary button fields are optional as a group, but they are read
            // in order. If button_edit_value is missing, the three control values before it are
            // kept and everything after it in this block stays unset.
            try {
                data.setControl_freerake_control(jsonObj.getInt("control_freerake_control"));
                data.setControl_hide_work(jsonObj.getInt("control_hide_work"));
                data.setControl_work_cunnar(jsonObj.getInt("control_work_cunnar"));
                data.setButton_edit_value(jsonObj.getInt("button_edit_value"));
                data.setButton_edit(jsonObj.getString("button_edit"));
                data.setButtonvalue_two(jsonObj.getInt("buttonvalue_two"));
                data.setButtonname_two(jsonObj.getString("buttonname_two"));
            } catch (JSONException e) {

            }

            data.setWorkTitle(jsonObj.getString("work_title"));
            data.setWork_status(jsonObj.getInt("work_status"));
            data.setShopId(jsonObj.getString("shop_id"));
            data.setWork_compositor(jsonObj.getInt("work_compositor"));
            data.setHide_work(jsonObj.getInt("hide_work"));
            data.setShareUrl(jsonObj.getString("url"));

            //为1或者2时进行ad修改，取出ad数据到集合中
            String flag = jsonObj.getString("flag");
            // Annotated ad data is parsed only for flag "1" or "2". In those cases work_desc2 must
            // be an array, because getJSONArray throws when it is absent and the whole manuscript
            // becomes null. For other flags setAdDataArray is never called.
            data.setFlag(flag);
            if (flag.equals("1") || flag.equals("2")){
                ArrayList<TaskDetailAdData> list = new ArrayList<>();
                JSONArray adArray = jsonObj.getJSONArray("work_desc2");
                if (adArray != null && adArray.length() > 0){
                    int length = adArray.length();
                    for (int i = 0; i < length; i++ ){
                        JSONObject adObject = adArray.getJSONObject(i);
                        TaskDetailAdData adData = new TaskDetailAdData();
                        adData.setAd(adObject.getString("original_text"));
                        adData.setDesc(adObject.getString("annotate_text"));
                        list.add(adData);
                    }
                }
                data.setAdDataArray(list);
            }



            // work_file---------
            JSONArray workFiles = jsonObj.getJSONArray("work_file");
            int fileLength = workFiles.length();
            ArrayList<PhotoWallModel> photoArray = new ArrayList<PhotoWallModel>();
            ArrayList<PhotoWallModel> pdfPhotos = new ArrayList<PhotoWallModel>();
            ArrayList<TaskDetailFile> fileArray = new ArrayList<TaskDetailFile>();

            // file_ext selects the bucket: 1 is an image, 2 goes to the pdfPhotos preview list, 3
            // is a downloadable TaskDetailFile, and any other value is dropped.
            for (int i = 0; i < fileLength; i++) {
                JSONObject fileObject = workFiles.getJSONObject(i);
                int file_ext = fileObject.getInt("file_ext");
                String file_id = fileObject.getString("file_id");
                String file_name = fileObject.getString("file_name");
                String save_name = fileObject.getString("save_name");
                switch (file_ext) {
                    case 1:
                        PhotoWallModel photoData = new PhotoWallModel();
                        photoData.setType(file_ext);
                        photoData.setPhotoId(file_id);
                        photoData.setPhotoName(file_name);
                        photoData.setPhotoUrl(save_name);
                        photoArray.add(photoData);
                        break;
                    case 2:
                        // Only the first type-2 entry is kept and later ones are skipped, so at
                        // most one PDF preview reaches the image list.
                        if (pdfPhotos.size() <= 0) {
                            PhotoWallModel pdfData = new PhotoWallModel();
                            pdfData.setType(file_ext);
                            pdfData.setPhotoId(file_id);
                            pdfData.setPhotoName(file_name);
                            pdfData.setPhotoUrl(save_name);
                            pdfPhotos.add(pdfData);
                        }

                        break;
                    case 3:
                        TaskDetailFile wFileData = new TaskDetailFile();
                        wFileData.setType(file_ext);
                        wFileData.setName(file_name);
                        wFileData.setFileUrl(save_name);
                        fileArray.add(wFileData);
                        break;
                    default:
                        break;
                }

            }
            // The share picture is the first type-1 image when one exists, otherwise the top-level
            // picurl. It is chosen before the PDF entry is prepended, so the PDF never becomes the
            // share picture.
            if (photoArray.size() <= 0) {
                data.setSharePic(jsonObj.getString("picurl"));
            }else{
                data.setSharePic(photoArray.get(0).getPhotoUrl());
            }
            // Worked order: file_ext values [1, 2, 2, 1] give images [f0, f3] and PDF [f1]. After
            // this insert the image list is [f1, f0, f3], and the share picture is f0.
            photoArray.addAll(0, pdfPhotos);
            pdfPhotos.clear();
            data.setImgArray(photoArray);
            data.setFileArray(fileArray);
            // priceJson never returns null, so the model always gets a list, possibly empty or
            // partial.
            data.setPriceDatas(priceJson(jsonObj));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Reads each "work_type" entry's type as the price id and its value as the display name.
     * Errors are printed and swallowed, so a missing array gives an empty list, and a bad entry at
     * index k keeps entries 0 to k-1.
     */
    private static ArrayList<PriceData> priceJson(JSONObject jsonObj) {
        ArrayList<PriceData> priceData = new ArrayList<>();
        try {
            JSONArray priceArray = jsonObj.getJSONArray("work_type");
            int length = priceArray.length();
            for (int i = 0; i < length; i++) {
                PriceData temp = new PriceData();
                JSONObject priceObj = priceArray.getJSONObject(i);
                temp.setPrice_id(priceObj.getString("type"));
                temp.setPrice_name(priceObj.getString("value"));
                priceData.add(temp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return priceData;
    }
}
