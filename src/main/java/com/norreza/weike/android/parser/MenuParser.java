/*
 * Parses server category JSON into the app's menu models and loads the industry tree that these
 * parsers read. parseMenus builds a three-level TaskMenu tree, parseIndusData builds a three-level
 * IndusData tree with optional recommended prices, and parseCategoryItems maps group ids "0" to
 * "7" onto fixed icon sets chosen by CategoryType. fetchIndusData first gets storage permission.
 * It then serves the industry JSON from a file on external storage, or, when the read reports
 * failure, posts to the server, checks the answer with parseIndusData and writes its data array
 * back to the file. Both the cached and the fetched text reach the caller as a bare JSON array
 * string, the same form parseIndusData accepts without a wrapper.
 */
package com.norreza.weike.android.parser;

import android.app.Activity;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.model.TaskMenu;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.model.IndusData;
import com.norreza.weike.android.model.Recommended;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuParser {// 服务分类解析

	/**
	 * Picks the branch of parseCategoryItems: main uses fixed labels and icons, sort, skill and
	 * myservice keep the server's names with their own icon sets, and all reads the nested class
	 * data.
	 */
	public enum CategoryType {
		main, sort, skill, all, myservice;
	}

	/**
	 * Flat category entry for grids and tabs: gid is the group id string, and icon and pressedIcon
	 * are resource ids, with 0 passed where a branch assigns no image.
	 */
	public static class MenuItem{
		String gid;
		String name;
		int icon;
		int pressedIcon;
		public MenuItem(){}
		public MenuItem(String gid,String name,int icon,int pressedIcon){
			this.gid=gid;
			this.name=name;
			this.icon=icon;
			this.pressedIcon=pressedIcon;
		}
		public void setGid(String gid){
			this.gid=gid;
		}


		public void setName(String name) {
			this.name = name;
		}

		public String getGid(){
			return gid;
		}
		public String getName(){
			return name;
		}
		public int getIcon(){
			return icon;
		}
		public int getPressedIcon(){
			return pressedIcon;
		}

		// the sub-menus are not kept
		public void setLists(List<TaskMenu> mLists) {

		}
	}

	/**
	 * Builds the list for a category picker. It always starts with a "全部" item of gid "0", so the
	 * result is never empty, even when parsing fails at once. A group is added only when its class
	 * array has entries, and a subcategory only when its own data array has entries. Example: one
	 * group "1" whose single class entry has an empty data array yields ["全部", group 1], and group
	 * 1 holds only its own id "0" child.
	 */
	public static List<TaskMenu> parseMenus(String result) {
		List<TaskMenu> lists = new ArrayList<TaskMenu>();
		TaskMenu taskMenu;
		TaskMenu secondMenu;
		TaskMenu meiMenu;
		taskMenu = new TaskMenu();
		taskMenu.setGid("0");
		taskMenu.setName("全部");
		lists.add(taskMenu);
		// Any exception, including a missing key from getString or getJSONArray, ends the loop;
		// groups already added stay in the list.
		try {
			JSONArray array = new JSONArray(result);
			int length=array.length();
			for (int i = 0; i < length; i++) {
				JSONObject object=array.getJSONObject(i);
				String g_id = object.getString("g_id");
				String categoryName = object.getString("g_name");
				taskMenu=new TaskMenu();
				taskMenu.setGid(g_id);
				taskMenu.setName(categoryName);

				JSONArray subArray=object.getJSONArray("class");
				if(subArray!=null&&subArray.length()>0){
					ArrayList<TaskMenu> secondLevel=new ArrayList<TaskMenu>();
					// Each kept group's child list starts with an id "0" entry that carries the
					// group's gid, ahead of the real subcategories.
					secondMenu=new TaskMenu();
					secondMenu.setGid(g_id);
					secondMenu.setId("0");
					secondMenu.setName("全部");
					secondLevel.add(secondMenu);
					for(int j=0;j<subArray.length();j++){
						JSONObject subObject=subArray
								.getJSONObject(j);
						String indus_id = subObject.getString("indus_id");
						String indus_pid = subObject.getString("indus_pid");
						String indus_name = subObject.getString("indus_name");
						secondMenu=new TaskMenu();
						secondMenu.setGid(g_id);
						secondMenu.setId(indus_id);
						secondMenu.setName(indus_name);
						// getJSONArray throws when data is absent, so every class entry must carry
						// the key, even if its array is empty.
						JSONArray subsubArray=subObject.getJSONArray("data");
						if(subsubArray!=null&&subsubArray.length()>0){
							ArrayList<TaskMenu> subMenuList=new ArrayList<TaskMenu>();
							for(int m=0;m<subsubArray.length();m++){
								JSONObject subsubObject=subsubArray.getJSONObject(m);
								String indus_id1 = subsubObject.getString("indus_id");
								String indus_pid1 = subsubObject.getString("indus_pid");
								String indus_name1 = subsubObject.getString("indus_name");
								meiMenu=new TaskMenu();
								// Third-level items take their gid from indus_pid, the parent
								// value sent by the server, not from the group's g_id as in the
								// all branch of parseCategoryItems.
								meiMenu.setGid(indus_pid1);
								meiMenu.setId(indus_id1);
								meiMenu.setName(indus_name1);
								subMenuList.add(meiMenu);
							}
							secondMenu.setLists(subMenuList);
							// The subcategory is added only inside this branch, so one with an
							// empty data array is left out of secondLevel.
							secondLevel.add(secondMenu);
						}
					}
					taskMenu.setLists(secondLevel);
					lists.add(taskMenu);
				}

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return lists;
	}
	/**
	 * Builds the IndusData tree from either a bare array or a wrapped object. Unlike parseMenus it
	 * uses opt getters, so a missing name or class array gives an empty string or an empty list
	 * rather than an exception. Every group is kept, with a possibly empty twoList; a level-two
	 * entry gets a threeList only when its data array has items.
	 */
	public static List<IndusData> parseIndusData(String result){
		List<IndusData> lists = new ArrayList<>();
		JSONArray indus_info = null;
		try{
			// The check is a plain substring test on the whole text, not a key lookup; if the
			// parsed object has no data array, indus_info stays null and an empty list is
			// returned.
			if(result.contains("msg")){// wrapped response: the array sits under "data"
				JSONObject jsonObject = new JSONObject(result);
				indus_info = jsonObject.optJSONArray("data");
			}else{
				indus_info = new JSONArray(result);
			}
			if(indus_info != null && indus_info.length()>0){
				for(int i = 0; i < indus_info.length(); i++){
					IndusData single_indus = new IndusData();
					single_indus.setG_id(indus_info.getJSONObject(i).optString("g_id"));
					single_indus.setG_name(indus_info.getJSONObject(i).optString("g_name"));

					JSONArray indus_info_2nd = indus_info.getJSONObject(i).optJSONArray("class");
					List<IndusData.Two> list = new ArrayList<>();
					if(indus_info_2nd != null && indus_info_2nd.length()>0){
						for(int j = 0; j < indus_info_2nd.length(); j++){
							IndusData.Two two = new IndusData.Two();
							two.setIndus_id(indus_info_2nd.getJSONObject(j).optString("indus_id"));
							two.setIndus_pid(indus_info_2nd.getJSONObject(j).optString("indus_pid"));
							two.setG_id(indus_info_2nd.getJSONObject(j).optString("g_id"));
							two.setIndus_name(indus_info_2nd.getJSONObject(j).optString("indus_name"));
							// At level two, recommended_price is kept as whatever string optString
							// gives, whatever its JSON type.
							if(indus_info_2nd.getJSONObject(j).has("recommended_price")){
								two.setRecommended_price(indus_info_2nd.getJSONObject(j).optString("recommended_price"));
							}
							JSONArray data = indus_info_2nd.getJSONObject(j).optJSONArray("data");

							List<IndusData.Two.Three> threeList = new ArrayList<>();
							if(data != null && data.length() >0){
								for(int k = 0; k < data.length(); k++){
									IndusData.Two.Three three = new IndusData.Two.Three();
									three.setIndus_id(data.getJSONObject(k).optString("indus_id"));
									three.setIndus_pid(data.getJSONObject(k).optString("indus_pid"));
									three.setG_id(data.getJSONObject(k).optString("g_id"));
									three.setIndus_name(data.getJSONObject(k).optString("indus_name"));
									// At level three, recommended_price must be an object with all
									// six fields. A missing one throws, the catch ends the parse,
									// and the group being built is lost, because a group is added
									// only after its loop finishes.
									if(data.getJSONObject(k).has("recommended_price")){
										Recommended recommended = new Recommended();
										JSONObject object = data.getJSONObject(k).getJSONObject("recommended_price");
										recommended.setDirect_hire(object.getString("direct_hire"));
										recommended.setHire(object.getString("hire"));
										recommended.setTender(object.getString("tender"));
										recommended.setPreward(object.getString("preward"));
										recommended.setMreward(object.getString("mreward"));
										recommended.setSreward(object.getString("sreward"));
										three.setRecommended_price(recommended);
									}
									threeList.add(three);
								}
								two.setThreeList(threeList);
							}
							list.add(two);
						}
					}
					single_indus.setTwoList(list);
					lists.add(single_indus);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Holds the groups completed before any failure, or is empty when the input had none.
		return lists;
	}
	/**
	 * Maps each group in the array to a MenuItem using the icon set for type, in input order. Only
	 * g_id values "0" through "7" produce items; other ids are skipped, and a repeated id yields
	 * repeated items. Unlike the other parsers it returns null, not a partial list, on any
	 * JSONException, including a malformed top-level array.
	 */
	public static List<MenuItem> parseCategoryItems(CategoryType type,String result){
		List<MenuItem> lists = null;


		try {
			JSONArray array = new JSONArray(result);
			int length=array.length();
			lists = new ArrayList<MenuItem>();
			switch (type) {
			case main:
				for (int i = 0; i < length; i++) {
					JSONObject object=array.getJSONObject(i);
					String g_id = object.getString("g_id");

					// The main set ignores g_name and uses fixed labels with one icon each;
					// pressedIcon is 0.
					if ("1".equals(g_id)) {
						lists.add(new MenuItem(g_id, "设计大师",
								R.drawable.dsds,0));
					}
					if ("2".equals(g_id)) {
						lists.add(new MenuItem(g_id, "程序大牛",
								R.drawable.ccdn,0));
					}
					if ("3".equals(g_id)) {
						lists.add(new MenuItem(g_id, "文案达人",
								R.drawable.wadr,0));
					}
					if ("4".equals(g_id)) {
						lists.add(new MenuItem(g_id, "装修团队",
								R.drawable.ztzf,0));
					}
					if ("5".equals(g_id)) {
						lists.add(new MenuItem(g_id, "推广专家",
								R.drawable.wlts,0));
					}
					if ("6".equals(g_id)) {
						lists.add(new MenuItem(g_id, "企业服务",
								R.drawable.ywzc,0));
					}
					if ("7".equals(g_id)) {
						lists.add(new MenuItem(g_id, "生活驿站",
								R.drawable.wlqd,0));
					}
					if ("0".equals(g_id)) {
						lists.add(new MenuItem(g_id, "全部任务",
								R.drawable.qbrw,0));
					}

				}
				break;
			case sort:
				for (int i = 0; i < length; i++) {
					JSONObject object=array.getJSONObject(i);
					String g_id = object.getString("g_id");
					String g_name=object.getString("g_name");

					// sort keeps the server's g_name and pairs a mipmap for the normal state with
					// one for the pressed state.
					if ("1".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.mipmap.sj_d,R.mipmap.sj_p));
					}
					if ("2".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.mipmap.kf_d,R.mipmap.kf_p));
					}
					if ("3".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.mipmap.wa_d,R.mipmap.wa_p));
					}
					if ("4".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.mipmap.zx_d,R.mipmap.zx_p));
					}
					if ("5".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.mipmap.yx_d,R.mipmap.yx_p));
					}
					if ("6".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.mipmap.gz_d,R.mipmap.gz_p));
					}
					if ("7".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.mipmap.sh_d,R.mipmap.sh_p));
					}
					if ("0".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.mipmap.sy_d,R.mipmap.sy_p));
					}

				}
				break;
			case skill:
				for (int i = 0; i < length; i++) {
					JSONObject object=array.getJSONObject(i);
					String g_id = object.getString("g_id");
					String g_name=object.getString("g_name");

					if ("1".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.mutil_btn,R.drawable.mutil_btn_on));
					}
					if ("2".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.it_tehc_btn,R.drawable.it_tehc_btn_on));
					}
					if ("3".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.text_btn,R.drawable.text_btn_on));
					}
					if ("4".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.medical_btn,R.drawable.medical_btn_on));
					}
					if ("5".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.market_btn,R.drawable.market_btn_on));
					}
					if ("6".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.busine_serv_btn,R.drawable.busine_serv_btn_on));
					}
					if ("7".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.diff_btn,R.drawable.diff_btn_on));
					}
					// Group "0" is listed with both icons set to 0.
					if ("0".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								0,0));
					}

				}
				break;
			case myservice:
				for (int i = 0; i < length; i++) {
					JSONObject object=array.getJSONObject(i);
					String g_id = object.getString("g_id");
					String g_name=object.getString("g_name");

					// myservice gives each group a single drawable and no pressed icon; as in
					// skill, group "0" gets no icon at all.
					if ("1".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.pw_yh_sj_bt,0));
					}
					if ("2".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.icon_kfj,0));
					}
					if ("3".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.icon_jpj,0));
					}
					if ("4".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.image_medical_btn,0));
					}
					if ("5".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.icon_ytgj,0));
					}
					if ("6".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.zsc_busine_serv_btn,0));
					}
					if ("7".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								R.drawable.icon_shfw,0));
					}
					if ("0".equals(g_id)) {
						lists.add(new MenuItem(g_id, g_name,
								0,0));
					}

				}
				break;
			case all:
				for (int i = 0; i < length; i++) {
					JSONObject object=array.getJSONObject(i);
					String g_id = object.getString("g_id");
					String g_name=object.getString("g_name");
					// In the all branch a group is added only when its class array is non-empty.
					// Every class entry needs indus_id, indus_pid, indus_name and data, or the
					// whole call returns null.
					MenuItem lm = new MenuItem();
					lm.setGid(g_id);
					lm.setName(g_name);
					JSONArray subArray=object.getJSONArray("class");
					if(subArray!=null&&subArray.length()>0){
						List<TaskMenu> secondLevel=new ArrayList<TaskMenu>();
						for(int j=0;j<subArray.length();j++){
							JSONObject subObject=subArray
									.getJSONObject(j);
							String indus_id = subObject.getString("indus_id");
							String indus_pid = subObject.getString("indus_pid");
							String indus_name = subObject.getString("indus_name");
							TaskMenu sm = new TaskMenu();
							sm.setGid(g_id);
							sm.setId(indus_id);
							sm.setName(indus_name);
							JSONArray subsubArray=subObject.getJSONArray("data");
							if(subsubArray!=null&&subsubArray.length()>0){
								ArrayList<TaskMenu> subMenuList=new ArrayList<TaskMenu>();
								for(int m=0;m<subsubArray.length();m++){
									JSONObject subsubObject=subsubArray.getJSONObject(m);
									String indus_id1 = subsubObject.getString("indus_id");
									String indus_pid1 = subsubObject.getString("indus_pid");
									String indus_name1 = subsubObject.getString("indus_name");
									TaskMenu ssm = new TaskMenu();
									// Here third-level entries take the group's g_id, unlike
									// parseMenus, which uses indus_pid.
									ssm.setGid(g_id);
									ssm.setId(indus_id1);
									ssm.setName(indus_name1);
									subMenuList.add(ssm);
								}
								sm.setLists(subMenuList);
								secondLevel.add(sm);
							}
						}
						lm.setLists(secondLevel);
						lists.add(lm);
					}
				}
				break;
			default:
				break;
			}

		} catch (JSONException e) {
			return null;
		}
		return lists;
	}
	/**
	 * Needs an Activity for the permission request, the toasts, the file path string resource and
	 * the request tag. Results come back only through callback, as onSuccess with the industry
	 * JSON text or as onFail.
	 */
	public static void fetchIndusData(final Activity activity, final SDCardUtil.FileCallback callback){
		com.hjq.permissions.XXPermissions request = com.hjq.permissions.XXPermissions.with(activity);
		request.permission(com.hjq.permissions.Permission.Group.STORAGE);
		request.request(new com.hjq.permissions.OnPermissionCallback() {
			@Override
			public void onDenied(List<String> list, boolean b) {
				// A true flag takes the branch that opens the permission settings screen through
				// startPermissionActivity; both branches then report onFail.
				if(b){
					WKToast.show(activity, "被永久拒绝授权，请手动授予存储权限");
					com.hjq.permissions.XXPermissions.startPermissionActivity(activity,list);
				}else{
					WKToast.show(activity, "获取存储权限失败");
				}
				callback.onFail();
			}

			@Override
			public void onGranted(List<String> list, boolean b) {
				// The file is read only when the flag is true; otherwise a toast is shown and
				// onFail is reported.
				if(b){
					final String textPath=activity.getString(R.string.path_indus_data);
					SDCardUtil.readStringFromSDCard(textPath, new SDCardUtil.FileCallback() {
						@Override
						public void onSuccess(String msg) {
							// A cached file that reads back empty is reported as a failure without
							// falling back to the network; only the read's own onFail starts the
							// request.
							if(!TextUtil.isEmpty(msg)){
								callback.onSuccess(msg);
							}else{
								callback.onFail();
							}
						}

						@Override
						public void onFail() {
							// The parameters carry the view name, app version, symbol, the user's
							// access token and a comma-separated device description built from
							// BaseApplication fields.
							Map<String, String> sendMap = new HashMap<>();
							sendMap.put("view", "indus_info");
							sendMap.put("appver", String.valueOf(BaseApplication.versionCode));
							sendMap.put("symbol", BaseApplication.url_var);
							sendMap.put("access_token", SharedManager.getInstance(activity).getUser_Access_Token());
							sendMap.put("source", "Android," + BaseApplication.versionName + "," + BaseApplication.deviceBrand + "," + BaseApplication.deviceModel
									+ "," + BaseApplication.osVersion + "," + BaseApplication.source);

							String url = SplashManager.getInstance(activity).loadRootUrl() + "m.php?do=get_indus";

							com.lzy.okgo.request.base.Request getRequest = com.lzy.okgo.OkGo.post(url);
							// The request is tagged with the activity's hash code, so OkGo can
							// group requests from one activity, for example to cancel them by tag.
							getRequest.tag(activity.hashCode());
							com.lzy.okgo.request.PostRequest baseRequest = (com.lzy.okgo.request.PostRequest) getRequest;
							baseRequest.params(sendMap, new boolean[0]);
							baseRequest.execute(new com.lzy.okgo.callback.StringCallback() {
								@Override
								public void onSuccess(com.lzy.okgo.model.Response<String> response) {
									try {
										String result = response.body();
										// parseIndusData doubles as a check here: only a response
										// with at least one group is cached.
										List<IndusData> indusDataLists = MenuParser.parseIndusData(result);
										if (null != indusDataLists && indusDataLists.size() > 0) {
											// The body is parsed again to pull out only the data
											// array, so the file and the callback both hold a bare
											// array. A bare-array body passes parseIndusData but
											// cannot be parsed as an object here, so it ends in
											// onFail.
											JSONObject jsonObject = new JSONObject(result);
											final String jsonArray = jsonObject.optJSONArray("data").toString();
											SDCardUtil.writeString2SDCard(textPath, jsonArray, new SDCardUtil.FileCallback() {
												@Override
												public void onSuccess(String msg) {
													// The caller gets the fetched array only after it is
													// written; a failed write reports onFail even though
													// data was received.
													callback.onSuccess(jsonArray);
												}

												@Override
												public void onFail() {
													callback.onFail();
												}
											});
										} else {
											callback.onFail();
										}
									} catch (Exception e) {
										callback.onFail();
										e.printStackTrace();
									}
								}

								@Override
								public void onError(com.lzy.okgo.model.Response<String> response) {
									// Network errors report onFail after OkGo's default error
									// handling.
									super.onError(response);
									callback.onFail();
								}
							});
						}
					});
				}else{
					WKToast.show(activity, "获取权限成功，部分权限未正常授予");
					callback.onFail();
				}
			}
		});
	}
}
