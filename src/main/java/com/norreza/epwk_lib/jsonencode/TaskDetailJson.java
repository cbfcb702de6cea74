/*
 * Parses the task detail JSON response into a TaskDetailData. It reads task_detail_status first,
 * and a value of 1 returns at once with only that field set. Otherwise it fills the scalar fields,
 * contact details, service icons, "restrict" requirements and "task_file" images and attachments,
 * then the works list and the progress timeline. Keys read with getString, getInt or getJSONArray
 * outside a guard abort the whole parse with null. The comment_count and main_skill lookups and
 * the final works/progress block are wrapped, so their failure only leaves those fields unset.
 */
package com.norreza.epwk_lib.jsonencode;

import com.norreza.epwk_lib.model.ContactData;
import com.norreza.epwk_lib.model.EvalusateData;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.model.TaskDetailFile;
import com.norreza.epwk_lib.model.TaskDetailRequire;
import com.norreza.epwk_lib.model.TaskStatusData;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskDetailJson {

    /**
     * The input must contain a "data" object. obj is reassigned to it, so every later lookup is
     * relative to "data" rather than the root.
     */
    public static TaskDetailData taskDetailJson(String json){
        TaskDetailData data;
        try {
            data = new TaskDetailData();
            JSONObject obj = new JSONObject(json);
            obj = obj.getJSONObject("data");

            data.setTask_detail_status(JsonFormat.getJSONInt(obj,"task_detail_status"));
            // Status 1 returns immediately, so none of the fields below are parsed or set for that
            // case.
            if(data.getTask_detail_status() == 1){
                return data;
            }

            data.setTask_cash_coverage(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(obj,"task_cash_coverage")));
            // comment_count gets its own guard: a missing or unconvertible value is logged and
            // parsing continues. task_work_count right after has no guard, so its failure aborts
            // the whole parse.
            try {

                data.setComment_count(TypeConversionUtil.stringToInteger(obj.getString("comment_count")));
            }catch (Exception e){
                e.printStackTrace();
            }
            data.setTask_work_count(TypeConversionUtil.stringToInteger(obj.getString("task_work_count")));
            data.setW_level(JsonFormat.getJSONString(obj,"w_level"));
            data.setUsername(JsonFormat.getJSONString(obj,"username"));
            data.setUser_pic(JsonFormat.getJSONString(obj,"user_pic"));
            data.setTaskID(obj.getString("task_id"));
            data.setModel_id(obj.getString("model_id"));
            data.setTask_type(obj.getInt("task_type"));
            data.setTask_status(obj.getInt("task_status"));
            data.setMoney(obj.getString("task_cash"));
            // show_pay_price is stored twice, as money_pay and as show_pay_price, and shop_name
            // likewise fills both shop_name and taskUser below.
            data.setMoney_pay(obj.getString("show_pay_price"));
            data.setTitle(obj.getString("task_title"));
            data.setContent(obj.getString("task_desc"));
            data.setUid(obj.getString("uid"));
            data.setShop_name(obj.getString("shop_name"));
            data.setPay_item(obj.getString("pay_item"));
            data.setTaskUser(obj.getString("shop_name"));
            data.setTaskTime(obj.getString("start_time"));
            data.setHead1(obj.getString("ext_desc"));
            data.setRewardContent(obj.getString("cash_explain"));
            data.setHead2(obj.getString("cash_desc"));
            data.setHead3(obj.getString("task_type_name"));
            data.setHead4(obj.getString("time_desc"));
            data.setIs_can_edit_skill(JsonFormat.getJSONInt(obj,"is_can_edit_skill"));
            data.setIs_need_upload_file(obj.getInt("is_need_upload_file"));
            data.setTask_condition_msg(obj.getString("task_condition_msg"));
            data.setReg_time_tip(obj.getString("reg_time_tip"));
            data.setSkill_status(obj.getString("skill_status"));
            data.setIndus_id_name(obj.getString("indus_id_name"));
            data.setShow_pay_price(obj.getString("show_pay_price"));
            data.setPart_cash(obj.getString("part_cash"));
            data.setWork_hand_bg_limit_msg(obj.getString("work_hand_bg_limit_msg"));
            // main_skill is optional: if it is absent, my_skill_indus_id is simply not set and
            // parsing continues.
            try{
                data.setMy_skill_indus_id(obj.getString("main_skill"));
            }catch (Exception e){
                e.printStackTrace();
            }
            data.setIs_prom(JsonFormat.getJSONInt(obj, "is_prom"));
            data.setProm_txt(JsonFormat.getJSONString(obj, "prom_txt"));

            ArrayList<Integer> mlist = new ArrayList<>();
            // optJSONArray returns null for a missing or non-array "ico", which leaves the icon
            // list empty. optInt yields 0 for an entry without item_id.
            JSONArray tArray = obj.optJSONArray("ico");
            if(tArray != null && tArray.length() > 0){
                for(int i = 0; i < tArray.length(); i++){
                    mlist.add(tArray.optJSONObject(i).optInt("item_id"));
                }
            }
            data.setServerIcons(mlist);


            // All four contact fields are required keys. Only no_online_chat_msg goes through the
            // JsonFormat helper.
            ContactData contactData = new ContactData();
            contactData.setWechat(obj.getString("user_weixin"));
            contactData.setQq(obj.getString("user_qq"));
            contactData.setMail(obj.getString("user_email"));
            contactData.setPhone(obj.getString("user_mobile"));
            contactData.setNo_online_chat_msg(JsonFormat.getJSONString(obj,"no_online_chat_msg"));
            data.setContact(contactData);
            data.setButtonvalue(obj.getInt("buttonvalue"));
            data.setButtonname(obj.getString("buttonname"));
            data.setButtonvalue_two(obj.getInt("buttonvalue_two"));
            data.setIs_participation(obj.getInt("is_participation"));
            data.setOpp_feedback_msg(JsonFormat.getJSONString(obj,"opp_feedback_msg"));
            data.setButtonname_two(obj.getString("buttonname_two"));
            data.setIndus_id(obj.getString("indus_id"));    //服务类型id
            data.setMy_task_status_name(obj.getString("my_task_status_name"));//确认按钮文字提示
            data.setIndus_pid(obj.getString("indus_pid"));//父ID
            data.setIndus_pid_name(obj.getString("indus_pid_name"));//父名称
            data.setG_id(obj.getString("g_id"));//顶级id
            data.setIndus_gid_name(obj.getString("indus_gid_name"));//顶级名
            data.setTask_view(obj.getInt("task_view"));//任务访问量
            data.setSatisfaction(JsonFormat.getJSONString(obj, "satisfaction"));
            data.setIs_allow_submit(JsonFormat.getJSONInt(obj,"is_allow_submit")); //客户和开发端提交稿件提示(0不允许提交，1允许)
            data.setTender_num_remain_desc(obj.getString("tender_num_remain_desc")); //剩余稿件提示
            data.setTender_show(JsonFormat.getJSONInt(obj,"tender_show")); //客户和开发端稿件显示提示(0不允许显示tender_num_remain_desc，1允许)
            data.setIs_match(JsonFormat.getJSONInt(obj,"is_match"));
            data.setPush_type(JsonFormat.getJSONInt(obj, "push_type"));
            //进驻返回信息
            JSONArray rArray = obj.getJSONArray("restrict");
            // "restrict" is required: a missing array aborts with null, while an empty array
            // yields an empty requirement list.
            int len = rArray.length();
            ArrayList<TaskDetailRequire> datas = new ArrayList<>();
            for(int i = 0; i < len; i++){
                TaskDetailRequire requireData = new TaskDetailRequire();
                JSONObject rObj = rArray.getJSONObject(i);
                requireData.setType(rObj.getInt("type"));
                requireData.setState(rObj.getInt("state"));
                requireData.setName(rObj.getString("name"));
                requireData.setProvince_nick(rObj.getString("province_nick"));
                datas.add(requireData);
            }
            data.setRequires(datas);

            JSONArray fArray = obj.getJSONArray("task_file");
            int fLen = fArray.length();
            ArrayList<PhotoWallModel> imgList = new ArrayList<>();   //图片
            ArrayList<PhotoWallModel> bgList = new ArrayList<>();   //首页背景图
            ArrayList<TaskDetailFile> fileList = new ArrayList<>(); //附件
            // Files are split as in the item parser: ext 1 becomes an image carrying its file_id,
            // ext 2 keeps only the first background, ext 3 becomes an attachment without an id,
            // and other values are skipped.
            for(int i = 0; i < fLen; i++){
                JSONObject fObj = fArray.getJSONObject(i);
                int fileExt = fObj.getInt("file_ext");
                String fileId = fObj.getString("file_id");
                String fileName = fObj.getString("file_name");
                String saveName = fObj.getString("save_name");
                switch (fileExt){
                    case 1:
                        PhotoWallModel bgModel = new PhotoWallModel();
                        bgModel.setType(fileExt);
                        bgModel.setPhotoId(fileId);
                        bgModel.setPhotoName(fileName);
                        bgModel.setPhotoUrl(saveName);
                        imgList.add(bgModel);
                        break;
                    case 2:

                        if(bgList.size() <= 0){
                            PhotoWallModel bannerModel = new PhotoWallModel();
                            bannerModel.setType(fileExt);
                            bannerModel.setPhotoId(fileId);
                            bannerModel.setPhotoName(fileName);
                            bannerModel.setPhotoUrl(saveName);
                            bgList.add(bannerModel);
                        }
                        break;
                    case 3:
                        TaskDetailFile taskFile = new TaskDetailFile();
                        taskFile.setType(fileExt);
                        taskFile.setName(fileName);
                        taskFile.setFileUrl(saveName);
                        fileList.add(taskFile);
                        break;
                }
            }
            // The background goes to the front of the images. For example, entries ext 2:x, 1:y
            // give images [x, y], and a lone ext-2 entry still appears as the only image.
            imgList.addAll(0,bgList);
            bgList.clear();
            data.setFileDatas(fileList);
            data.setImgDatas(imgList);
            // Everything in this block is best effort: an exception is logged and data is still
            // returned with whatever was set before it. For example, a missing works_list means
            // the evaluation list, task_progress_button and progress data all stay unset.
            try {
                JSONArray wArray = obj.getJSONArray("works_list");
                if(wArray != null){
                    int len2 = wArray.length();
                    ArrayList<EvalusateData> mDatas = new ArrayList<>();
                    for(int k = 0; k < len2; k++){
                        EvalusateData dataw = new EvalusateData();
                        JSONObject objw = wArray.getJSONObject(k);
                        dataw.setWord_status(TypeConversionUtil.stringToInteger(objw.getString("work_status")));
                        dataw.setShopname(objw.getString("shop_name"));
                        dataw.setWork_id(objw.getString("work_id"));
                        dataw.setLevel_txt(objw.getString("w_level_txt"));
                        // mark_status "1" and isDo false are fixed starting values for each
                        // evaluation entry, not read from the JSON.
                        dataw.setMark_status("1");
                        dataw.isDo = false;
                        mDatas.add(dataw);
                    }
                    data.setEvalusateDataArrayList(mDatas);
                }
                data.setTask_progress_button(obj.getInt("task_progress_button"));
                // Progress is read only when task_progress_button is 1. now_status is set first,
                // and statusDatas is assigned only when the progress array is non-empty, so an
                // empty timeline leaves it unset.
                if(obj.getInt("task_progress_button") == 1){
                    ArrayList<TaskStatusData> statusDatas = new ArrayList<>();
                    JSONObject pObj = obj.getJSONObject("task_progress");
                    data.setNow_status(pObj.getInt("now_status"));

                    JSONArray cArray = pObj.getJSONArray("progress");
                    if(cArray != null && cArray.length() > 0){
                        int len3 = cArray.length();
                        for(int k = 0; k < len3; k++){
                            JSONObject cObj = cArray.getJSONObject(k);
                            TaskStatusData sData = new TaskStatusData();
                            sData.setName(cObj.getString("name"));
                            sData.setTime(cObj.getString("time"));
                            statusDatas.add(sData);
                        }
                        data.setStatusDatas(statusDatas);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }
}
