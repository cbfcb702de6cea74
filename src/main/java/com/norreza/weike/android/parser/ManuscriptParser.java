/*
 * Parses a manuscript-detail JSON response into ManuscriptData. Author, rank, price, button and
 * status fields come from the "data" object. Optional "work_desc2" annotations are read only for
 * flags "1" and "2". The "work_file" array is split by file_ext into images, one document preview
 * and plain attachments. A share picture is then chosen, and the document is placed ahead of the
 * images. Most keys are required, so one missing key makes the method return null, while a few
 * optional fields are guarded by their own try blocks.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.Pin_Rank;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.model.TaskDetailFile;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.ManuscriptData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManuscriptParser {

	public static ManuscriptData parseManuscript(String responseObj) {
		ManuscriptData manuscriptData = new ManuscriptData();
		try {
			JSONObject jObject = new JSONObject(responseObj);
			JSONObject dataObject = jObject.getJSONObject("data");
			manuscriptData.setUid(dataObject.getString("uid"));
            // Any failure reading or converting work_cunnar_status sets it to 0 instead of
            // aborting the parse.
            try {
                manuscriptData.setWork_cunnar_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(dataObject, "work_cunnar_status")));
            } catch (Exception e) {
                manuscriptData.setWork_cunnar_status(0);
            }
			manuscriptData.setUpWorkId(dataObject.getString("back_work"));
			manuscriptData.setNexWorkId(dataObject.getString("next_work"));
			manuscriptData.setUserIcon(dataObject.getString("pic"));
            // A missing or unconvertible is_close leaves the field at its initial value.
            try {
                manuscriptData.setIs_close(TypeConversionUtil.stringToInteger(dataObject.getString("is_close")));
            } catch (Exception e) {
            }
			manuscriptData.setUserName(dataObject.getString("username"));
			manuscriptData.setIsC(dataObject.getInt("integrity"));
			manuscriptData.setIsS(dataObject.getInt("chief_designer"));
			manuscriptData.setVip(dataObject.getString("shop_level_txt"));
			manuscriptData.setPin(dataObject.getString("w_level_txt"));

			Pin_Rank rank = new Pin_Rank();//接口返回数据
			rank.setDiamond(dataObject.getInt("zuanshi"));
			rank.setTiara(dataObject.getInt("huangguan"));
			rank.setTiara_star(dataObject.getInt("wanguan"));

			manuscriptData.setPin_rank(rank);

			manuscriptData.setXy(dataObject.getString("credit_score"));
			manuscriptData.setHp(dataObject.getString("w_good_rate"));
			manuscriptData.setMoney(dataObject.getString("quote"));
			manuscriptData.setZq(dataObject.getString("cycle"));
			manuscriptData.setDq(dataObject.getString("work_address"));
			manuscriptData.setContent(dataObject.getString("work_desc"));
			manuscriptData.setTime(dataObject.getString("work_time"));
			manuscriptData.setNum(dataObject.getString("comment_count"));
			manuscriptData.setButtonType(dataObject.getInt("buttonvalue"));
			manuscriptData.setButtonValue(dataObject.getString("buttonname"));
			manuscriptData.setLooked(dataObject.getInt("view_status"));
			manuscriptData.setIs_report(dataObject.getInt("is_report"));
			manuscriptData.setWork_hand_bg_limit_msg(dataObject.getString("work_hand_bg_limit_msg"));
            // The seven keys in this block are optional as a group, and the first missing one
            // stops it. For example, if button_edit_value is absent, the three control fields are
            // set but button_edit, buttonvalue_two and buttonname_two stay unset.
            try {
                manuscriptData.setControl_freerake_control(dataObject.getInt("control_freerake_control"));
                manuscriptData.setControl_hide_work(dataObject.getInt("control_hide_work"));
                manuscriptData.setControl_work_cunnar(dataObject.getInt("control_work_cunnar"));
                manuscriptData.setButton_edit_value(dataObject.getInt("button_edit_value"));
                manuscriptData.setButton_edit(dataObject.getString("button_edit"));
                manuscriptData.setButtonvalue_two(dataObject.getInt("buttonvalue_two"));
                manuscriptData.setButtonname_two(dataObject.getString("buttonname_two"));
            } catch (JSONException e) {
            }
			manuscriptData.setWorkTitle(dataObject.getString("work_title"));
			manuscriptData.setWork_status(dataObject.getInt("work_status"));
			manuscriptData.setShopId(dataObject.getString("shop_id"));
			manuscriptData.setWork_compositor(dataObject.getInt("work_compositor"));
			manuscriptData.setHide_work(dataObject.getInt("hide_work"));
			manuscriptData.setShareUrl(dataObject.getString("url"));
			// flag is compared as a string, so a numeric "1" in JSON still matches because
			// getString converts it.
			String flag = dataObject.getString("flag");
			manuscriptData.setFlag(flag);
			// Only flags "1" and "2" read work_desc2. Here the key must exist, because
			// getJSONArray throws and fails the whole parse. For other flags the ad array is never
			// set.
			if (flag.equals("1") || flag.equals("2")) {
				TaskDetailAdData aDData;
				ArrayList<TaskDetailAdData> adDatas = new ArrayList<TaskDetailAdData>();
				JSONArray workDesc2JsonArray = dataObject.getJSONArray("work_desc2");
				if (workDesc2JsonArray != null && workDesc2JsonArray.length() > 0) {
					int len = workDesc2JsonArray.length();
					JSONObject itemJsonObject;
					for (int i = 0; i < len; i++) {
						itemJsonObject = workDesc2JsonArray.getJSONObject(i);
						aDData = new TaskDetailAdData();
						aDData.setAd(itemJsonObject.getString("original_text"));
						aDData.setDesc(itemJsonObject.getString("annotate_text"));
						adDatas.add(aDData);
					}
				}
				manuscriptData.setAdDataArray(adDatas);
			}
			JSONArray fileJsonArray = dataObject.getJSONArray("work_file");
			int len = fileJsonArray.length();
			TaskDetailFile file;
			ArrayList<PhotoWallModel> imgList = new ArrayList<PhotoWallModel>();
			ArrayList<PhotoWallModel> docList = new ArrayList<PhotoWallModel>();
			ArrayList<TaskDetailFile> listFile = new ArrayList<TaskDetailFile>();
			// Files are routed by file_ext: 1 goes to images, 2 to a single document preview, and
			// 3 to attachments. Any other value is dropped.
			for (int i = 0; i < len; i++) {
				JSONObject itemObject = fileJsonArray.getJSONObject(i);
				int fileExt = itemObject.getInt("file_ext");
				PhotoWallModel photoWallModel;
				String fileId = itemObject.getString("file_id");
				String name = itemObject.getString("file_name");
				String saveName = itemObject.getString("save_name");
				switch (fileExt) {
					case 1:
						photoWallModel = new PhotoWallModel();
						photoWallModel.setType(fileExt);
						photoWallModel.setPhotoId(fileId);
						photoWallModel.setPhotoName(name);
						photoWallModel.setPhotoUrl(saveName);
						imgList.add(photoWallModel);
						break;
					case 2:
						// Only the first type 2 entry is kept, and later documents are skipped.
						if (docList.size() > 0)
							break;
						photoWallModel = new PhotoWallModel();
						photoWallModel.setType(fileExt);
						photoWallModel.setPhotoId(fileId);
						photoWallModel.setPhotoName(name);
						photoWallModel.setPhotoUrl(saveName);
						docList.add(photoWallModel);
						break;
					case 3:
						file = new TaskDetailFile();
						file.setType(fileExt);
						file.setName(name);
						file.setFileUrl(saveName);
						listFile.add(file);
						break;
					default:
						break;
				}
			}

			// The share picture is the first image's save_name, falling back to the top-level
			// picurl when there are no images.
			if (imgList.size() <= 0) {
				manuscriptData.setSharePic(dataObject.getString("picurl"));
			} else {
				manuscriptData.setSharePic(imgList.get(0).getPhotoUrl());
			}
			// The document is inserted before the images only after the share picture is chosen,
			// so it never becomes the share picture. For example, files [image A, doc D, image B]
			// give imgArray [D, A, B] and share picture A.
			imgList.addAll(0, docList);
			// addAll has already copied the references into imgList, so clearing docList does not
			// empty the stored array.
			docList.clear();
			manuscriptData.setImgArray(imgList);
			manuscriptData.setFileArray(listFile);
			return manuscriptData;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
