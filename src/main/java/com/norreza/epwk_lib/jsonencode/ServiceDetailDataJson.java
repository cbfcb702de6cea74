/*
 * Builds a ServiceDetailData from a response JSON string, reading every field from its data
 * object. serviceDetailData fills shop, rating, rank and score fields, and reads content images as
 * plain URL strings. editServiceDetailData fills a smaller price and category set plus phone, qq,
 * unit names and service location, and reads images as id/url objects. Most values go through
 * JsonFormat, so a missing or wrongly typed value becomes "" or -1 rather than an error. A missing
 * data object makes either method return null.
 */
package com.norreza.epwk_lib.jsonencode;

import com.norreza.epwk_lib.model.ImageData;
import com.norreza.epwk_lib.model.Pin_Rank;
import com.norreza.epwk_lib.model.ServiceDetailData;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailDataJson {
	public  static ServiceDetailData serviceDetailData(String json) {
		ServiceDetailData detailData = new ServiceDetailData();
		 try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject data = jsonObject.getJSONObject("data");
			detailData.setUid(JsonFormat.getJSONString(data, "uid"));
			detailData.setUsername(JsonFormat.getJSONString(data, "username"));
			detailData.setPrice(JsonFormat.getJSONString(data, "price"));
			detailData.setUnite_price(JsonFormat.getJSONString(data, "unite_price"));
			// getJSONString returns "" when content is absent, so replace always has a string.
			// Each <br/> becomes a line break.
			detailData.setContent(JsonFormat.getJSONString(data, "content").replace("<br/>","\n"));
			detailData.setShop_name(JsonFormat.getJSONString(data, "shop_name"));
			detailData.setW_level_txt(JsonFormat.getJSONString(data, "w_level_txt"));
			detailData.setShop_level_txt(JsonFormat.getJSONString(data, "shop_level_txt"));
			detailData.setW_good_rate(JsonFormat.getJSONString(data, "w_good_rate"));
			detailData.setIntegrity(JsonFormat.getJSONString(data, "integrity"));
			detailData.setChief_designer(JsonFormat.getJSONString(data, "chief_designer"));
			detailData.setS_pic(JsonFormat.getJSONString(data, "s_pic"));
			detailData.setTitle(JsonFormat.getJSONString(data, "title"));
			detailData.setFavorite(JsonFormat.getJSONString(data, "favorite"));
			detailData.setShop_id(JsonFormat.getJSONString(data, "shop_id"));
			detailData.setSale_num(JsonFormat.getJSONString(data, "sale_num"));
			detailData.setShow_name(JsonFormat.getJSONString(data, "show_name"));
			// Rank counts use getJSONInt, which only accepts Integer values. For example, zuanshi
			// sent as the string "3" yields -1, not 3.
			Pin_Rank pin=new Pin_Rank();
			pin.setDiamond(JsonFormat.getJSONInt(data, "zuanshi"));
			pin.setTiara(JsonFormat.getJSONInt(data, "huangguan"));
			pin.setTiara_star(JsonFormat.getJSONInt(data, "wanguan"));
			detailData.setPin_ico(pin);
			detailData.setIs_phone_price(JsonFormat.getJSONInt(data, "is_phone_price"));
			detailData.setMobile_price(JsonFormat.getJSONString(data, "mobile_price"));
			detailData.setMobile_price_unit(JsonFormat.getJSONString(data, "mobile_price_unit"));
			detailData.setG_id(JsonFormat.getJSONString(data, "g_id"));
			detailData.setIndus_pid(JsonFormat.getJSONString(data, "indus_pid"));
			detailData.setIndus_id(JsonFormat.getJSONString(data, "indus_id"));
			detailData.setIndus_name(JsonFormat.getJSONString(data, "indus_name"));
			detailData.setMin_cash(JsonFormat.getJSONString(data, "min_cash"));
			detailData.setEdit_flag(JsonFormat.getJSONInt(data, "edit_flag"));
			// is_close is read as text first, so a number such as 1 or a string "1" both reach
			// TypeConversionUtil as "1".
			detailData.setIs_close((TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "is_close"))));

			// This is the strict getJSONArray. If content_img is missing or not an array it
			// throws, and the whole result becomes null even though the fields above were already
			// set.
			JSONArray contentImgs = data.getJSONArray("content_img");
			if (contentImgs!=null&&contentImgs.length()>0){
				int length = contentImgs.length();
				ArrayList<ImageData> imgs = new ArrayList<>();
				for (int i = 0; i < length; i++) {
					ImageData imageData = new ImageData();
					// A URL string is kept unchanged, and any other element is stored as its JSON
					// text.
					imageData.setImgUrl(contentImgs.get(i).toString());
					imgs.add(imageData);
				}
				detailData.setImageDatas(imgs);
			}
			// every_sorce is required in the same way: without it the method returns null.
			JSONArray scoresData = data.getJSONArray("every_sorce");
			if (scoresData!=null&&scoresData.length()>0){
				int length = scoresData.length();
				for (int i = 0; i < length; i++) {
					JSONObject scoreObject = scoresData.getJSONObject(i);
					// Scores are matched by position, not by key. getJSONObject runs before the
					// switch, so entries past index 2 must still be objects, but their values are
					// dropped. With fewer than three entries, the missing score fields keep their
					// defaults.
					switch (i){
						case 0: //0，1，2对应速度，质量，态度
							detailData.setWorksd(JsonFormat.getJSONString(scoreObject, "avg"));
							detailData.setWorksd_name(JsonFormat.getJSONString(scoreObject, "aid_name"));
							break;
						case 1:
							detailData.setWorkzl(JsonFormat.getJSONString(scoreObject, "avg"));
							detailData.setWorkzl_name(JsonFormat.getJSONString(scoreObject, "aid_name"));
							break;
						case 2:
							detailData.setWorktd(JsonFormat.getJSONString(scoreObject, "avg"));
							detailData.setWorktd_name(JsonFormat.getJSONString(scoreObject, "aid_name"));
							break;
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// The partly filled object is discarded so callers get null, never half-set data.
			detailData = null;
		}
		
		return detailData;
	}
	
	public static ServiceDetailData editServiceDetailData(String json) {
		ServiceDetailData detailData = new ServiceDetailData();
		 try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject data = jsonObject.getJSONObject("data");
			detailData.setPrice(JsonFormat.getJSONString(data, "price"));
			detailData.setUnite_price(JsonFormat.getJSONString(data, "unite_price"));
			detailData.setContent(JsonFormat.getJSONString(data, "content").replace("<br/>", "\n"));
			detailData.setTitle(JsonFormat.getJSONString(data, "title"));
			detailData.setIs_phone_price(JsonFormat.getJSONInt(data, "is_phone_price"));
			detailData.setMobile_price(JsonFormat.getJSONString(data, "mobile_price"));
			detailData.setMobile_price_unit(JsonFormat.getJSONString(data, "mobile_price_unit"));
			detailData.setG_id(JsonFormat.getJSONString(data, "g_id"));
			detailData.setIndus_pid(JsonFormat.getJSONString(data, "indus_pid"));
			detailData.setIndus_id(JsonFormat.getJSONString(data, "indus_id"));
			detailData.setPhone(JsonFormat.getJSONString(data, "phone"));
			detailData.setQq(JsonFormat.getJSONString(data, "qq"));
			detailData.setIndus_name(JsonFormat.getJSONString(data, "indus_name"));
			detailData.setUnit_price_name(JsonFormat.getJSONString(data, "unite_price_name"));
			detailData.setMobile_price_unit_name(JsonFormat.getJSONString(data, "mobile_price_unit_name"));
			detailData.setService_province(JsonFormat.getJSONString(data, "service_province"));
			detailData.setService_city(JsonFormat.getJSONString(data, "service_city"));

			// Images have their own try block. A missing or bad content_img, or any bad item,
			// leaves images unset but keeps the fields above and a non-null result.
			try {
				JSONArray contentImgs = data.getJSONArray("content_img");
				if (contentImgs!=null&&contentImgs.length()>0){
					int length = contentImgs.length();
					ArrayList<ImageData> imageDataArrayList = new ArrayList<>();
					for (int i = 0; i < length; i++) {
						// Each image here must be an object with id and url, both read strictly. A
						// bare URL string throws and drops every image.
						JSONObject jsonObject1 = contentImgs.getJSONObject(i);
						ImageData imageData = new ImageData();
						imageData.setImgId(jsonObject1.getString("id"));
						imageData.setImgUrl(jsonObject1.getString("url"));
						imageDataArrayList.add(imageData);
					}
					detailData.setImageDatas(imageDataArrayList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			detailData = null;
		}

		return detailData;
	}
}
